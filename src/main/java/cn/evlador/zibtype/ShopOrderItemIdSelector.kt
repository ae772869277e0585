/*
 * Function object that maps an order item to its id as a key.
 */
package cn.evlador.zibtype

private class ShopOrderItemIdSelector : (ShopOrderItem) -> Any? {
    override fun invoke(item: ShopOrderItem): Any = item.id
}
