/*
 * Holds the title and message text of one payment notice.
 */
package cn.evlador.zibtype

data class PaymentNotice(
    val title: String,
    val message: String
)
