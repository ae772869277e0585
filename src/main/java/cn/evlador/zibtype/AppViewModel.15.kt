package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Submission actions: saving a draft, withdrawing, submitting an existing
// submission and deleting one. Each runs in the view model scope and reports
// its outcome through a callback.
class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi()

    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>>(LoadState.Loading)

    // Null when no submission is open in the editor.
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>?>(null)

    fun saveSubmission(draft: SubmissionDraft, submit: Boolean, done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.saveSubmission(draft) }
                .onSuccess { saved ->
                    (_submissionEditor.value as? LoadState.Ready<SubmissionEditor>)?.value?.let { current ->
                        _submissionEditor.value = LoadState.Ready(current.copy(draft = saved.draft))
                    }
                    if (!submit) {
                        // Reloads the editor from the server after a plain save. If the reload
                        // fails, that failure is ignored and the save message is still reported.
                        runCatching { api.submission(saved.draft.id) }
                            .onSuccess { editor -> _submissionEditor.value = LoadState.Ready(editor) }
                        // Keeps whichever status filter the submission center is showing, falling
                        // back to "all" when the center has not loaded.
                        val status = (_submissionCenter.value as? LoadState.Ready<SubmissionCenter>)?.value?.status ?: "all"
                        openSubmissionCenter(status)
                        done(saved.message)
                    } else {
                        // Submits only after the save succeeded, using the id returned by the
                        // save.
                        runCatching { api.submitSubmission(saved.draft.id) }
                            .onSuccess {
                                // A submitted draft leaves the editor, so the editor state returns
                                // to null.
                                _submissionEditor.value = null
                                openSubmissionCenter("all")
                                done(it.message)
                            }
                            .onFailure { done(it.message ?: "提交失败") }
                    }
                }
                .onFailure { done(it.message ?: "保存失败") }
        }
    }

    fun withdrawSubmission(id: Int, done: (String) -> Unit) {
        viewModelScope.launch {  runCatching { api.withdrawSubmission(id) }.onSuccess { done(it.message); openSubmissionCenter("all") }.onFailure { done(it.message ?: "撤回失败") } }
    }

    fun submitExistingSubmission(id: Int, done: (String) -> Unit) {
        viewModelScope.launch {  runCatching { api.submitSubmission(id) }.onSuccess { done(it.message); openSubmissionCenter("all") }.onFailure { done(it.message ?: "提交失败") } }
    }

    fun deleteSubmission(id: Int, done: (String) -> Unit) {
        // The delete call's result is itself the message string.
        viewModelScope.launch {  runCatching { api.deleteSubmission(id) }.onSuccess { done(it); openSubmissionCenter("all") }.onFailure { done(it.message ?: "删除失败") } }
    }

}
