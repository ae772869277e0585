package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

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

    private var feedRequestId = 0
    private var paymentCheckRunning = false

    private val store = SiteStore(application)
    private var api = ZibTypeApi(store)
    private val updater = AppUpdateManager(application)

    private val _site = MutableStateFlow<LoadState<SiteInfo>>(LoadState.Loading)
    val site: StateFlow<LoadState<SiteInfo>> = _site.asStateFlow()

    private val _feed = MutableStateFlow<LoadState<FeedResult>>(LoadState.Loading)
    val feed: StateFlow<LoadState<FeedResult>> = _feed.asStateFlow()

    private val _feedFilter = MutableStateFlow(FeedFilter())
    val feedFilter: StateFlow<FeedFilter> = _feedFilter.asStateFlow()

    private val _categoryCatalog =
        MutableStateFlow<LoadState<List<AppCategory>>?>(null)
    val categoryCatalog: StateFlow<LoadState<List<AppCategory>>?> =
        _categoryCatalog.asStateFlow()

    private var feedQuery = ""
    private var feedCategory = ""
    private var feedPageSize = 12

    /**
     * Screens below start at null rather than Loading until something first assigns them a state.
     */
    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail.asStateFlow()

    private val _user = MutableStateFlow<UserProfile?>(null)
    val user: StateFlow<UserProfile?> = _user.asStateFlow()

    private val _forum = MutableStateFlow<LoadState<ForumFeed>>(LoadState.Loading)
    val forum: StateFlow<LoadState<ForumFeed>> = _forum.asStateFlow()

    private val _forumDetail = MutableStateFlow<LoadState<ForumTopicDetail>?>(null)
    val forumDetail: StateFlow<LoadState<ForumTopicDetail>?> = _forumDetail.asStateFlow()

    private val _notifications =
        MutableStateFlow<LoadState<NotificationFeed>?>(null)
    val notifications: StateFlow<LoadState<NotificationFeed>?> =
        _notifications.asStateFlow()

    private val _vip = MutableStateFlow<LoadState<VipCenter>?>(null)
    val vip: StateFlow<LoadState<VipCenter>?> = _vip.asStateFlow()

    private val _pointsShop =
        MutableStateFlow<LoadState<PointsShop>?>(null)
    val pointsShop: StateFlow<LoadState<PointsShop>?> =
        _pointsShop.asStateFlow()

    private val _shop = MutableStateFlow<LoadState<ShopCenter>?>(null)
    val shop: StateFlow<LoadState<ShopCenter>?> = _shop.asStateFlow()

    private val _shopProduct =
        MutableStateFlow<LoadState<ShopProductDetail>?>(null)
    val shopProduct: StateFlow<LoadState<ShopProductDetail>?> =
        _shopProduct.asStateFlow()

    private val _shopOrder =
        MutableStateFlow<LoadState<ShopOrderDetail>?>(null)
    val shopOrder: StateFlow<LoadState<ShopOrderDetail>?> =
        _shopOrder.asStateFlow()

    private val _wallet = MutableStateFlow<LoadState<WalletCenter>?>(null)
    val wallet: StateFlow<LoadState<WalletCenter>?> = _wallet.asStateFlow()

    private val _privateInbox =
        MutableStateFlow<LoadState<PrivateInbox>?>(null)
    val privateInbox: StateFlow<LoadState<PrivateInbox>?> =
        _privateInbox.asStateFlow()

    private val _privateThread =
        MutableStateFlow<LoadState<PrivateThread>?>(null)
    val privateThread: StateFlow<LoadState<PrivateThread>?> =
        _privateThread.asStateFlow()

    private val _submissionCenter =
        MutableStateFlow<LoadState<SubmissionCenter>?>(null)
    val submissionCenter: StateFlow<LoadState<SubmissionCenter>?> =
        _submissionCenter.asStateFlow()

    private val _submissionEditor =
        MutableStateFlow<LoadState<SubmissionEditor>?>(null)
    val submissionEditor: StateFlow<LoadState<SubmissionEditor>?> =
        _submissionEditor.asStateFlow()

    private val _accountSecurity =
        MutableStateFlow<LoadState<AccountSecurityCenter>?>(null)
    val accountSecurity: StateFlow<LoadState<AccountSecurityCenter>?> =
        _accountSecurity.asStateFlow()

    private val _preferenceSettings =
        MutableStateFlow<LoadState<PreferenceSettings>?>(null)
    val preferenceSettings: StateFlow<LoadState<PreferenceSettings>?> =
        _preferenceSettings.asStateFlow()

    private val _socialCenter =
        MutableStateFlow<LoadState<SocialCenter>?>(null)
    val socialCenter: StateFlow<LoadState<SocialCenter>?> =
        _socialCenter.asStateFlow()

    private val _authorPage = MutableStateFlow<LoadState<AuthorPage>?>(null)
    val authorPage: StateFlow<LoadState<AuthorPage>?> = _authorPage.asStateFlow()

    private val _authorRelations =
        MutableStateFlow<LoadState<AuthorRelationFeed>?>(null)
    val authorRelations: StateFlow<LoadState<AuthorRelationFeed>?> =
        _authorRelations.asStateFlow()

    private val _moments = MutableStateFlow<LoadState<MomentFeed>?>(null)
    val moments: StateFlow<LoadState<MomentFeed>?> = _moments.asStateFlow()
    private val _momentComments = MutableStateFlow<Map<Int, List<MomentComment>>>(emptyMap())
    val momentComments: StateFlow<Map<Int, List<MomentComment>>> = _momentComments.asStateFlow()
    private val _momentCommentLoading = MutableStateFlow<Int?>(null)
    val momentCommentLoading: StateFlow<Int?> = _momentCommentLoading.asStateFlow()

    private val _pokedex =
        MutableStateFlow<LoadState<PokemonCatalog>?>(null)
    val pokedex: StateFlow<LoadState<PokemonCatalog>?> =
        _pokedex.asStateFlow()
    private val _pokedexRefreshing = MutableStateFlow(false)
    val pokedexRefreshing: StateFlow<Boolean> = _pokedexRefreshing.asStateFlow()

    private val _pokedexDetail =
        MutableStateFlow<LoadState<PokedexDetail>?>(null)
    val pokedexDetail: StateFlow<LoadState<PokedexDetail>?> =
        _pokedexDetail.asStateFlow()

    private val _pokedexResources =
        MutableStateFlow<LoadState<PokedexResourceCatalog>?>(null)
    val pokedexResources: StateFlow<LoadState<PokedexResourceCatalog>?> =
        _pokedexResources.asStateFlow()

    private val _pokedexResourceDetail =
        MutableStateFlow<LoadState<PokedexResource>?>(null)
    val pokedexResourceDetail: StateFlow<LoadState<PokedexResource>?> =
        _pokedexResourceDetail.asStateFlow()

    private val _paymentNotice =
        MutableStateFlow<PaymentNotice?>(null)
    val paymentNotice: StateFlow<PaymentNotice?> =
        _paymentNotice.asStateFlow()

    /**
     * Internal rather than private so UpdateProgressCallback can write to it.
     */
    internal val _appUpdate = MutableStateFlow(AppUpdateState())
    val appUpdate: StateFlow<AppUpdateState> = _appUpdate.asStateFlow()

    /**
     * Starts connecting as soon as the view model is created, which is why site and feed start as
     * Loading.
     */
    init {
        connect()
    }

    /**
     * Both site and feed go back to Loading before discovery, so a reconnect never shows stale
     * data from a previous site.
     */
    fun connect() {
        _site.value = LoadState.Loading
        _feed.value = LoadState.Loading
        viewModelScope.launch {
            // Feed loading, session restore and the update check run only after discovery
            // succeeds. On failure only the site becomes Failed and the feed stays Loading.
            runCatching { api.discover() }
                .onSuccess {
                    _site.value = LoadState.Ready(it)
                    loadFeed()
                    restoreSession()
                    // Passes manual = false so this startup check does not announce "up to date"
                    // or report its errors.
                    checkForUpdate(manual = false)
                }
                .onFailure { _site.value = LoadState.Failed(it.message ?: "无法连接站点") }
        }
    }

    fun checkForUpdate(manual: Boolean = true) {
        val current = _appUpdate.value
        // Returns while a check is in flight or a download reports progress, so repeated taps or
        // the automatic check after connect never start overlapping requests or reset a running
        // download.
        if (current.checking || current.progress != null) return

        // An automatic check (manual = false) clears the message, so the user sees no text until a
        // result is worth showing.
        _appUpdate.value = current.copy(
            checking = true,
            message = if (manual) "正在检查更新..." else ""
        )
        viewModelScope.launch {
            runCatching { api.checkUpdate(35) }
                .onSuccess { update ->
                    _appUpdate.value = AppUpdateState(
                        update = update,
                        checking = false,
                        message = when {
                            update.available -> "发现新版本 ${update.versionName}"
                            // "Already up to date" is reported only when the user asked; an
                            // automatic check with no update leaves the message empty.
                            manual -> "当前已是最新版本"
                            else -> ""
                        },
                        showDialog = update.available
                    )
                }
                .onFailure { error ->
                    _appUpdate.value = _appUpdate.value.copy(
                        checking = false,
                        message = if (manual) error.message ?: "检查更新失败" else ""
                    )
                }
        }
    }

        fun downloadUpdate() {
        val update = _appUpdate.value.update?.takeIf { it.available } ?: return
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
        if (_appUpdate.value.update?.forceUpdate == true) return
        _appUpdate.value = _appUpdate.value.copy(showDialog = false)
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

    fun openMoments() {
        _moments.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.moments() }
                .onSuccess { _moments.value = LoadState.Ready(it) }
                .onFailure { _moments.value = LoadState.Failed(it.message ?: "动态加载失败") }
        }
    }

    fun closeMoments() { _moments.value = null }

    fun createMoment(content: String, images: List<Uri> = emptyList(), done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching {
                // Images are uploaded first and their results passed to createMoment; a failure in
                // either step goes to the fail handler and no refresh runs.
                val uploaded = uploadMomentImages(getApplication(), api, images)
                withContext(Dispatchers.Default) { api.createMoment(content, uploaded) }
            }
                .onSuccess {
                    done("动态已发布")
                    // done has already reported success, so a failed refresh is ignored and the
                    // old feed stays.
                    runCatching { withContext(Dispatchers.Default) { api.moments() } }
                        .onSuccess { _moments.value = LoadState.Ready(it) }
                }
                .onFailure(fail(done))
        }
    }

    private suspend fun uploadMomentImages(application: Application, api: ZibTypeApi, images: List<Uri>): List<String> {
        // Only the first 9 images are uploaded, one after another; any failed upload stops the
        // moment from being created.
        val image_urls = images.take(9).map { uri ->
            api.uploadMomentImage(uri, application.contentResolver)
        }
        return image_urls
    }

    private fun fail(done: (String) -> Unit): (Throwable) -> Unit = {
        done(it.message ?: "动态发布失败")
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
                                uid = 0,
                                parentId = 0,
                                author = "",
                                avatar = "",
                                content = it.message ?: "评论加载失败",
                                created = ""
                            )
                        )
                        )
                }
            // runCatching absorbs the failure, so this reset runs after both outcomes.
            _momentCommentLoading.value = null
        }
    }

    fun commentMoment(momentId: Int, content: String, parentId: Int, done: (String?) -> Unit) {
        // Blank content returns at once, and done is never called.
        if (content.isBlank()) return
        viewModelScope.launch {
            runCatching { api.commentMoment(momentId, content, parentId) }
                .onSuccess {
                    // done runs before the follow-up reloads start.
                    done(null)
                    loadMomentComments(momentId)
                    openMoments()
                }
                .onFailure { done(it.message ?: "评论失败") }
        }
    }

    fun loadFeed(query: String = "") {
        loadFeed(query = query, page = 1, pageSize = 12)
    }

    fun loadFeed(query: String, page: Int, pageSize: Int) {
        // A text search always sends an empty category, and loadCategory sends an empty query.
        requestFeed(page = page, query = query, category = "", pageSize = pageSize)
    }

    private fun requestFeed(page: Int, query: String, category: String, pageSize: Int) {
        feedQuery = query
        feedCategory = category
        // Clamped to 1..20, so 50 becomes 20 and 0 becomes 1.
        feedPageSize = pageSize.coerceIn(1, 20)
        _feedFilter.value = FeedFilter(query, category)
        // Only the most recent request may publish its outcome.
        val requestId = ++feedRequestId
        // Captured locally so a later call that changes feedPageSize cannot alter this request.
        val requestPageSize = feedPageSize
        _feed.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.feed(page, query, category, requestPageSize) }
                .onSuccess { result -> if (requestId == feedRequestId) _feed.value = LoadState.Ready(result) }
                .onFailure { error ->
                    if (requestId == feedRequestId) {
                        // The fallback text depends on whether a category filter was set.
                        _feed.value = LoadState.Failed(
                            error.message ?: if (category.isBlank()) "文章加载失败" else "分类文章加载失败"
                        )
                    }
                }
        }
    }

    private fun restoreSession() {
        // 用本地凭据恢复登录用户，凭据失效（401）时清除会话。
        if (store.accessToken.isBlank()) return
        viewModelScope.launch {
            runCatching { api.me() }
                .onSuccess { _user.value = it }
                .onFailure {
                    // Only a 401 clears the session; network or other errors keep the token for
                    // the next attempt.
                    if ((it as? ApiException)?.status == 401) store.clearSession()
                }
        }
    }
}
