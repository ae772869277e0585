package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// This file is one section of the AppViewModel class. It holds the private-message and
// submission-center/editor logic, and the state flows and API handle those functions use.
// Members used here but declared in other sections:
//   fun openPrivateInbox()
//   fun openPrivateThread(id: Int)
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi()
    private val _privateThread = MutableStateFlow<LoadState<PrivateThread>?>(null)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>?>(null)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)


    fun openSubmissionCenter(status: String = "all") {
        // Loading is set before the request starts. Overlapping calls are not cancelled, so
        // whichever finishes last sets the state.
        _submissionCenter.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.submissions(status) }
                .onSuccess { _submissionCenter.value = LoadState.Ready(it) }
                .onFailure { _submissionCenter.value = LoadState.Failed(it.message ?: "创作中心加载失败") }
        }
    }

    /**
     * Closing the center also clears any open editor.
     */
    fun closeSubmissionCenter() {
        _submissionCenter.value = null
        _submissionEditor.value = null
    }

    fun openSubmissionEditor(id: Int = 0) {
        _submissionEditor.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.submission(id) }
                .onSuccess { _submissionEditor.value = LoadState.Ready(it) }
                .onFailure { _submissionEditor.value = LoadState.Failed(it.message ?: "投稿加载失败") }
        }
    }

    fun closeSubmissionEditor() {
        _submissionEditor.value = null
        // Reloads the center with its last status filter, or "all" when it was not Ready.
        val status = (_submissionCenter.value as? LoadState.Ready)?.value?.status ?: "all"
        openSubmissionCenter(status)
    }
}
