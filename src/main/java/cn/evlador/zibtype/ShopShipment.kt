/*
 * Immutable shipment record that embeds its delivery address as a ShopShipmentAddress.
 */
package cn.evlador.zibtype

data class ShopShipment(
    val status: String,
    val carrier: String,
    val trackingNo: String,
    val note: String,
    val shippedAt: Long,
    val address: ShopShipmentAddress
)
