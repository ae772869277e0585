package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(private val application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(application)

    /**
     * Null means the settings view is closed, distinct from Loading, Ready and Failed.
     */
    private val _preferenceSettings = MutableStateFlow<LoadState<PreferenceSettings>?>(null)
    val preferenceSettings: StateFlow<LoadState<PreferenceSettings>?> = _preferenceSettings

    fun changeAccountPassword(
        currentPassword: String,
        password: String,
        confirm: String,
        done: (String, Boolean) -> Unit,
    ) {
        viewModelScope.launch {
            // On success clearAuthenticatedState runs before done(message, true), so the callback
            // already sees the signed-out state.
            runCatching { api.changeAccountPassword(currentPassword, password, confirm) }
                .onSuccess { message ->
                    clearAuthenticatedState()
                    done(message, true)
                }
                .onFailure { done(it.message ?: "密码修改失败", false) }
        }
    }

    fun openPreferenceSettings() {
        // Set synchronously before launching, so observers see Loading at once.
        _preferenceSettings.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.preferenceSettings() }
                .onSuccess { _preferenceSettings.value = LoadState.Ready(it) }
                .onFailure {
                    _preferenceSettings.value = LoadState.Failed(it.message ?: "认证与通知设置加载失败")
                }
        }
    }

    fun closePreferenceSettings() {
        _preferenceSettings.value = null
    }

    fun submitVerification(type: String, title: String, reason: String, evidenceUrl: String, done: (String) -> Unit) {
        // Returns without calling done when settings are not Ready. The snapshot taken here, not
        // the latest state, is the base for the rebuilt Ready value after the request.
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.submitVerification(type, title, reason, evidenceUrl) }
                .onSuccess {
                    // Only verification changes; other fields keep their snapshot values.
                    _preferenceSettings.value = LoadState.Ready(current.copy(verification = it.verification))
                    done(it.message)
                }
                .onFailure { done(it.message ?: "认证申请提交失败") }
        }
    }

    fun cancelVerification(done: (String) -> Unit) {
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.cancelVerification() }
                .onSuccess {
                    _preferenceSettings.value = LoadState.Ready(current.copy(verification = it.verification))
                    done(it.message)
                }
                .onFailure { done(it.message ?: "认证申请撤销失败") }
        }
    }

    fun saveNotificationPreferences(
        preferences: NotificationPreferences,
        done: (String) -> Unit,
    ) {
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.saveNotificationPreferences(preferences) }
                .onSuccess {
                    // Only notifications.preferences is replaced with the server's returned value;
                    // other notification fields keep their snapshot values.
                    _preferenceSettings.value = LoadState.Ready(
                        current.copy(notifications = current.notifications.copy(preferences = it.preferences)),
                    )
                    done(it.message)
                }
                .onFailure { done(it.message ?: "通知偏好保存失败") }
        }
    }
}
