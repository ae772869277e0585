/*
 * Bundles a redemption's message and a UserProfile with an order that may be null.
 */
package cn.evlador.zibtype

data class PointsRedeemResult(
    val message: String,
    val user: UserProfile,
    val order: PointsOrder?,
)
