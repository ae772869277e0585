/*
 * Carries one mutable Long pointer that starts at zero.
 */
package org.obsator.citra_emu.model

class GameInfo(
    @JvmField var pointer: Long = 0,
)
