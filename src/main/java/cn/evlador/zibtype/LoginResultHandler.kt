package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class LoginResultHandler(
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val noticeError: MutableState<Boolean>,
) : (String?) -> Unit {
    // A non-null result is an error message; null means the login succeeded.
    override fun invoke(value: String?) {
        // Busy ends on both outcomes; a null result also clears the notice and error flag.
        busy.value = false
        notice.value = value
        noticeError.value = value != null
    }
}
