package cn.evlador.zibtype

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    fun loadCategory(category: String) {
        loadCategory(category, page = 1, pageSize = 12)
    }

    fun loadCategory(category: String, page: Int, pageSize: Int) {
        requestFeed(page = page, query = "", category = category, pageSize = pageSize)
    }

    fun loadFeedPage(page: Int) {
        requestFeed(page = page, query = feedQuery, category = feedCategory, pageSize = feedPageSize)
    }

    fun filterFeed(category: String, query: String, pageSize: Int) {
        // Only this entry point trims the query, and it always restarts at page 1.
        requestFeed(page = 1, query = query.trim(), category = category, pageSize = pageSize)
    }

    fun loadCategoryCatalog(retry: Boolean) {
        // Skips while a load is running. Without retry, any earlier outcome, Ready or Failed, is
        // kept.
        if (_categoryCatalog.value == LoadState.Loading) return
        if (!retry && _categoryCatalog.value != null) return
        // Needs the site info to be Ready. Otherwise it returns with the catalog state unchanged,
        // so a later call can try again.
        val roots = (_site.value as? LoadState.Ready)?.value?.categoryModule?.categories ?: return
        _categoryCatalog.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.categoryCatalog(roots) }
                .onSuccess { _categoryCatalog.value = LoadState.Ready(it) }
                .onFailure { _categoryCatalog.value = LoadState.Failed(it.message ?: "子分类加载失败") }
        }
    }

    fun openPost(id: Int) {
        _detail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.post(id) }
                .onSuccess { _detail.value = LoadState.Ready(it) }
                .onFailure { _detail.value = LoadState.Failed(it.message ?: "文章加载失败") }
        }
    }

    fun closePost() { _detail.value = null }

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

    fun followAuthor(uid: Int, done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.followAuthor(uid) }
                .onSuccess { action ->
                    _user.value = action.account
                    val current = (_authorPage.value as? LoadState.Ready)?.value
                    // Patch the author page only when it is loaded and shows this same author;
                    // otherwise it is left unchanged.
                    if (current != null && current.author.id == uid) {
                        _authorPage.value = LoadState.Ready(
                            current.copy(
                                author = current.author.copy(followers = action.followers, isFollowing = action.active)
                            )
                        )
                    }
                    // Reload the social center section that is currently shown, if any
                    val socialSection = (_socialCenter.value as? LoadState.Ready)?.value?.section
                    // A failed reload is swallowed here, so the follow still reports success and
                    // the previous social center data stays shown.
                    if (socialSection != null) runCatching { api.socialCenter(socialSection) }
                        .onSuccess { _socialCenter.value = LoadState.Ready(it) }
                    done(action.message)
                }
                .onFailure { done(it.message ?: "关注操作失败") }
        }
    }

    fun react(reaction: String, done: (String?) -> Unit) {
        // The post is captured before the request, and the result is copied onto that capture, so
        // any change to the detail made during the request is replaced. Any reaction other than
        // "like" sets the collected flag. Without a loaded post this returns and done is never
        // called.
        val current = (_detail.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.react(current.post.id, reaction) }
                .onSuccess { active ->
                    // Only the flag for the sent reaction changes; the other keeps its value.
                    _detail.value = LoadState.Ready(current.copy(
                        liked = if (reaction == "like") active else current.liked,
                        collected = if (reaction == "like") current.collected else active
                    ))
                    done(null)
                }
                .onFailure { done(it.message ?: "操作失败") }
        }
    }

    // 评论成功后重新打开当前帖子以刷新内容。
    fun comment(
        author: String,
        email: String,
        website: String,
        text: String,
        parentId: Int,
        done: (String?) -> Unit,
    ) {
        // Without a loaded post this returns without calling done.
        val current = (_detail.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.comment(current.post.id, author, email, website, text, parentId) }
                .onSuccess {
                    // A null message means the comment was published; "waiting" means it is held
                    // for moderation.
                    done(if (it == "waiting") "评论已提交，等待审核" else null)
                    openPost(current.post.id)
                }
                .onFailure { done(it.message ?: "评论提交失败") }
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
