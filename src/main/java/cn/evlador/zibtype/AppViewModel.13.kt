package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.API_BASE_URL, application)
    private val _user = MutableStateFlow<UserProfile?>(null)
    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    val wallet: StateFlow<LoadState<WalletCenter>?> = _wallet
    private val _privateInbox = MutableStateFlow<LoadState<PrivateInbox>?>(null)
    val privateInbox: StateFlow<LoadState<PrivateInbox>?> = _privateInbox
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    val privateThread: StateFlow<LoadState<PrivateThread>?> = _privateThread

    fun openPrivateInbox() {
        _privateInbox.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.privateInbox() }.onSuccess { _privateInbox.value = LoadState.Ready(it) }
                .onFailure { _privateInbox.value = LoadState.Failed(it.message ?: "私信加载失败") }
        }
    }

    /**
     * Clears the thread as well, so no thread outlives its inbox.
     */
    fun closePrivateInbox() { _privateInbox.value = null; _privateThread.value = null }

    fun openPrivateThread(id: Int) {
        _privateThread.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.privateThread(id) }.onSuccess {
                // The thread response also replaces the cached user profile, and the inbox is then
                // reloaded, so it briefly goes back to Loading.
                _privateThread.value = LoadState.Ready(it); _user.value = it.user; openPrivateInbox()
            }.onFailure { _privateThread.value = LoadState.Failed(it.message ?: "会话加载失败") }
        }
    }

    /**
     * Closing a thread reloads the inbox instead of clearing it; only closePrivateInbox clears
     * both.
     */
    fun closePrivateThread() { _privateThread.value = null; openPrivateInbox() }

}
