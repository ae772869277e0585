/*
 * Content-type lambda that returns null for every chip, so all chips share one type.
 */
package cn.evlador.zibtype

internal val ShopCatalogChipNoContentType: Any.() -> Nothing? = { null }
