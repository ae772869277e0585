/*
 * Shared empty callback that does nothing when invoked.
 */
package cn.evlador.zibtype

internal object NativePostCardNoop : () -> Unit {
    override fun invoke() {}
}
