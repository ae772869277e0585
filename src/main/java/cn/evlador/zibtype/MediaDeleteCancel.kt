/*
 * Cancels a pending media delete by setting the stored delete target to null.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MediaDeleteCancel(
    private val mediaDelete: MutableState<SubmissionMedia?>,
) : () -> Unit {
    override fun invoke() {
        mediaDelete.value = null
    }
}
