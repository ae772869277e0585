/*
 * Selection ignores its config and returns a result whose index is zero.
 */
package org.obsator.citra_emu.applets

object MiiSelector {
    class MiiSelectorConfig

    class MiiSelectorData(
        @JvmField var index: Int = 0,
    )

    @JvmStatic
    fun execute(config: MiiSelectorConfig): MiiSelectorData = MiiSelectorData()
}
