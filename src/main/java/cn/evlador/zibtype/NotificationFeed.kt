/*
 * Pairs a list of notification items with an unread count.
 */
package cn.evlador.zibtype

data class NotificationFeed(
    val items: List<NotificationItem>,
    val unread: Int,
)
