/*
 * Holds one postal address; every field has a default, so ShopAddress() builds an empty entry.
 */
package cn.evlador.zibtype

data class ShopAddress(
    val id: Int = 0,
    val recipient: String = "",
    val phone: String = "",
    val province: String = "",
    val city: String = "",
    val district: String = "",
    val address: String = "",
    val postalCode: String = "",
    val isDefault: Boolean = false,
)
