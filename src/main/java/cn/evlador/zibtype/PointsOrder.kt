/*
 * Holds one points-shop order as an immutable value, including its delivery fields and codes list.
 */
package cn.evlador.zibtype

data class PointsOrder(
    val orderNo: String,
    val title: String,
    val quantity: Int,
    val points: Int,
    val status: String,
    val deliveryStatus: String,
    val deliveryLabel: String,
    val deliveryMessage: String,
    val codes: List<String>,
    val created: Long,
)
