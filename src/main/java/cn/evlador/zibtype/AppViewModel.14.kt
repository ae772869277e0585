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

    fun sendPrivateMessage(
        recipient: String,
        content: String,
        done: (String?) -> Unit,
    ) {
        viewModelScope.launch {
            runCatching { api.sendPrivateMessage(recipient, content) }
                .onSuccess { id ->
                    done(null)
                    // The callback runs before navigation. A positive id opens that thread, and
                    // anything else falls back to the inbox.
                    if (id > 0) openPrivateThread(id) else openPrivateInbox()
                }
                .onFailure { error -> done(error.message ?: "私信发送失败") }
        }
    }

    fun deletePrivateMessage(
        messageId: Int,
        done: (String?) -> Unit,
    ) {
        // Acts only while a thread is Ready and otherwise returns without calling done. The thread
        // id is captured before launching, so the reload targets the thread open when the delete
        // began.
        val thread = (_privateThread.value as? LoadState.Ready)?.value ?: return
        val inboxId = thread.id
        viewModelScope.launch {
            runCatching { api.deletePrivateMessage(messageId) }
                .onSuccess { message ->
                    done(message)
                    openPrivateThread(inboxId)
                }
                .onFailure { error -> done(error.message ?: "删除失败") }
        }
    }

    fun blockPrivateUser(
        active: Boolean,
        done: (String?) -> Unit,
    ) {
        // Without a Ready thread this returns and done is never called.
        val thread = (_privateThread.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.blockPrivateUser(thread.other.id, active) }
                .onSuccess { message ->
                    done(message)
                    openPrivateThread(thread.id)
                }
                .onFailure { error -> done(error.message ?: "操作失败") }
        }
    }
}
