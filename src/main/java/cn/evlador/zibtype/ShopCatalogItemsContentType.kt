/*
 * Turns a per-product content-type function into an index-based one over a fixed product list.
 */
package cn.evlador.zibtype

class ShopCatalogItemsContentType : (Int) -> Any? {
    private val contentType: (ShopProduct) -> Any?
    private val items: List<ShopProduct>

    constructor(contentType: (ShopProduct) -> Any?, items: List<ShopProduct>) {
        this.contentType = contentType
        this.items = items
    }

    override fun invoke(index: Int): Any? {
        // Indices outside the list throw.
        return contentType(items[index])
    }
}
