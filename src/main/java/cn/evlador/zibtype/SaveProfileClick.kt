/*
 * Save click: sets busy, clears any old notice, then passes the current profile and a
 * SaveResultHandler to the injected save function.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class SaveProfileClick(
    private val saveProfile: (AuthorProfileSettings, (String?) -> Unit) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>,
    private val profileState: MutableState<AuthorProfileSettings>
) : () -> Unit {
    override fun invoke() {
        busyState.value = true
        // Cleared first so an earlier notice is not shown while this save runs.
        noticeState.value = null
        saveProfile(profileState.value, SaveResultHandler(noticeState, busyState))
    }
}
