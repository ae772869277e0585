/*
 * Carries an updated address list together with an accompanying message.
 */
package cn.evlador.zibtype

data class ShopAddressUpdate(
    val addresses: List<ShopAddress>,
    val message: String,
)
