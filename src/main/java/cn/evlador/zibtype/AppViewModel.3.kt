package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private var feedQuery: String = ""
    private var feedCategory: String = ""
    private var feedPageSize: Int = 12

    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>>(LoadState.Idle)

    fun uploadForumAttachments(
        draftToken: String,
        uris: List<Uri>,
        done: (List<ForumAttachment>?, String) -> Unit,
    ) {
        // An empty list returns without ever calling done.
        if (uris.isEmpty()) return
        viewModelScope.launch {
            runCatching {
                val resolver = getApplication<Application>().contentResolver
                // Uploads run one after another; the first failure fails the whole batch, and done
                // gets null even for images already uploaded.
                uris.map { uri -> api.uploadForumAttachment(draftToken, uri, resolver) }
            }.fold(
                onSuccess = { items -> done(items, "已上传 ${items.size} 张图片") },
                onFailure = { throwable ->
                    done(null, "图片上传失败：${throwable.message ?: "请稍后重试"}")
                },
            )
        }
    }

    fun deleteForumAttachment(draftToken: String, attachmentId: Int, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching {
                api.deleteForumAttachment(draftToken, attachmentId)
            }.onSuccess {
                done(null)
            }.onFailure { throwable ->
                done(throwable.message ?: "图片移除失败")
            }
        }
    }

    fun replyForumTopic(content: String, parentId: Int = 0, done: (String?) -> Unit) {
        // Does nothing, and never calls done, unless the topic detail is Ready.
        val current = (_forumDetail.value as? LoadState.Ready<ForumTopicDetail>)?.value ?: return
        val id = current.topic?.id ?: return
        viewModelScope.launch {
            runCatching {
                api.replyForumTopic(id, content, parentId)
            }.onSuccess { result ->
                done(result.message)
                // Refresh the open topic and the forum list so the new reply shows up
                openForumTopic(id)
                loadForum()
            }.onFailure { throwable ->
                done(throwable.message ?: "回复失败")
            }
        }
    }

    fun reactForum(reaction: String, done: (String?) -> Unit) {
        val current = (_forumDetail.value as? LoadState.Ready<ForumTopicDetail>)?.value ?: return
        viewModelScope.launch {
            runCatching {
                api.reactForum(current.topic.id, reaction)
            }.onSuccess { active ->
                // The server reports the new state; adjust the matching counter locally
                val updated = if (reaction == "like") {
                    current.copy(
                        liked = active,
                        likeCount = (current.likeCount + if (active) 1 else -1).coerceAtLeast(0),
                    )
                } else {
                    current.copy(
                        favorited = active,
                        favoriteCount = (current.favoriteCount + if (active) 1 else -1).coerceAtLeast(0),
                    )
                }
                // Overwrites the detail with a copy of the snapshot taken before the request, so
                // changes made to it in the meantime are replaced.
                _forumDetail.value = LoadState.Ready(updated)
                done(null)
            }.onFailure { throwable ->
                done(throwable.message ?: "操作失败")
            }
        }
    }


}
