/*
 * Checks order number format and maps payment and checkout statuses to an outcome; decide's rules
 * are tried top to bottom and the first match wins.
 */
package cn.evlador.zibtype

import java.util.Locale

object PaymentStateMachine {
    private val orderPattern = Regex("^RC[A-F0-9]{30}$")
    private val TERMINAL_STATUSES = setOf("failed", "expired", "refunded", "cancelled")

    /**
     * Upper-casing first means a lowercase prefix and hex digits also match.
     */
    fun isValidOrderNo(value: String): Boolean = orderPattern.matches(value.uppercase(Locale.ROOT))

    fun decide(status: String, checkoutStatus: String, checkoutType: String): PaymentDecision {
        val type = checkoutType.trim().lowercase(Locale.ROOT)
        return PaymentDecision(
            outcome = when {
                status == "paid" && checkoutStatus == "failed" -> PaymentOutcome.PAID_BUT_CHECKOUT_FAILED
                // A blank or wallet type counts as completed even without a completed checkout
                // status.
                status == "paid" && (checkoutStatus == "completed" || type.isBlank() || type == "wallet") -> {
                    PaymentOutcome.COMPLETED
                }
                status in TERMINAL_STATUSES -> PaymentOutcome.TERMINAL_FAILURE
                else -> PaymentOutcome.PENDING
            },
            type = type
        )
    }

}
