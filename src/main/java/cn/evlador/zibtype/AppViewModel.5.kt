package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Must be assigned before any load, login or register call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var api: ZibTypeApi
    private val _user = MutableStateFlow<UserProfile?>(null)
    /**
     * done receives null on success and an error text on failure. It runs on the main thread
     * through viewModelScope.
     */
    fun login(identity: String, password: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.login(identity, password) }.onSuccess {
                _user.value = it
                done(null)
            }.onFailure { done(it.message ?: "登录失败") }
        }
    }

    /**
     * Expiry is null only on failure.
     */
    fun requestAuthCode(email: String, purpose: String, done: (Int?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.requestAuthCode(email, purpose) }
                .onSuccess { done(it.expires, it.message) }
                .onFailure { done(null, it.message ?: "验证码发送失败") }
        }
    }

    fun register(name: String, email: String, password: String, confirm: String, code: String, invite: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.register(name, email, password, confirm, code, invite) }.onSuccess {
                _user.value = it
                done(null)
            }.onFailure { done(it.message ?: "注册失败") }
        }
    }

}
