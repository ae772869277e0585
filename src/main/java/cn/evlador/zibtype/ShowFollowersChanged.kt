package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ShowFollowersChanged(private val profileState: MutableState<AuthorProfileSettings>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Copies the profile with only showFollowers changed; other settings are kept.
        profileState.value = profileState.value.copy(showFollowers = value)
    }
}
