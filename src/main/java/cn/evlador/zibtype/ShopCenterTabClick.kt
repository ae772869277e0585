/*
 * Click handler for one tab: selects the section named by the tab pair's first element and ignores
 * its second.
 */
package cn.evlador.zibtype

internal class ShopCenterTabClick : () -> Unit {
    private val selectSection: (String) -> Unit
    private val tab: Pair<String, String>

    override fun invoke() {
        selectSection(tab.first)
    }

    internal constructor(selectSection: (String) -> Unit, tab: Pair<String, String>) {
        this.selectSection = selectSection
        this.tab = tab
    }
}
