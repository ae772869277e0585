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

    fun commentMoment(momentId: Int, content: String, parentId: Int, done: (String?) -> Unit) {
        // Blank content returns at once, and done is never called.
        if (content.isBlank()) return
        viewModelScope.launch {
            runCatching { api.commentMoment(momentId, content, parentId) }
                .onSuccess {
                    // done runs before the follow-up reloads start.
                    done(null)
                    loadMomentComments(momentId)
                    openMoments()
                }
                .onFailure { done(it.message ?: "评论失败") }
        }
    }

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
