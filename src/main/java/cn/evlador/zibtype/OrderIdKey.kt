package cn.evlador.zibtype

internal object OrderIdKey : (AppOrder) -> Any {
    /**
     * Returns the order's id as Any, so equal ids give equal results.
     */
    override fun invoke(order: AppOrder): Any = order.id
}
