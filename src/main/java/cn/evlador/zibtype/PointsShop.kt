/*
 * Groups a points count with product and order lists plus a separate total.
 */
package cn.evlador.zibtype

data class PointsShop(
    val points: Int,
    val products: List<PointsProduct>,
    val orders: List<PointsOrder>,
    val total: Int,
)
