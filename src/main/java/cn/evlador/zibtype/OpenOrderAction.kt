/*
 * Zero-argument callback that passes the given order's id to onOpen.
 */
package cn.evlador.zibtype

internal class OpenOrderAction(
    val onOpen: (Int) -> Unit,
    val order: AppOrder,
) : () -> Unit {
    override fun invoke() = onOpen(order.id)
}
