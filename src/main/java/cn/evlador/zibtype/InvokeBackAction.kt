/*
 * A callback wrapper that forwards each call to the given back action.
 */
package cn.evlador.zibtype

private class InvokeBackAction(private val back: () -> Unit): () -> Unit {
    override fun invoke() { back() }
}
