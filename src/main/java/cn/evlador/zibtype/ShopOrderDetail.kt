/*
 * Groups an order with its items, an optional shipment and refund, a refund flag and a day count.
 */
package cn.evlador.zibtype

data class ShopOrderDetail(
    val order: AppOrder,
    val items: List<ShopOrderItem>,
    val shipment: ShopShipment?,
    val refund: ShopRefund?,
    val canRefund: Boolean,
    val refundDays: Int
)
