/*
 * Six boolean flags, each defaulting to true, so a default instance has every flag true and
 * callers override only the ones to switch off.
 */
package cn.evlador.zibtype

data class AppFeatures(
    val privateMessages: Boolean = true,
    val submissions: Boolean = true,
    val shop: Boolean = true,
    val vip: Boolean = true,
    val pointsShop: Boolean = true,
    val wallet: Boolean = true,
)
