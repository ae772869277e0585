/*
 * Closes the composer on dismiss only when no upload is running; during an upload the request is
 * ignored.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class MomentsScreenDismissGuard(
    private val uploading: MutableState<Boolean>,
    private val composing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!uploading.value) composing.value = false
    }
}
