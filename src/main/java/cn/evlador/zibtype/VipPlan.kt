/*
 * Immutable plan record; the price and original price stay strings, and the features form an
 * ordered list of text.
 */
package cn.evlador.zibtype

data class VipPlan(
    val id: Int,
    val name: String,
    val level: Int,
    val days: Int,
    val price: String,
    val originalPrice: String,
    val badge: String,
    val color: String,
    val features: List<String>,
)
