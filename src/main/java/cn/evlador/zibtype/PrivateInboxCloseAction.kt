package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class PrivateInboxCloseAction(
    private val composingState: MutableState<Boolean>
) : () -> Unit {
    /**
     * This closes even while busy, unlike the dismiss action.
     */
    override fun invoke() {
        composingState.value = false
    }
}
