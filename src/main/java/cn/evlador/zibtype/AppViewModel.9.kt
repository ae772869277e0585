package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Calls run in viewModelScope, so they are cancelled when this ViewModel is cleared.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val store = SessionStore(application)
    private val api = ZibTypeApi(store)

    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _vip = MutableStateFlow<LoadState<VipCenter>?>(null)
    val vip: StateFlow<LoadState<VipCenter>?> = _vip
    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    val socialCenter: StateFlow<LoadState<SocialCenter>?> = _socialCenter
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)


    fun followAuthor(uid: Int, done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.followAuthor(uid) }
                .onSuccess { action ->
                    _user.value = action.account
                    val current = (_authorPage.value as? LoadState.Ready)?.value
                    // Patch the author page only when it is loaded and shows this same author;
                    // otherwise it is left unchanged.
                    if (current != null && current.author.id == uid) {
                        _authorPage.value = LoadState.Ready(
                            current.copy(
                                author = current.author.copy(followers = action.followers, active = action.active)
                            )
                        )
                    }
                    // Reload the social center section that is currently shown, if any
                    val socialSection = (_socialCenter.value as? LoadState.Ready)?.value?.section
                    // A failed reload is swallowed here, so the follow still reports success and
                    // the previous social center data stays shown.
                    if (socialSection != null) runCatching { api.socialCenter(socialSection) }
                        .onSuccess { _socialCenter.value = LoadState.Ready(it) }
                    done(action.message)
                }
                .onFailure { done(it.message ?: "关注操作失败") }
        }
    }

}
