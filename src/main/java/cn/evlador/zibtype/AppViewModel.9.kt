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

    /**
     * On success done gets the result and a null error; on failure it gets a null result and the
     * message, or a fixed fallback text.
     */
    fun uploadProfileImage(uri: Uri, done: (String?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.uploadProfileImage(uri, getApplication<Application>().contentResolver) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "图片上传失败") }
        }
    }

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

    fun openVip() {
        // Set before launching so observers see Loading at once; null means the VIP center is
        // closed.
        _vip.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.vip() }
                .onSuccess { _vip.value = LoadState.Ready(it) }
                .onFailure { _vip.value = LoadState.Failed(it.message ?: "会员中心加载失败") }
        }
    }

    fun closeVip() {
        _vip.value = null
    }

    fun quoteVip(planId: Int, coupon: String, done: (VipQuote?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.vipQuote(planId, coupon) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "报价失败") }
        }
    }
}
