/*
 * Opens the composer by setting the shared composing flag to true.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MomentsComposingOpen(
    private val composing: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        composing.value = true
    }
}
