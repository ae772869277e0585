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

    fun openMoments() {
        _moments.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.moments() }
                .onSuccess { _moments.value = LoadState.Ready(it) }
                .onFailure { _moments.value = LoadState.Failed(it.message ?: "动态加载失败") }
        }
    }

    fun closeMoments() { _moments.value = null }

    fun createMoment(content: String, images: List<Uri> = emptyList(), done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching {
                // Images are uploaded first and their results passed to createMoment; a failure in
                // either step goes to the fail handler and no refresh runs.
                val uploaded = uploadMomentImages(getApplication(), api, images)
                withContext(Dispatchers.Default) { api.createMoment(content, uploaded) }
            }
                .onSuccess {
                    done(null)
                    // done has already reported success, so a failed refresh is ignored and the
                    // old feed stays.
                    runCatching { withContext(Dispatchers.Default) { api.moments() } }
                        .onSuccess { _moments.value = LoadState.Ready(it) }
                }
                .onFailure(fail(done))
        }
    }

    fun loadMomentComments(momentId: Int) {
        // Skip if the comments of this moment are already being loaded
        if (_momentCommentLoading.value == momentId) return
        // Only one moment id is tracked, so a different moment may start loading while another is
        // in flight.
        _momentCommentLoading.value = momentId
        viewModelScope.launch {
            runCatching { api.momentComments(momentId) }
                .onSuccess { _momentComments.value = _momentComments.value + (momentId to it) }
                .onFailure {
                    // Show the error as a single placeholder comment
                    _momentComments.value = _momentComments.value + (
                        momentId to listOf(
                            MomentComment(
                                id = 0,
                                parentId = 0,
                                author = "",
                                avatar = "",
                                content = it.message ?: "评论加载失败",
                                date = ""
                            )
                        )
                        )
                }
            // runCatching absorbs the failure, so this reset runs after both outcomes.
            _momentCommentLoading.value = null
        }
    }

}
