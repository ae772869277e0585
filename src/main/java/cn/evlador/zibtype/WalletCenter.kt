/*
 * Holds one wallet answer: account, ledger, orders, order totals, amount limits and payment
 * channels.
 */
package cn.evlador.zibtype

data class WalletCenter(
    val user: UserProfile,
    val ledger: List<WalletLog>,
    val orders: List<AppOrder>,
    val summary: OrderSummary,
    val paymentEnabled: Boolean,
    val minimum: String,
    val maximum: String,
    val channels: List<PaymentChannel>,
)
