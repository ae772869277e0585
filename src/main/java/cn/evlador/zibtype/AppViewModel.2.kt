package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.ZIBTYPE_GATEWAY, BuildConfig.ZIBTYPE_FALLBACK_BASES)

    private val _forum = MutableStateFlow<LoadState<ForumFeed>>(LoadState.Idle)
    val forum = _forum.asStateFlow()
    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>?>(null)

    /**
     * Section 0 uses the "random" filter and other sections use "latest", always on page 1.
     */
    fun loadForum(section: Int = 0) = loadForum(section, if (section == 0) "random" else "latest", 1)

    fun loadForum(section: Int, filter: String, page: Int) {
        _forum.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.forum(section, filter, page) }
                .onSuccess { _forum.value = LoadState.Ready(it) }
                .onFailure { _forum.value = LoadState.Failed(it.message ?: "社区加载失败") }
        }
    }

    fun openForumTopic(id: Int) {
        _forumDetail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.forumTopic(id) }
                .onSuccess { _forumDetail.value = LoadState.Ready(it) }
                .onFailure { _forumDetail.value = LoadState.Failed(it.message ?: "帖子加载失败") }
        }
    }

    fun closeForumTopic() {
        // Null means no topic is open, which is distinct from Idle.
        _forumDetail.value = null
    }

    fun createForumTopic(
        sectionId: Int,
        title: String,
        content: String,
        tags: String,
        done: (String) -> Unit
    ) {
        viewModelScope.launch {
            runCatching { api.createForumTopic(sectionId, title, content, tags) }
                .onSuccess {
                    done(it.message)
                    loadForum(sectionId)
                    // Only a topic whose status is "publish" is opened; for any other status the
                    // user sees only the returned message.
                    if (it.status == "publish") openForumTopic(it.id)
                }
                .onFailure { done(it.message ?: "发布失败") }
        }
    }

    fun createForumTopic(
        sectionId: Int,
        title: String,
        content: String,
        tags: String,
        draftToken: String,
        done: (String) -> Unit
    ) {
        viewModelScope.launch {
            runCatching { api.createForumTopic(sectionId, title, content, tags, draftToken) }
                .onSuccess {
                    done(it.message)
                    loadForum(sectionId)
                    if (it.status == "publish") openForumTopic(it.id)
                }
                .onFailure { done(it.message ?: "发布失败") }
        }
    }

}
