/*
 * Click callback that passes the shortcut's target string to the supplied action.
 */
package cn.evlador.zibtype

internal class QuickLinkAction(
    private val action: (String) -> Unit,
    private val shortcut: AppShortcut
) : () -> Unit {
    override fun invoke() {
      		action(shortcut.target)
      	}
}
