package cn.evlador.zibtype

// Default content type for the catalog items: every item reports null.
object ShopCatalogItemsNoContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item shares a single content type.
     */
    override fun invoke(item: Any?): Any? = null
}
