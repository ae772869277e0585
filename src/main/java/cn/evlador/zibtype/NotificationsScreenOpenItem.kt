/*
 * Binds one notification to the open callback, so invoking it opens that item.
 */
package cn.evlador.zibtype

internal class NotificationsScreenOpenItem(
    private val open: (NotificationItem) -> Unit,
    private val item: NotificationItem
) : () -> Unit {
    override fun invoke() {
        open(item)
    }
}
