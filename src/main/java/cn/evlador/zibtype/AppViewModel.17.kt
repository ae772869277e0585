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



}
