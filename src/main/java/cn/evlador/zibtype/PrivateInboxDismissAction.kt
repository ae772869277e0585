package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxDismissAction(
    private val busyState: MutableState<Boolean>,
    private val composingState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only the composer's visibility can change here. busyState is only read.
     */
    override fun invoke() {
        // The composer stays open while a message is being sent
        if (!busyState.value) {
            composingState.value = false
        }
    }
}
