/*
 * Switches the shared mode state to "reset" and clears any shown notice when invoked.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class ForgotPasswordAction(
    private val mode: MutableState<String>,
    private val notice: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        mode.value = "reset"
        notice.value = null
    }
}
