/*
 * Immutable refund record; its amount is held as a String, not a number.
 */
package cn.evlador.zibtype

data class ShopRefund(
    val id: Int,
    val refundNo: String,
    val reason: String,
    val detail: String,
    val amount: String,
    val status: String,
    val adminNote: String,
    val created: Long
)
