/*
 * Content-type lambda that returns null for every item, so all items share one content type.
 */
package cn.evlador.zibtype

internal val ShopCartNoContentType: Any.() -> Nothing? = { null }
