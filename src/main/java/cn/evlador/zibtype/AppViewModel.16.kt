package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(application)
    private val _submissionCenter = MutableStateFlow<LoadState<SubmissionCenter>>(LoadState.Idle)
    private val _submissionEditor = MutableStateFlow<LoadState<SubmissionEditor>>(LoadState.Idle)

    /**
     * Exactly one callback argument is non-null: the preview or an error message.
     */
    fun previewSubmission(content: String, done: (String?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.previewSubmission(content) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "预览失败") }
        }
    }

    fun uploadSubmissionMedia(draft: SubmissionDraft, uris: List<Uri>, done: (String) -> Unit) {
        if (uris.isEmpty()) return
        viewModelScope.launch {
            runCatching {
                // The draft is saved first so that media attach to its server id. Unsaved edits
                // are persisted even if an upload later fails.
                val saved = api.saveSubmission(draft)
                val resolver = getApplication<Application>().contentResolver
                val submissionId = saved.draft.id
                // Uploads run one at a time. The first failure skips the remaining URIs, and files
                // already uploaded stay attached.
                uris.forEach { uri -> api.uploadSubmissionMedia(submissionId, uri, resolver) }
                submissionId to api.submission(submissionId)
            }.onSuccess { (_, editor) ->
                _submissionEditor.value = LoadState.Ready(editor)
                done("已上传 ${uris.size} 张图片")
                // Reloads the center with its current status filter, or "all" when the center
                // isn't loaded.
                openSubmissionCenter((_submissionCenter.value as? LoadState.Ready)?.value?.status ?: "all")
            }.onFailure { done(it.message ?: "图片上传失败") }
        }
    }

    fun deleteSubmissionMedia(mediaId: Int, done: (String) -> Unit) {
        // With no loaded editor this returns without ever calling done.
        val submissionId = (_submissionEditor.value as? LoadState.Ready)?.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.deleteSubmissionMedia(mediaId) }
                .onSuccess {
                    _submissionEditor.value = LoadState.Ready(api.submission(submissionId))
                    done(it)
                }
                .onFailure { done(it.message ?: "图片删除失败") }
        }
    }

    fun loadSubmissionRevision(revisionId: Int, done: (SubmissionRevisionDetail?, String?) -> Unit) {
        val submissionId = (_submissionEditor.value as? LoadState.Ready)?.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.submissionRevision(submissionId, revisionId) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "版本加载失败") }
        }
    }

}
