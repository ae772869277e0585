package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

/**
 * Only opens the composer; MomentsCreateCallback closes it.
 */
internal class MomentsComposingOpen(
    private val composingDelegate: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        composingDelegate.value = true
    }
}
