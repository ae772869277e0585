package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ShowFavoritesChanged(private val profileState: MutableState<AuthorProfileSettings>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Copies the profile with only showFavorites changed; other settings are kept.
        profileState.value = profileState.value.copy(showFavorites = value)
    }
}
