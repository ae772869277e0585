package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val store = SiteStore(application)
    var api = ZibTypeApi(ServerProfile(store.serverUrl()), store.loadToken())

    private val _user = MutableStateFlow<UserProfile?>(null)

    private val _accountSecurity = MutableStateFlow<LoadState<AccountSecurityCenter>?>(null)

    fun resetPassword(email: String, code: String, password: String, confirm: String, done: (String, Boolean) -> Unit) {
        viewModelScope.launch {
            runCatching { api.resetPassword(email, code, password, confirm) }
                .onSuccess { done(it, true) }
                .onFailure { done(it.message ?: "密码重置失败", false) }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The pending payment and the signed-in state are cleared only after the server logout
            // call returns.
            api.logout()
            store.clearPendingPayment()
            clearAuthenticatedState()
        }
    }

    fun openAccountSecurity() {
        // Loading is set before the coroutine starts, so observers see it at once.
        _accountSecurity.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.accountSettings() }
                .onSuccess {
                    _accountSecurity.value = LoadState.Ready(it)
                    // The signed-in user is refreshed from the loaded account too.
                    _user.value = it.account
                }
                .onFailure { _accountSecurity.value = LoadState.Failed(it.message ?: "账户资料加载失败") }
        }
    }

    fun closeAccountSecurity() {
        // Null means the security center is closed.
        _accountSecurity.value = null
    }

    // Does nothing unless the account security center has been loaded.
    fun saveAccountProfile(profile: AuthorProfileSettings, done: (String) -> Unit) {
        // The snapshot is taken before the request, and the saved profile is merged into that
        // snapshot, not into whatever the state holds when the reply arrives.
        val current = (_accountSecurity.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.saveAccountProfile(profile) }
                .onSuccess { result ->
                    _accountSecurity.value = LoadState.Ready(current.copy(profile = result.profile))
                    done(result.message)
                }
                .onFailure { done(it.message ?: "公开资料保存失败") }
        }
    }

    // Does nothing unless the account security center has been loaded.
    fun saveAccountIdentity(screenName: String, email: String, currentPassword: String, done: (String) -> Unit) {
        val current = (_accountSecurity.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.saveAccountIdentity(screenName, email, currentPassword) }
                .onSuccess { result ->
                    _user.value = result.account
                    // Only account, username and logs are replaced; the profile comes from the
                    // snapshot taken before the request.
                    _accountSecurity.value = LoadState.Ready(current.copy(account = result.account, username = result.username, logs = result.logs))
                    done(result.message)
                }
                .onFailure { done(it.message ?: "账户信息保存失败") }
        }
    }

}
