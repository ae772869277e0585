/*
 * Pairs an outcome with the trimmed, lower-cased checkout type that decide computed.
 */
package cn.evlador.zibtype

data class PaymentDecision(
    val outcome: PaymentOutcome,
    val type: String
)
