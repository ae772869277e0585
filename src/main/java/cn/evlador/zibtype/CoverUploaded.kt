/*
 * Callback that takes an uploaded cover URL and writes it into the profile state through a copy.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class CoverUploaded(private val profileState: MutableState<AuthorProfileSettings>) : (String) -> Unit {
    override fun invoke(url: String) {
        profileState.value = profileState.value.copy(cover = url)
    }
}
