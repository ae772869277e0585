/*
 * Immutable quote tied to a plan by planId; amount, base amount and discount are kept as strings.
 */
package cn.evlador.zibtype

data class VipQuote(
    val planId: Int,
    val title: String,
    val amount: String,
    val baseAmount: String,
    val discount: String,
    val labels: List<String>,
)
