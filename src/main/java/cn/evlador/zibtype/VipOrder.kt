/*
 * Immutable order record; the amount is kept as text and the creation time as a Long.
 */
package cn.evlador.zibtype

data class VipOrder(
    val orderNo: String,
    val title: String,
    val amount: String,
    val status: String,
    val payment: String,
    val created: Long,
)
