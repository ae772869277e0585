/*
 * Holds VIP page data: titles, benefits, plans, payment channels and a dashboard that may be null.
 */
package cn.evlador.zibtype

data class VipCenter(
    val title: String,
    val subtitle: String,
    val benefits: List<String>,
    val plans: List<VipPlan>,
    val dashboard: VipDashboard?,
    val onlinePayment: Boolean,
    val channels: List<PaymentChannel>
)
