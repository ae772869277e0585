/*
 * Carries one order's payment and checkout fields together with the user's profile.
 */
package cn.evlador.zibtype

data class PaymentStatusResult(
    val orderNo: String,
    val status: String,
    val checkoutStatus: String,
    val checkoutType: String,
    val checkoutMessage: String,
    val user: UserProfile
)
