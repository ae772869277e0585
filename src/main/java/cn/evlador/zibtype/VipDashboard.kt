/*
 * Immutable value holding a membership, a state string, remaining days and orders.
 */
package cn.evlador.zibtype

data class VipDashboard(
    val membership: VipMembership,
    val state: String,
    val remainingDays: Int,
    val orders: List<VipOrder>,
)
