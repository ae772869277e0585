package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppViewModel(application: Application) : AndroidViewModel(application) {
    internal lateinit var api: ZibTypeApi

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    private val _user = MutableStateFlow<UserProfile?>(null)

    private val _socialCenter = MutableStateFlow<LoadState<SocialCenter>?>(null)
    val socialCenter = _socialCenter.asStateFlow()
    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)
    private val _authorRelations = MutableStateFlow<LoadState<AuthorRelationFeed>?>(null)
    val authorRelations = _authorRelations.asStateFlow()
    private val _moments = MutableStateFlow<LoadState<MomentFeed>?>(null)
    private val _momentComments = MutableStateFlow<Map<Int, List<MomentComment>>>(emptyMap())
    val momentComments = _momentComments.asStateFlow()
    private val _momentCommentLoading = MutableStateFlow<Int?>(null)
    fun openSocialCenter(section: String) {
        // Loading is set before the coroutine starts, so observers see it at once; a failure with
        // no message falls back to the fixed text.
        _socialCenter.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.socialCenter(section) }
                .onSuccess {
                    _socialCenter.value = LoadState.Ready(it)
                    // The social center response also carries the account, which replaces the
                    // cached user profile.
                    _user.value = it.account
                }
                .onFailure {
                    _socialCenter.value = LoadState.Failed(it.message ?: "收藏与关注加载失败")
                }
        }
    }

    fun closeSocialCenter() {
        // Author page and relation list are dropped too, since they are opened on top of the
        // social center.
        _socialCenter.value = null
        _authorPage.value = null
        _authorRelations.value = null
    }

    fun openAuthor(uid: Int) {
        // Clearing the detail and any previous author's relation list leaves the new author page
        // as the only open view.
        _detail.value = null
        _authorRelations.value = null
        _authorPage.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.authorProfile(uid) }
                .onSuccess { _authorPage.value = LoadState.Ready(it) }
                .onFailure { _authorPage.value = LoadState.Failed(it.message ?: "作者主页加载失败") }
        }
    }

    fun closeAuthor() {
        _authorPage.value = null
        _authorRelations.value = null
    }

    fun openAuthorRelations(uid: Int, type: String, page: Int = 1) {
        _authorRelations.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.authorRelations(uid, type, page) }
                .onSuccess { _authorRelations.value = LoadState.Ready(it) }
                .onFailure { _authorRelations.value = LoadState.Failed(it.message ?: "关系列表加载失败") }
        }
    }

    fun closeAuthorRelations() {
        _authorRelations.value = null
    }

}
