/*
 * Lists the four results that PaymentStateMachine.decide can produce from a status.
 */
package cn.evlador.zibtype

enum class PaymentOutcome {
    PAID_BUT_CHECKOUT_FAILED,
    COMPLETED,
    TERMINAL_FAILURE,
    PENDING
}
