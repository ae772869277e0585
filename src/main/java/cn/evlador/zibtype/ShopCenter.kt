/*
 * Combines a catalog with an account, and the section string defaults to "products".
 */
package cn.evlador.zibtype

data class ShopCenter(val catalog: ShopCatalog, val account: ShopAccount, val section: String = "products")
