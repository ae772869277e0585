/*
 * Wraps one Long handle as a mutable field that defaults to zero.
 */
package org.obsator.citra_emu.features.cheats.model

class Cheat(
    @JvmField var mPointer: Long = 0,
)
