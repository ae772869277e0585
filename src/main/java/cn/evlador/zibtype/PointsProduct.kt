/*
 * Describes one redeemable product as an immutable value, combining prices, stock counts and a
 * canRedeem flag.
 */
package cn.evlador.zibtype

/**
 * Generated equality compares all twenty fields, including the tags list.
 */
data class PointsProduct(
    val id: Int,
    val title: String,
    val description: String,
    val cover: String,
    val type: String,
    val typeLabel: String,
    val category: String,
    val badge: String,
    val tags: List<String>,
    val details: String,
    val redeemNotice: String,
    val price: Int,
    val originalPrice: Int,
    val priceSource: String,
    val stock: Int,
    val dailyRemaining: Int,
    val sales: Int,
    val canRedeem: Boolean,
    val availability: String,
    val fulfillment: String,
)
