/*
 * Immutable postal address split into recipient, phone, region levels, street address and postal
 * code.
 */
package cn.evlador.zibtype

data class ShopShipmentAddress(
    val recipient: String,
    val phone: String,
    val province: String,
    val city: String,
    val district: String,
    val address: String,
    val postalCode: String
)
