/*
 * Returns a notification's id, matching the shape of a list item key selector.
 */
package cn.evlador.zibtype

internal object NotificationsScreenItemIdSelector : (NotificationItem) -> Any? {
    override fun invoke(item: NotificationItem) = item.id
}
