/*
 * Immutable order record in which type and status each sit beside a separate label string, amount
 * is kept as text rather than a number, and created is a Long.
 */
package cn.evlador.zibtype

data class AppOrder(
    val id: Int,
    val orderNo: String,
    val type: String,
    val typeLabel: String,
    val title: String,
    val amount: String,
    val status: String,
    val statusLabel: String,
    val payment: String,
    val objectId: Int,
    val created: Long,
    val checkoutStatus: String,
    val checkoutMessage: String,
    val resumable: Boolean,
)
