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


    fun react(reaction: String, done: (String?) -> Unit) {
        // The post is captured before the request, and the result is copied onto that capture, so
        // any change to the detail made during the request is replaced. Any reaction other than
        // "like" sets the disliked flag. Without a loaded post this returns and done is never
        // called.
        val current = (_detail.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.react(current.post.id, reaction) }
                .onSuccess { active ->
                    // Only the flag for the sent reaction changes; the other keeps its value.
                    _detail.value = LoadState.Ready(current.copy(
                        liked = if (reaction == "like") active else current.liked,
                        disliked = if (reaction == "like") current.disliked else active
                    ))
                    done(null)
                }
                .onFailure { done(it.message ?: "操作失败") }
        }
    }

}
