package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail

    private val _user = MutableStateFlow<UserProfile?>(null)

    private val _notifications = MutableStateFlow<LoadState<NotificationFeed>?>(null)
    val notifications: StateFlow<LoadState<NotificationFeed>?> = _notifications

    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)

    /**
     * Must be assigned before any call here, or the first access throws.
     */
    lateinit var api: ZibTypeApi

    fun restoreSubmissionRevision(revisionId: Int, done: (String) -> Unit) {
        // Without a loaded editor or a draft id this returns and done is never called.
        val state = _submissionEditor.value as? LoadState.Ready ?: return
        val postId = state.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.restoreSubmissionRevision(postId, revisionId) }
                .onSuccess { message -> _submissionEditor.value = LoadState.Ready(api.submission(postId)); done(message) }
                .onFailure { error -> done(error.message ?: "版本恢复失败") }
        }
    }

    fun checkin(done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkin() }
                .onSuccess { result ->
                    _user.value = result.user
                    done(if (result.already) "今天已经签过到了" else "签到成功，获得 ${result.reward} 积分")
                }
                .onFailure { error -> done(error.message ?: "签到失败") }
        }
    }

    fun loadNotifications() {
        _notifications.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.notifications() }
                .onSuccess { _notifications.value = LoadState.Ready(it) }
                .onFailure { _notifications.value = LoadState.Failed(it.message ?: "通知加载失败") }
        }
    }

    /**
     * Null means the notification view is closed, not loading.
     */
    fun closeNotifications() { _notifications.value = null }

    fun markNotificationsRead(done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.markNotificationsRead() }
                .onSuccess {
                    loadNotifications()
                    // A failed profile refresh is ignored, and done(null) still reports success.
                    runCatching { api.me() }.onSuccess { _user.value = it }
                    done(null)
                }
                .onFailure { done(it.message ?: "操作失败") }
        }
    }


}
