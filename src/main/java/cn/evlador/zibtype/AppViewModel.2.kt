package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Pushes download progress into the update state.
private class UpdateProgressCallback(private val viewModel: AppViewModel) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        // Copies the current state, so info and visibility set elsewhere survive each progress
        // tick.
        viewModel._appUpdate.value = viewModel._appUpdate.value.copy(
            progress = progress,
            message = "正在下载 $progress%"
        )
    }
}

class AppViewModel(application: Application) : AndroidViewModel(application) {
    private val api = ZibTypeApi(BuildConfig.ZIBTYPE_GATEWAY, BuildConfig.ZIBTYPE_FALLBACK_BASES)
    private val updater = AppUpdateManager()

    private val _forum = MutableStateFlow<LoadState<ForumFeed>>(LoadState.Idle)
    val forum = _forum.asStateFlow()
    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>?>(null)
    /**
     * Internal rather than private so UpdateProgressCallback can write to it.
     */
    internal val _appUpdate = MutableStateFlow(AppUpdateState())

    fun downloadUpdate() {
        val update = _appUpdate.value.info?.takeIf { it.available } ?: return
        // A non-null progress marks a download in flight, so repeat taps return here and never
        // start a second download.
        if (_appUpdate.value.progress != null) return
        // Progress is set before launching, so a call made before the coroutine starts already
        // sees the guard.
        _appUpdate.value = _appUpdate.value.copy(progress = 0, message = "正在下载更新包...")
        viewModelScope.launch {
            runCatching { updater.downloadAndVerify(update, UpdateProgressCallback(this@AppViewModel)) }
                .onSuccess { file ->
                    runCatching { updater.openInstaller(file) }
                        .onSuccess { opened ->
                            _appUpdate.value = _appUpdate.value.copy(
                                progress = null,
                                message = if (opened) "已打开系统安装器" else "请允许安装未知应用，然后点“继续安装”"
                            )
                        }
                        .onFailure {
                            _appUpdate.value = _appUpdate.value.copy(
                                progress = null,
                                message = it.message ?: "无法打开系统安装器"
                            )
                        }
                }
                .onFailure {
                    // Every outcome clears progress to null, which lets the user retry after a
                    // failure.
                    _appUpdate.value = _appUpdate.value.copy(progress = null, message = it.message ?: "更新包下载失败")
                }
        }
    }

    fun dismissUpdate() {
        // A forced update cannot be dismissed; the prompt stays visible.
        if (_appUpdate.value.info?.forceUpdate == true) return
        _appUpdate.value = _appUpdate.value.copy(visible = false)
    }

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
