/*
 * Turns a per-product key function into an index-based one by reading the product at that index.
 */
package cn.evlador.zibtype

class ShopCatalogItemsKey : (Int) -> Any {
    private val key: (ShopProduct) -> Any
    private val items: List<ShopProduct>

    constructor(key: (ShopProduct) -> Any, items: List<ShopProduct>) {
        this.key = key
        this.items = items
    }

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
