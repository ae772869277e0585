/*
 * Function object that returns the given order's id, widened to Any.
 */
package cn.evlador.zibtype

internal object OrderIdSelector : (AppOrder) -> Any {
    override fun invoke(order: AppOrder): Any = order.id
}
