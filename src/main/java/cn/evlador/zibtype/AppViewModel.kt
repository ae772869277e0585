/*
 * Drives every screen of the app from one Android view model. Each screen has a private
 * MutableStateFlow that is exposed read-only: null means the screen is closed, and
 * LoadState.Loading, Ready or Failed tracks its request. An action launches a coroutine in
 * viewModelScope and wraps the ZibTypeApi call in runCatching. It then either publishes the result
 * to a flow or passes a message to a done callback, and often reloads the affected screen
 * afterwards. Construction calls connect, which must discover the site before the feed, session
 * restore and update check start, while SiteStore keeps the access token and the pending external
 * payment that later checks poll.
 */
package cn.evlador.zibtype

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What a comment held for review reports in place of an error; the comment form takes it as sent. */
internal const val COMMENT_HELD_MESSAGE = "评论已提交，等待审核"

/** The update's message once the install permission has been asked for; the update dialog's button then continues. */
internal const val INSTALL_PERMISSION_MESSAGE = "请允许安装未知应用，然后点“继续安装”"

// Pushes download progress into the update state.
private class UpdateProgressCallback(private val viewModel: AppViewModel) : (Int) -> Unit {
    /**
     * Copies the current update state and replaces only progress and the status text, so update,
     * checking and showDialog keep their values while a download reports.
     */
    override fun invoke(progress: Int) {
        viewModel._appUpdate.value = viewModel._appUpdate.value.copy(
            progress = progress,
            message = "正在下载 $progress%"
        )
    }
}

/**
 * Being an AndroidViewModel gives access to the Application, whose contentResolver the upload
 * methods pass to the API so it can read the chosen Uris. The flows live as long as the view
 * model, and every coroutine is tied to viewModelScope, so pending requests are cancelled when the
 * model is cleared.
 */
class AppViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Incremented by requestFeed for each feed request, and a response is published only if its
     * captured id still equals this value. For example, page 2 is sent as id 5 and a filter change
     * then sends id 6. If id 5 answers last, it is dropped, and the feed still shows the filtered
     * result.
     */
    private var feedRequestId = 0
    /**
     * Set while a payment-status polling loop runs, so a second return or resume during polling
     * does not start a parallel loop. Both the check and the reset run in viewModelScope
     * coroutines started from this class.
     */
    private var paymentCheckRunning = false

    /**
     * Persistent storage read here for the access token and for the pending payment order number
     * and type. clearSession and clearPendingPayment remove those values.
     */
    private val store = SiteStore(application)
    /**
     * Built on the same SiteStore instance this class reads, so both work from the same stored
     * session values.
     */
    private var api = ZibTypeApi(store)
    private val updater = AppUpdateManager(application)

    /**
     * Starts as Loading because init calls connect immediately.
     */
    private val _site = MutableStateFlow<LoadState<SiteInfo>>(LoadState.Loading)
    val site: StateFlow<LoadState<SiteInfo>> = _site.asStateFlow()

    private val _feed = MutableStateFlow<LoadState<FeedResult>>(LoadState.Loading)
    val feed: StateFlow<LoadState<FeedResult>> = _feed.asStateFlow()

    /**
     * Holds the query and category of the most recent feed request. It is set before the request
     * finishes, so the filter UI shows the new values even while the feed is still Loading.
     */
    private val _feedFilter = MutableStateFlow(FeedFilter())
    val feedFilter: StateFlow<FeedFilter> = _feedFilter.asStateFlow()

    /**
     * Null means the catalog has never been requested. loadCategoryCatalog uses that to tell a
     * first load apart from a retry.
     */
    private val _categoryCatalog =
        MutableStateFlow<LoadState<List<AppCategory>>?>(null)
    val categoryCatalog: StateFlow<LoadState<List<AppCategory>>?> =
        _categoryCatalog.asStateFlow()

    /**
     * The last feed parameters, kept so that loadFeedPage can change only the page. The page size
     * is stored after clamping to 1..20.
     */
    private var feedQuery = ""
    private var feedCategory = ""
    private var feedPageSize = 12

    private val _detail = MutableStateFlow<LoadState<PostDetail>?>(null)
    val detail: StateFlow<LoadState<PostDetail>?> = _detail.asStateFlow()

    /**
     * The signed-in profile, or null when no one is signed in. Many responses carry a fresh
     * account object, and the methods write it here so headers and balances stay current.
     */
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
    /**
     * Comments keyed by moment id. A new load for the same id replaces its list, and other ids are
     * kept.
     */
    private val _momentComments = MutableStateFlow<Map<Int, List<MomentComment>>>(emptyMap())
    val momentComments: StateFlow<Map<Int, List<MomentComment>>> = _momentComments.asStateFlow()
    /**
     * The id of the moment whose comments are being fetched, or null. Only one id is held, so
     * starting a load for another moment overwrites the marker.
     */
    private val _momentCommentLoading = MutableStateFlow<Int?>(null)
    val momentCommentLoading: StateFlow<Int?> = _momentCommentLoading.asStateFlow()

    private val _pokedex =
        MutableStateFlow<LoadState<PokemonCatalog>?>(null)
    val pokedex: StateFlow<LoadState<PokemonCatalog>?> =
        _pokedex.asStateFlow()
    /**
     * True while the catalog reloads with an existing list still on screen. In that case the
     * catalog flow keeps Ready rather than switching to Loading.
     */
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

    /**
     * Content for a one-off payment dialog. clearPaymentNotice resets it to null once the dialog
     * is dismissed.
     */
    private val _paymentNotice =
        MutableStateFlow<PaymentNotice?>(null)
    val paymentNotice: StateFlow<PaymentNotice?> =
        _paymentNotice.asStateFlow()

    /**
     * Internal rather than private so DownloadProgressListener can write to it.
     */
    internal val _appUpdate = MutableStateFlow(AppUpdateState())
    val appUpdate: StateFlow<AppUpdateState> = _appUpdate.asStateFlow()

    init {
        connect()
    }

    /**
     * Both site and feed go to Loading before discovery. On success, loadFeed, restoreSession and
     * checkForUpdate each launch their own coroutine, so they run side by side. On failure, only
     * the site becomes Failed and the feed stays Loading until connect is called again.
     */
    fun connect() {
        _site.value = LoadState.Loading
        _feed.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.discover() }
                .onSuccess {
                    _site.value = LoadState.Ready(it)
                    loadFeed()
                    restoreSession()
                    // An automatic check stays silent unless a new version exists. manual = false
                    // suppresses the progress, up-to-date and error texts.
                    checkForUpdate(manual = false)
                }
                .onFailure { _site.value = LoadState.Failed(it.message ?: "无法连接站点") }
        }
    }

    /**
     * Returns at once while a check is running or a download has progress set, so repeated taps do
     * not stack requests. Example: a manual check that finds no update ends with message
     * "当前已是最新版本" and showDialog false, while an automatic check ends with an empty message.
     */
    fun checkForUpdate(manual: Boolean = true) {
        val current = _appUpdate.value
        if (current.checking || current.progress != null) return

        _appUpdate.value = current.copy(
            checking = true,
            message = if (manual) "正在检查更新..." else ""
        )
        viewModelScope.launch {
            // A successful check replaces the whole state with a fresh AppUpdateState, so fields
            // left over from earlier checks are reset. The dialog opens only when the server
            // reports an available version.
            runCatching { api.checkUpdate(BuildConfig.VERSION_CODE) }
                .onSuccess { update ->
                    _appUpdate.value = AppUpdateState(
                        update = update,
                        checking = false,
                        message = when {
                            update.available -> "发现新版本 ${update.versionName}"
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

        /**
         * Requires a stored update that is available and no download in progress. Setting progress
         * to 0 marks the download as running, which also blocks checkForUpdate. Every outcome sets
         * progress back to null, so the user can try again.
         */
        fun downloadUpdate() {
        val update = _appUpdate.value.update?.takeIf { it.available } ?: return
        if (_appUpdate.value.progress != null) return
        _appUpdate.value = _appUpdate.value.copy(progress = 0, message = "正在下载更新包...")
        viewModelScope.launch {
            // downloadAndVerify receives a listener built on this view model so it can push
            // percentage updates into _appUpdate. Its result file is handed to the system
            // installer.
            runCatching { updater.downloadAndVerify(update, DownloadProgressListener(this@AppViewModel)) }
                .onSuccess { file ->
                    runCatching { updater.openInstaller(file) }
                        .onSuccess { opened ->
                            _appUpdate.value = _appUpdate.value.copy(
                                progress = null,
                                message = if (opened) "已打开系统安装器" else INSTALL_PERMISSION_MESSAGE
                            )
                        }
                        .onFailure {
                            // Reached when the installer call throws. The downloaded file is not
                            // retried here, and a new tap downloads again.
                            _appUpdate.value = _appUpdate.value.copy(
                                progress = null,
                                message = it.message ?: "无法打开系统安装器"
                            )
                        }
                }
                .onFailure {
                    _appUpdate.value = _appUpdate.value.copy(progress = null, message = it.message ?: "更新包下载失败")
                }
        }
    }

        /**
         * A forced update cannot be dismissed, so its dialog stays up. Any other update only hides
         * the dialog and keeps its data for a later download.
         */
        fun dismissUpdate() {
        if (_appUpdate.value.update?.forceUpdate == true) return
        _appUpdate.value = _appUpdate.value.copy(showDialog = false)
    }

    /**
     * Section 0 uses the "random" filter and any other section uses "latest", both at page 1.
     * Example: loadForum(3) calls loadForum(3, "latest", 1).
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

    /**
     * Comments on a forum topic wrapper when called again would reuse state; clearing the detail
     * lets the topic screen close.
     */
    fun closeForumTopic() {
        // Null means no topic is open, which is distinct from Loading.
        _forumDetail.value = null
    }

    fun createForumTopic(
        sectionId: Int,
        title: String,
        content: String,
        tags: String,
        done: (String) -> Unit
    ) {
        // A topic without a draft token carries no attachments.
        createForumTopic(sectionId, title, content, tags, draftToken = "", done)
    }

    /**
     * On success the done callback gets the server's message, and the list of that section is
     * reloaded. The new topic is opened only when its status is "publish", so a topic waiting for
     * review is not opened.
     */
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

    /**
     * An empty list returns without calling done. Uploads run one after another in list order. The
     * first failure skips the rest and reports only the error, and attachments uploaded before it
     * are not passed to done.
     */
    fun uploadForumAttachments(
        draftToken: String,
        uris: List<Uri>,
        done: (List<ForumAttachment>?, String) -> Unit,
    ) {
        if (uris.isEmpty()) return
        viewModelScope.launch {
            runCatching {
                val resolver = getApplication<Application>().contentResolver
                uris.map { uri -> api.uploadForumAttachment(draftToken, uri, resolver) }
            }.fold(
                onSuccess = { items -> done(items, "已上传 ${items.size} 张图片") },
                onFailure = { throwable ->
                    done(null, "图片上传失败：${throwable.message ?: "请稍后重试"}")
                },
            )
        }
    }

    /**
     * done receives null on success and an error text on failure, so the caller treats null as
     * removed.
     */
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

    /**
     * Needs a Ready topic detail with a topic id. Otherwise it returns without calling done. After
     * a reply, loadForum() runs with its defaults, section 0 and the random filter, whatever
     * section the topic came from.
     */
    fun replyForumTopic(content: String, parentId: Int = 0, done: (String?) -> Unit) {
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

    /**
     * Works on the topic detail captured before the request. A "like" reaction updates liked and
     * likeCount, and any other reaction string updates favorited and favoriteCount. Without a
     * Ready detail, done is never called.
     */
    fun reactForum(reaction: String, done: (String?) -> Unit) {
        val current = (_forumDetail.value as? LoadState.Ready<ForumTopicDetail>)?.value ?: return
        viewModelScope.launch {
            runCatching {
                api.reactForum(current.topic.id, reaction)
            }.onSuccess { active ->
                // The server reports the new state; adjust the matching counter locally
                val updated = if (reaction == "like") {
                    // The count moves by one toward the reported state and never drops below zero.
                    // Example: likeCount 0 with active false gives -1, which is coerced to 0.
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
                // Replaces the detail with the patched capture, so any reload of the topic that
                // finished during the request is overwritten.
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

    /**
     * Clears only the feed. Loaded comments in momentComments stay keyed by moment id.
     */
    fun closeMoments() { _moments.value = null }

    /**
     * Images are uploaded first, and their returned strings are passed to createMoment, which runs
     * on Dispatchers.Default. After success the feed is fetched again without going through
     * Loading, so the old list stays visible. A failed refresh is ignored because the moment is
     * already published.
     */
    fun createMoment(content: String, images: List<Uri> = emptyList(), done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching {
                val uploaded = uploadMomentImages(getApplication(), api, images)
                withContext(Dispatchers.Default) { api.createMoment(content, uploaded) }
            }
                .onSuccess {
                    done("动态已发布")
                    runCatching { withContext(Dispatchers.Default) { api.moments() } }
                        .onSuccess { _moments.value = LoadState.Ready(it) }
                }
                .onFailure(fail(done))
        }
    }

    /**
     * Uses at most the first nine Uris, and any extra ones are dropped without notice. The uploads
     * run in order, so one failure throws out of runCatching in createMoment and no moment is
     * created.
     */
    private suspend fun uploadMomentImages(application: Application, api: ZibTypeApi, images: List<Uri>): List<String> {
        return images.take(9).map { uri ->
            api.uploadMomentImage(uri, application.contentResolver)
        }
    }

    /**
     * Builds the shared failure handler, which turns a throwable into the publish-failure text
     * when it has no message.
     */
    private fun fail(done: (String) -> Unit): (Throwable) -> Unit = {
        done(it.message ?: "动态发布失败")
    }

    /**
     * The guard only blocks a second load of the same moment. On failure, a single placeholder
     * comment with id 0 carrying the error text is stored, so the comment list shows the error
     * where comments would be.
     */
    fun loadMomentComments(momentId: Int) {
        // Skip if the comments of this moment are already being loaded
        if (_momentCommentLoading.value == momentId) return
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
            // Runs after either outcome, because runCatching catches the API failure before this
            // line.
            _momentCommentLoading.value = null
        }
    }

    /**
     * Blank content returns without calling done. On success, the moment's comments and the whole
     * moments feed are both reloaded, and openMoments first sets the feed to Loading.
     */
    fun commentMoment(momentId: Int, content: String, parentId: Int, done: (String?) -> Unit) {
        if (content.isBlank()) return
        viewModelScope.launch {
            runCatching { api.commentMoment(momentId, content, parentId) }
                .onSuccess {
                    done(null)
                    loadMomentComments(momentId)
                    openMoments()
                }
                .onFailure { done(it.message ?: "评论失败") }
        }
    }

    /**
     * A plain query load with no category, starting at page 1 with 12 items per page.
     */
    fun loadFeed(query: String = "") {
        loadFeed(query = query, page = 1, pageSize = 12)
    }

    fun loadFeed(query: String, page: Int, pageSize: Int) {
        requestFeed(page = page, query = query, category = "", pageSize = pageSize)
    }

    /**
     * Every feed path ends here. It stores the parameters, clamps the page size (for example 50
     * becomes 20 and 0 becomes 1), publishes the filter, takes a new request id and sets the feed
     * to Loading. A blank category chooses the general failure text, and any other category
     * chooses the category failure text.
     */
    private fun requestFeed(page: Int, query: String, category: String, pageSize: Int) {
        feedQuery = query
        feedCategory = category
        feedPageSize = pageSize.coerceIn(1, 20)
        _feedFilter.value = FeedFilter(query, category)
        // Only the most recent request may publish its outcome.
        val requestId = ++feedRequestId
        // The clamped size is copied into a local so this request keeps its own value even if
        // another request changes feedPageSize before it runs.
        val requestPageSize = feedPageSize
        _feed.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.feed(page, query, category, requestPageSize) }
                .onSuccess { result -> if (requestId == feedRequestId) _feed.value = LoadState.Ready(result) }
                .onFailure { error ->
                    if (requestId == feedRequestId) {
                        _feed.value = LoadState.Failed(
                            error.message ?: if (category.isBlank()) "文章加载失败" else "分类文章加载失败"
                        )
                    }
                }
        }
    }

    /**
     * Loading a category clears any search query, because requestFeed is called with an empty
     * query.
     */
    fun loadCategory(category: String) {
        loadCategory(category, page = 1, pageSize = 12)
    }

    fun loadCategory(category: String, page: Int, pageSize: Int) {
        requestFeed(page = page, query = "", category = category, pageSize = pageSize)
    }

    /**
     * Reuses the stored query, category and page size, so only the page changes.
     */
    fun loadFeedPage(page: Int) {
        requestFeed(page = page, query = feedQuery, category = feedCategory, pageSize = feedPageSize)
    }

    /**
     * Always restarts at page 1, and surrounding spaces are trimmed from the query before it is
     * stored or sent.
     */
    fun filterFeed(category: String, query: String, pageSize: Int) {
        requestFeed(page = 1, query = query.trim(), category = category, pageSize = pageSize)
    }

    /**
     * Skips the request while one is in flight. Without retry it also skips once any state exists,
     * including Failed. It needs a Ready site with category roots; otherwise the catalog stays
     * null. Example: after a failure, retry = false does nothing and retry = true loads again.
     */
    fun loadCategoryCatalog(retry: Boolean) {
        if (_categoryCatalog.value == LoadState.Loading) return
        if (!retry && _categoryCatalog.value != null) return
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

    /**
     * A successful load also refreshes the signed-in user from the account it returns.
     */
    fun openSocialCenter(section: String) {
        _socialCenter.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.socialCenter(section) }
                .onSuccess {
                    _socialCenter.value = LoadState.Ready(it)
                    _user.value = it.account
                }
                .onFailure {
                    _socialCenter.value = LoadState.Failed(it.message ?: "收藏与关注加载失败")
                }
        }
    }

    /**
     * Also clears the author page and relation list.
     */
    fun closeSocialCenter() {
        _socialCenter.value = null
        _authorPage.value = null
        _authorRelations.value = null
    }

    /**
     * Closes any open post and drops relation lists from a previous author before showing the new
     * profile.
     */
    fun openAuthor(uid: Int) {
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

    /**
     * On success, the user is refreshed, and the author page is patched only when it shows the
     * same uid. The currently loaded social center section is then fetched again in the same
     * coroutine, so done waits for that request. A failed refresh is ignored.
     */
    fun followAuthor(uid: Int, done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.followAuthor(uid) }
                .onSuccess { action ->
                    _user.value = action.account
                    val current = (_authorPage.value as? LoadState.Ready)?.value
                    if (current != null && current.author.id == uid) {
                        _authorPage.value = LoadState.Ready(
                            current.copy(
                                author = current.author.copy(followers = action.followers, isFollowing = action.active)
                            )
                        )
                    }
                    // Reload the social center section that is currently shown, if any
                    val socialSection = (_socialCenter.value as? LoadState.Ready)?.value?.section
                    // The section name read from the loaded center is sent back unchanged, which
                    // keeps the user on the same tab.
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
        // Needs a Ready post, or it returns without calling done. A "waiting" result sends the
        // held-for-review text. Any other success sends null, and the post is then reopened, which
        // passes through Loading.
        val current = (_detail.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.comment(current.post.id, author, email, website, text, parentId) }
                .onSuccess {
                    done(if (it == "waiting") COMMENT_HELD_MESSAGE else null)
                    openPost(current.post.id)
                }
                .onFailure { done(it.message ?: "评论提交失败") }
        }
    }

    /**
     * Skipped entirely when no access token is stored.
     */
    private fun restoreSession() {
        // 用本地凭据恢复登录用户，凭据失效（401）时清除会话。
        if (store.accessToken.isBlank()) return
        viewModelScope.launch {
            runCatching { api.me() }
                .onSuccess { _user.value = it }
                .onFailure {
                    // Only a 401 ApiException clears the stored session. Network or other errors
                    // keep the token, and the user stays null until a later call supplies a
                    // profile.
                    if ((it as? ApiException)?.status == 401) store.clearSession()
                }
        }
    }

    /**
     * The user flow is set before done runs, so the caller already sees the signed-in profile.
     */
    fun login(identity: String, password: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.login(identity, password) }.onSuccess {
                _user.value = it
                done(null)
            }.onFailure { done(it.message ?: "登录失败") }
        }
    }

    /**
     * done gets the expiry and the server message on success. On failure it gets null and an error
     * text, so a null first argument marks the failure.
     */
    fun requestAuthCode(email: String, purpose: String, done: (Int?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.requestAuthCode(email, purpose) }
                .onSuccess { done(it.expires, it.message) }
                .onFailure { done(null, it.message ?: "验证码发送失败") }
        }
    }

    fun register(name: String, email: String, password: String, confirm: String, code: String, invite: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.register(name, email, password, confirm, code, invite) }.onSuccess {
                _user.value = it
                done(null)
            }.onFailure { done(it.message ?: "注册失败") }
        }
    }

    /**
     * Both outcomes deliver a text, so the Boolean tells the caller whether the reset succeeded.
     */
    fun resetPassword(email: String, code: String, password: String, confirm: String, done: (String, Boolean) -> Unit) {
        viewModelScope.launch {
            runCatching { api.resetPassword(email, code, password, confirm) }
                .onSuccess { done(it, true) }
                .onFailure { done(it.message ?: "密码重置失败", false) }
        }
    }

    /**
     * A failed server logout is ignored. The pending payment and all account state are cleared
     * anyway, so a later payment check never runs under another account.
     */
    fun logout() {
        viewModelScope.launch {
            runCatching { api.logout() }
            store.clearPendingPayment()
            clearAuthenticatedState()
        }
    }

    fun openAccountSecurity() {
        _accountSecurity.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.accountSettings() }
                .onSuccess {
                    _accountSecurity.value = LoadState.Ready(it)
                    // The account settings response also refreshes the signed-in user.
                    _user.value = it.account
                }
                .onFailure { _accountSecurity.value = LoadState.Failed(it.message ?: "账户资料加载失败") }
        }
    }

    fun closeAccountSecurity() {
        _accountSecurity.value = null
    }

    // Does nothing unless the account security center has been loaded.
    fun saveAccountProfile(profile: AuthorProfileSettings, done: (String) -> Unit) {
        val current = (_accountSecurity.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            // Only the profile part of the captured center is replaced with the server's saved
            // profile.
            runCatching { api.saveAccountProfile(profile) }
                .onSuccess { result ->
                    _accountSecurity.value = LoadState.Ready(current.copy(profile = result.profile))
                    done(result.message)
                }
                .onFailure { done(it.message ?: "公开资料保存失败") }
        }
    }

    // Does nothing unless the account security center has been loaded.
    fun saveAccountIdentity(screenName: String, email: String, currentPassword: String, done: (String) -> Unit) {
        val current = (_accountSecurity.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            // On success, the user flow and the center's account, username and logs are all
            // updated from the same response, keeping the two views consistent.
            runCatching { api.saveAccountIdentity(screenName, email, currentPassword) }
                .onSuccess { result ->
                    _user.value = result.account
                    _accountSecurity.value = LoadState.Ready(current.copy(account = result.account, username = result.username, logs = result.logs))
                    done(result.message)
                }
                .onFailure { done(it.message ?: "账户信息保存失败") }
        }
    }

    /**
     * On success, all cached account state is cleared before done runs, so the UI sees no
     * signed-in user. This method does not touch the stored session.
     */
    fun changeAccountPassword(
        currentPassword: String,
        password: String,
        confirm: String,
        done: (String, Boolean) -> Unit,
    ) {
        viewModelScope.launch {
            runCatching { api.changeAccountPassword(currentPassword, password, confirm) }
                .onSuccess { message ->
                    clearAuthenticatedState()
                    done(message, true)
                }
                .onFailure { done(it.message ?: "密码修改失败", false) }
        }
    }

    fun openPreferenceSettings() {
        _preferenceSettings.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.preferenceSettings() }
                .onSuccess { _preferenceSettings.value = LoadState.Ready(it) }
                .onFailure {
                    _preferenceSettings.value = LoadState.Failed(it.message ?: "认证与通知设置加载失败")
                }
        }
    }

    fun closePreferenceSettings() {
        _preferenceSettings.value = null
    }

    /**
     * Needs Ready preference settings. Only the verification part is replaced with what the server
     * returns.
     */
    fun submitVerification(type: String, title: String, reason: String, evidenceUrl: String, done: (String) -> Unit) {
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.submitVerification(type, title, reason, evidenceUrl) }
                .onSuccess {
                    _preferenceSettings.value = LoadState.Ready(current.copy(verification = it.verification))
                    done(it.message)
                }
                .onFailure { done(it.message ?: "认证申请提交失败") }
        }
    }

    /**
     * Needs Ready preference settings as well, and replaces the verification part after a cancel.
     */
    fun cancelVerification(done: (String) -> Unit) {
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.cancelVerification() }
                .onSuccess {
                    _preferenceSettings.value = LoadState.Ready(current.copy(verification = it.verification))
                    done(it.message)
                }
                .onFailure { done(it.message ?: "认证申请撤销失败") }
        }
    }

    /**
     * Replaces only notifications.preferences inside the captured settings and leaves the other
     * notification fields as they were.
     */
    fun saveNotificationPreferences(
        preferences: NotificationPreferences,
        done: (String) -> Unit,
    ) {
        val current = (_preferenceSettings.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.saveNotificationPreferences(preferences) }
                .onSuccess {
                    _preferenceSettings.value = LoadState.Ready(
                        current.copy(notifications = current.notifications.copy(preferences = it.preferences)),
                    )
                    done(it.message)
                }
                .onFailure { done(it.message ?: "通知偏好保存失败") }
        }
    }

    /**
     * done gets the returned string and null on success, or null and an error text on failure.
     */
    fun uploadProfileImage(uri: Uri, done: (String?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.uploadProfileImage(uri, getApplication<Application>().contentResolver) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "图片上传失败") }
        }
    }

    fun openPrivateInbox() {
        _privateInbox.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.privateInbox() }.onSuccess { _privateInbox.value = LoadState.Ready(it) }
                .onFailure { _privateInbox.value = LoadState.Failed(it.message ?: "私信加载失败") }
        }
    }

    /**
     * Closing the inbox also closes any open thread.
     */
    fun closePrivateInbox() { _privateInbox.value = null; _privateThread.value = null }

    /**
     * On success the thread is shown, the user is refreshed from it, and the inbox list is
     * reloaded, which puts the inbox through Loading.
     */
    fun openPrivateThread(id: Int) {
        _privateThread.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.privateThread(id) }.onSuccess {
                _privateThread.value = LoadState.Ready(it); _user.value = it.user; openPrivateInbox()
            }.onFailure { _privateThread.value = LoadState.Failed(it.message ?: "会话加载失败") }
        }
    }

    /**
     * Reloads the inbox after closing, so the list is fetched fresh rather than reused.
     */
    fun closePrivateThread() { _privateThread.value = null; openPrivateInbox() }

    /**
     * A positive returned id opens that conversation. Zero or a negative id falls back to
     * reloading the inbox.
     */
    fun sendPrivateMessage(
        recipient: String,
        content: String,
        done: (String?) -> Unit,
    ) {
        viewModelScope.launch {
            runCatching { api.sendPrivateMessage(recipient, content) }
                .onSuccess { id ->
                    done(null)
                    if (id > 0) openPrivateThread(id) else openPrivateInbox()
                }
                .onFailure { error -> done(error.message ?: "私信发送失败") }
        }
    }

    /**
     * Needs a Ready thread. Its id is captured before the request, so the reload targets the
     * thread that was open when the delete started.
     */
    fun deletePrivateMessage(
        messageId: Int,
        done: (String?) -> Unit,
    ) {
        val thread = (_privateThread.value as? LoadState.Ready)?.value ?: return
        val threadId = thread.id
        viewModelScope.launch {
            runCatching { api.deletePrivateMessage(messageId) }
                .onSuccess { message ->
                    done(message)
                    openPrivateThread(threadId)
                }
                .onFailure { error -> done(error.message ?: "删除失败") }
        }
    }

    /**
     * active is sent as the wanted block state for the other participant of the open thread, which
     * is then reloaded.
     */
    fun blockPrivateUser(
        active: Boolean,
        done: (String?) -> Unit,
    ) {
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

    /**
     * The already flag picks the message: a repeat check-in reports that the user has already
     * signed in today, and otherwise the reward points go into the text.
     */
    fun checkin(done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkin() }
                .onSuccess { result ->
                    _user.value = result.user
                    done(if (result.already) "今天已经签过到了" else "签到成功，获得 ${result.reward} 积分")
                }
                .onFailure { error -> done(error.message ?: "签到失败") }
        }
    }

    fun openVip() {
        _vip.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.vip() }
                .onSuccess { _vip.value = LoadState.Ready(it) }
                .onFailure { _vip.value = LoadState.Failed(it.message ?: "会员中心加载失败") }
        }
    }

    fun closeVip() {
        _vip.value = null
    }

    /**
     * done gets either the quote or an error text, and the other argument is null.
     */
    fun quoteVip(planId: Int, coupon: String, done: (VipQuote?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.vipQuote(planId, coupon) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "报价失败") }
        }
    }

    // ─────────── VIP ───────────

    fun purchaseVip(planId: Int, coupon: String, done: (String?) -> Unit) {
        // Unlike checkoutVip, this records no external payment. Success refreshes the user and
        // reloads the VIP center.
        viewModelScope.launch {
            runCatching { api.purchaseVip(planId, coupon) }
                .onSuccess {
                    _user.value = it.user
                    done(it.message)
                    openVip()
                }.onFailure { done(it.message ?: "购买失败") }
        }
    }

    /**
     * Records the order as a pending "vip" payment only when a checkout URL and a valid order
     * number came back. The type later decides which screen refreshes after payment.
     */
    fun checkoutVip(planId: Int, coupon: String, channel: String, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkoutVip(planId, coupon, channel) }
                .onSuccess {
                    rememberExternalPayment(it.orderNo, "vip", it.checkoutUrl)
                    done(it, null)
                }.onFailure { done(null, it.message ?: "收银台创建失败") }
        }
    }

    // ─────────── 积分商城 ───────────

    fun openPointsShop() {
        // The shop does not run this load; it uses openShop.
        _pointsShop.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.pointsShop() }
                .onSuccess { _pointsShop.value = LoadState.Ready(it) }
                .onFailure { _pointsShop.value = LoadState.Failed(it.message ?: "积分商城加载失败") }
        }
    }

    fun closePointsShop() {
        _pointsShop.value = null
    }

    /**
     * On success, the user is refreshed, the server message is sent, and the shop is reloaded
     * through Loading.
     */
    fun redeemPoints(productId: Int, quantity: Int, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.redeemPoints(productId, quantity) }
                .onSuccess {
                    _user.value = it.user
                    done(it.message)
                    openPointsShop()
                }.onFailure { done(it.message ?: "兑换失败") }
        }
    }

    // ─────────── 商城 ───────────
    
    fun openShop(section: String = "products") {
        // Fetches the catalog and then the account in sequence. A failure in either one fails the
        // whole center. section only selects the tab shown in the resulting ShopCenter.
        _shop.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                val catalog = api.shop()
                val account = api.shopAccount()
                ShopCenter(catalog = catalog, account = account, section = section)
            }.onSuccess { _shop.value = LoadState.Ready(it) }
                .onFailure { _shop.value = LoadState.Failed(it.message ?: "商城加载失败") }
        }
    }

    fun closeShop() {
        _shop.value = null
        _shopProduct.value = null
        _shopOrder.value = null
    }

    /**
     * A local tab switch with no request. It does nothing unless the shop is Ready.
     */
    fun selectShopSection(section: String) {
        (_shop.value as? LoadState.Ready)?.value?.let {
            _shop.value = LoadState.Ready(it.copy(section = section))
        }
    }

    // 打开商品详情。
    fun openShopProduct(id: Int) { _shopProduct.value = LoadState.Loading; viewModelScope.launch { runCatching { api.shopProduct(id) }.onSuccess { _shopProduct.value = LoadState.Ready(it) }.onFailure { _shopProduct.value = LoadState.Failed(it.message ?: "商品详情加载失败") } } }
    // 关闭详情。
    fun closeShopProduct() { _shopProduct.value = null }
    // 加入购物车。
    fun addShopCart(productId: Int, skuId: Int, quantity: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.addShopCart(productId, skuId, quantity) }.onSuccess { updateShopCartState(it.cart, it.count); done(it.message) }.onFailure { done(it.message ?: "加入购物车失败") } } }
    // 购物车数量更新。
    fun updateShopCart(cartId: Int, quantity: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.updateShopCart(cartId, quantity) }.onSuccess { updateShopCartState(it.cart, it.count); done(it.message) }.onFailure { done(it.message ?: "购物车更新失败") } } }
    // 保存地址并刷新。
    fun saveShopAddress(address: ShopAddress, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.saveShopAddress(address) }.onSuccess { updateShopAddresses(it.addresses); done(it.message) }.onFailure { done(it.message ?: "收货地址保存失败") } } }

    // 删除地址。
    fun deleteShopAddress(id: Int, done: (String?) -> Unit) { viewModelScope.launch { runCatching { api.deleteShopAddress(id) }.onSuccess { updateShopAddresses(it.addresses); done(it.message) }.onFailure { done(it.message ?: "收货地址删除失败") } } }
    // 询价。
    fun quoteShop(addressId: Int, coupon: String, done: (ShopQuote?, String?) -> Unit) { viewModelScope.launch { runCatching { api.shopQuote(addressId, coupon) }.onSuccess { done(it, null) }.onFailure { done(null, it.message ?: "订单试算失败") } } }

    /**
     * Records the order as a pending "shop" payment when a checkout page exists.
     * rememberExternalPayment ignores a blank URL, so an order settled in the app is never polled.
     */
    fun checkoutShop(method: String, addressId: Int, coupon: String, channel: String, done: (ShopCheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.checkoutShop(method, addressId, coupon, channel) }
                .onSuccess {
                    rememberExternalPayment(it.orderNo, "shop", it.checkoutUrl)
                    done(it, null)
                    // No external checkout page: the order is settled, so refresh the profile and show orders
                    if (it.checkoutUrl.isBlank()) {
                        // A failed profile refresh is ignored, because the order itself already
                        // succeeded.
                        runCatching { api.me() }.onSuccess { profile -> _user.value = profile }
                        openShop("orders")
                    }
                }
                .onFailure { done(null, it.message ?: "商城结算失败") }
        }
    }

    fun openShopOrder(id: Int) {
        _shopOrder.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.shopOrder(id) }
                .onSuccess { _shopOrder.value = LoadState.Ready(it) }
                .onFailure { _shopOrder.value = LoadState.Failed(it.message ?: "商城订单加载失败") }
        }
    }

    fun closeShopOrder() {
        _shopOrder.value = null
    }

    /**
     * The order returned by the server replaces the shown detail, and then the account part of the
     * shop center is refreshed.
     */
    fun refundShopOrder(orderId: Int, reason: String, detail: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.refundShopOrder(orderId, reason, detail) }
                .onSuccess {
                    _shopOrder.value = LoadState.Ready(it.order)
                    done(it.message)
                    refreshShopAccount()
                }
                .onFailure { done(it.message ?: "退款申请提交失败") }
        }
    }

    /**
     * images is passed through as a single string.
     */
    fun reviewShopItem(orderItemId: Int, rating: Int, content: String, images: String, done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.reviewShopItem(orderItemId, rating, content, images) }
                .onSuccess {
                    _shopOrder.value = LoadState.Ready(it.order)
                    done(it.message)
                    refreshShopAccount()
                }
                .onFailure { done(it.message ?: "商品评价提交失败") }
        }
    }

    /**
     * Updates the catalog's cart count and the account's cart list together, so the badge and the
     * cart page agree. It does nothing unless the shop is Ready.
     */
    private fun updateShopCartState(cart: List<ShopCartItem>, count: Int) {
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        _shop.value = LoadState.Ready(
            current.copy(
                catalog = current.catalog.copy(cartCount = count),
                account = current.account.copy(cart = cart)
            )
        )
    }

    private fun updateShopAddresses(addresses: List<ShopAddress>) {
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        _shop.value = LoadState.Ready(
            current.copy(account = current.account.copy(addresses = addresses))
        )
    }


    /**
     * Reloads only the account part of an already loaded shop center; does nothing
     * while the shop is not ready, and keeps the old state if the request fails.
     */
    private fun refreshShopAccount() {
        // The center is captured before the request, and the new account is copied onto that
        // capture.
        val current = (_shop.value as? LoadState.Ready)?.value ?: return
        viewModelScope.launch {
            runCatching { api.shopAccount() }
                .onSuccess { _shop.value = LoadState.Ready(current.copy(account = it)) }
        }
    }

    fun openWallet() {
        _wallet.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.wallet() }.onSuccess {
                // The wallet response also refreshes the signed-in user.
                _wallet.value = LoadState.Ready(it); _user.value = it.user
            }.onFailure { _wallet.value = LoadState.Failed(it.message ?: "钱包加载失败") }
        }
    }

    fun closeWallet() { _wallet.value = null }

    /**
     * A recharge is recorded as a "wallet" pending payment when a checkout URL and a valid order
     * number are returned.
     */
    fun recharge(amount: String, channel: String, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.recharge(amount, channel) }.onSuccess {
                rememberExternalPayment(it.orderNo, "wallet", it.checkoutUrl)
                done(it, null)
            }.onFailure { done(null, it.message ?: "充值订单创建失败") }
        }
    }

    fun resumeOrder(orderId: Int, done: (CheckoutResult?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.resumeOrder(orderId) }.onSuccess {
                // Recorded as "wallet" whatever the order was. applyPaymentStatus prefers the
                // server's checkoutType and uses this stored type only when that is blank.
                rememberExternalPayment(it.orderNo, "wallet", it.checkoutUrl)
                done(it, null)
            }.onFailure { done(null, it.message ?: "订单无法继续支付") }
        }
    }

    // 根据返回地址中的订单号在应用内确认支付状态。
    fun handlePaymentReturn(uri: Uri) {
        // Only a return Uri with host "payment-return" is handled. The order parameter is
        // upper-cased before validation. A valid order is stored with the previously stored type
        // and checked explicitly, which allows up to eight attempts.
        if (uri.host != "payment-return") return
        val orderNo = uri.getQueryParameter("order").orEmpty().uppercase()
        if (!PaymentStateMachine.isValidOrderNo(orderNo)) {
            _paymentNotice.value = PaymentNotice("无法确认支付", "返回地址缺少有效订单号，请从钱包或订单页刷新状态。")
            return
        }
        // Keeps the type recorded at checkout, because the return Uri carries only the order
        // number.
        store.savePendingPayment(orderNo, store.pendingPaymentType)
        checkPendingPayment(explicit = true)
    }

    fun resumePendingPayment() {
        // A single quiet attempt, used when the app comes back without a return Uri. Failures show
        // nothing.
        if (store.pendingPaymentOrder.isNotBlank()) checkPendingPayment(explicit = false)
    }

    fun clearPaymentNotice() {
        _paymentNotice.value = null
    }

    // 只有拿到支付地址且订单号有效时才记录待确认订单。
    private fun rememberExternalPayment(orderNo: String, type: String, checkoutUrl: String) {
        if (checkoutUrl.isNotBlank() && PaymentStateMachine.isValidOrderNo(orderNo)) {
            store.savePendingPayment(orderNo, type)
        }
    }

    private fun checkPendingPayment(explicit: Boolean) {
        val orderNo = store.pendingPaymentOrder
        // Returns without querying when a loop is already running or the stored order number fails
        // validation.
        if (paymentCheckRunning || !PaymentStateMachine.isValidOrderNo(orderNo)) return
        paymentCheckRunning = true
        viewModelScope.launch {
            // Explicit checks poll up to 8 times with 1.2 s between attempts, about 8.4 s of
            // waiting at most. Background resumes poll once.
            val attempts = if (explicit) 8 else 1
            var result: PaymentStatusResult? = null
            var failure: Throwable? = null
            // Polls until the payment leaves "pending"; a failed query stops polling and keeps the last known status.
            for (attempt in 0 until attempts) {
                val outcome = runCatching { api.paymentStatus(orderNo) }
                if (outcome.isFailure) {
                    failure = outcome.exceptionOrNull()
                    break
                }
                val current = outcome.getOrNull()
                result = current
                // Stops as soon as the payment leaves "pending" or the checkout step reports
                // completed or failed. Only a payment that is still pending with an unfinished
                // checkout is polled again.
                if (current == null || current.status != "pending" || current.checkoutStatus in listOf("completed", "failed")) break
                if (attempt + 1 < attempts) delay(1_200)
            }
            // Cleared before the result is applied, so a new check can start even if applying
            // leads to other work.
            paymentCheckRunning = false
            when {
                result != null -> applyPaymentStatus(result!!, explicit)
                // Background resumes fail silently; only a return from the payment page shows
                // the error.
                // 查询失败时保留待确认订单，之后仍可继续确认。
                explicit -> _paymentNotice.value = PaymentNotice(
                    title = "支付状态查询失败",
                    message = failure?.message ?: "请稍后从订单页刷新。"
                )
            }
        }
    }

    /**
     * The user is refreshed first. The decision uses the server's checkout type, or the stored
     * type when that is blank. Completed, paid-but-checkout-failed and terminal outcomes clear the
     * pending order. Pending keeps it and shows a notice only for explicit checks, so a later
     * return or resume can try again.
     */
    private fun applyPaymentStatus(status: PaymentStatusResult, explicit: Boolean) {
        _user.value = status.user
        val decision = PaymentStateMachine.decide(
            status.status,
            status.checkoutStatus,
            status.checkoutType.ifBlank { store.pendingPaymentType },
        )
        val type = decision.type
        when (decision.outcome) {
            PaymentOutcome.COMPLETED -> {
                store.clearPendingPayment()
                // A completed shop payment closes any product or order detail and opens the shop
                // on its orders tab. "vip" reloads the VIP center, and any other type reloads the
                // wallet.
                if (type == "shop") {
                    _shopProduct.value = null
                    _shopOrder.value = null
                    openShop("orders")
                } else if (type == "vip") openVip() else openWallet()
                _paymentNotice.value = PaymentNotice(
                    "支付成功",
                    if (type == "shop") "商城订单已支付，订单列表已刷新。" else if (type == "vip") "会员订单已支付，权益状态已刷新。" else "充值已经到账，钱包余额已刷新。",
                )
            }
            // The money arrived but the business step did not finish. The server's message is
            // shown if present, and the wallet is opened so the balance is visible.
            PaymentOutcome.PAID_BUT_CHECKOUT_FAILED -> {
                store.clearPendingPayment()
                _paymentNotice.value = PaymentNotice(
                    "支付已到账",
                    status.checkoutMessage.ifBlank { "业务结算尚未完成，款项已进入账户余额，可使用余额重试。" },
                )
                openWallet()
            }
            PaymentOutcome.TERMINAL_FAILURE -> {
                store.clearPendingPayment()
                _paymentNotice.value = PaymentNotice("支付未完成", "订单状态为 ${status.status}，未确认成功支付。")
            }
            PaymentOutcome.PENDING -> if (explicit) {
                _paymentNotice.value = PaymentNotice("正在确认支付", "网关结果尚未到达，客户端会在下次返回时继续刷新。")
            }
        }
    }

    /**
     * Opens with all filters at their defaults: version 0, empty query and type, generation 0,
     * number_asc sort and page 1.
     */
    fun openPokedex() {
        loadPokedex()
    }

    /**
     * Clears every pokedex flow, including the refreshing flag, so reopening starts from Loading.
     */
    fun closePokedex() {
        _pokedex.value = null
        _pokedexRefreshing.value = false
        _pokedexDetail.value = null
        _pokedexResources.value = null
        _pokedexResourceDetail.value = null
    }

    fun loadPokedex(
        versionId: Int = 0,
        query: String = "",
        type: String = "",
        generation: Int = 0,
        sort: String = "number_asc",
        page: Int = 1,
    ) {
        // With a catalog already shown, the list stays visible and only the refreshing flag is
        // raised. A failed refresh then keeps the old catalog without an error. Example: the first
        // open goes Loading then Ready, and a later search sets refreshing to true while the old
        // results stay.
        val keepCurrent = _pokedex.value is LoadState.Ready
        if (!keepCurrent) _pokedex.value = LoadState.Loading
        _pokedexRefreshing.value = keepCurrent
        viewModelScope.launch {
            runCatching { api.pokedexCatalog(versionId, query, type, generation, sort, page) }
                .onSuccess { _pokedex.value = LoadState.Ready(it) }
                .onFailure { if (!keepCurrent) _pokedex.value = LoadState.Failed(it.message ?: "图鉴加载失败") }
            // Runs after either outcome, because runCatching catches the failure.
            _pokedexRefreshing.value = false
        }
    }

    fun openPokemon(id: Int) {
        _pokedexDetail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.pokedexDetail(id) }
                .onSuccess { _pokedexDetail.value = LoadState.Ready(it) }
                .onFailure { _pokedexDetail.value = LoadState.Failed(it.message ?: "宝可梦详情加载失败") }
        }
    }

    fun closePokemon() { _pokedexDetail.value = null }

    /**
     * Each call puts the resource list through Loading. There is no keep-current path like
     * loadPokedex.
     */
    fun loadPokedexResources(
        versionId: Int,
        kind: String,
        query: String,
        filter: String,
        page: Int
    ) {
        _pokedexResources.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                api.pokedexResources(versionId, kind, query, filter, page)
            }.onSuccess { catalog ->
                _pokedexResources.value = LoadState.Ready(catalog)
            }.onFailure {
                _pokedexResources.value = LoadState.Failed(it.message ?: "资料库加载失败")
            }
        }
    }

    fun openPokedexResource(versionId: Int, kind: String, id: Int) {
        _pokedexResourceDetail.value = LoadState.Loading
        viewModelScope.launch {
            runCatching {
                api.pokedexResourceDetail(versionId, kind, id)
            }.onSuccess { resource ->
                _pokedexResourceDetail.value = LoadState.Ready(resource)
            }.onFailure {
                _pokedexResourceDetail.value = LoadState.Failed(it.message ?: "资料详情加载失败")
            }
        }
    }

    fun closePokedexResource() {
        _pokedexResourceDetail.value = null
    }

    fun loadNotifications() {
        _notifications.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.notifications() }
                .onSuccess { _notifications.value = LoadState.Ready(it) }
                .onFailure { _notifications.value = LoadState.Failed(it.message ?: "通知加载失败") }
        }
    }

    fun closeNotifications() { _notifications.value = null }

    /**
     * On success, the list is reloaded and the user is fetched again. done(null) runs only after
     * that profile request, whose failure is ignored.
     */
    fun markNotificationsRead(done: (String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.markNotificationsRead() }
                .onSuccess {
                    loadNotifications()
                    runCatching { api.me() }.onSuccess { _user.value = it }
                    done(null)
                }
                .onFailure { done(it.message ?: "操作失败") }
        }
    }

    /**
     * Resets only the flows tied to an account. Site, feed, forum, post detail, pokedex, category
     * catalog, payment notice, update state and moment comments keep their values, and SiteStore
     * is not touched here.
     */
    private fun clearAuthenticatedState() {
        // 清除所有与登录账号相关的缓存状态。
        _user.value = null
        _notifications.value = null
        _vip.value = null
        _pointsShop.value = null
        _shop.value = null
        _shopProduct.value = null
        _shopOrder.value = null
        _wallet.value = null
        _privateInbox.value = null
        _privateThread.value = null
        _submissionCenter.value = null
        _submissionEditor.value = null
        _accountSecurity.value = null
        _preferenceSettings.value = null
        _socialCenter.value = null
        _authorPage.value = null
        _authorRelations.value = null
        _moments.value = null
    }


    fun openSubmissionCenter(status: String = "all") {
        _submissionCenter.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.submissions(status) }
                .onSuccess { _submissionCenter.value = LoadState.Ready(it) }
                .onFailure { _submissionCenter.value = LoadState.Failed(it.message ?: "创作中心加载失败") }
        }
    }

    fun closeSubmissionCenter() {
        _submissionCenter.value = null
        _submissionEditor.value = null
    }

    /**
     * id defaults to 0 and is passed to api.submission unchanged.
     */
    fun openSubmissionEditor(id: Int = 0) {
        _submissionEditor.value = LoadState.Loading
        viewModelScope.launch {
            runCatching { api.submission(id) }
                .onSuccess { _submissionEditor.value = LoadState.Ready(it) }
                .onFailure { _submissionEditor.value = LoadState.Failed(it.message ?: "投稿加载失败") }
        }
    }

    /**
     * Reloads the center with the status filter it was showing, or "all" when the center is not
     * Ready.
     */
    fun closeSubmissionEditor() {
        _submissionEditor.value = null
        val status = (_submissionCenter.value as? LoadState.Ready)?.value?.status ?: "all"
        openSubmissionCenter(status)
    }

    /**
     * The draft is always saved first, and the editor takes the saved draft. For a plain save, the
     * editor is fetched again (a failure is ignored), the center keeps its filter, and then done
     * runs. For a submit, the saved id is submitted. A submit failure reports its error, but the
     * draft stays saved.
     */
    fun saveSubmission(draft: SubmissionDraft, submit: Boolean, done: (String) -> Unit) {
        viewModelScope.launch {
            runCatching { api.saveSubmission(draft) }
                .onSuccess { saved ->
                    (_submissionEditor.value as? LoadState.Ready<SubmissionEditor>)?.value?.let { current ->
                        _submissionEditor.value = LoadState.Ready(current.copy(draft = saved.draft))
                    }
                    if (!submit) {
                        runCatching { api.submission(saved.draft.id) }
                            .onSuccess { editor -> _submissionEditor.value = LoadState.Ready(editor) }
                        val status = (_submissionCenter.value as? LoadState.Ready<SubmissionCenter>)?.value?.status ?: "all"
                        openSubmissionCenter(status)
                        done(saved.message)
                    } else {
                        runCatching { api.submitSubmission(saved.draft.id) }
                            .onSuccess {
                                // A successful submit closes the editor, and the center reloads
                                // with the "all" filter.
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

    /**
     * Each of these actions reloads the center with "all", dropping any status filter that was
     * shown.
     */
    fun withdrawSubmission(id: Int, done: (String) -> Unit) {
        viewModelScope.launch {  runCatching { api.withdrawSubmission(id) }.onSuccess { done(it.message); openSubmissionCenter("all") }.onFailure { done(it.message ?: "撤回失败") } }
    }

    fun submitExistingSubmission(id: Int, done: (String) -> Unit) {
        viewModelScope.launch {  runCatching { api.submitSubmission(id) }.onSuccess { done(it.message); openSubmissionCenter("all") }.onFailure { done(it.message ?: "提交失败") } }
    }

    fun deleteSubmission(id: Int, done: (String) -> Unit) {
        // done gets the returned string directly, not a message field.
        viewModelScope.launch {  runCatching { api.deleteSubmission(id) }.onSuccess { done(it); openSubmissionCenter("all") }.onFailure { done(it.message ?: "删除失败") } }
    }

    /**
     * done gets the returned string and null, or null and an error text.
     */
    fun previewSubmission(content: String, done: (String?, String?) -> Unit) {
        viewModelScope.launch {
            runCatching { api.previewSubmission(content) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "预览失败") }
        }
    }

    /**
     * An empty list returns without calling done. Uploads run one at a time. If one fails, earlier
     * uploads stay on the server and the editor keeps the saved draft without being reloaded. The
     * success text counts the requested Uris.
     */
    fun uploadSubmissionMedia(draft: SubmissionDraft, uris: List<Uri>, done: (String) -> Unit) {
        if (uris.isEmpty()) return
        viewModelScope.launch {
            runCatching {
                // The draft is saved first so that media attach to its server id. Unsaved edits
                // are persisted even if an upload later fails, and the editor takes the saved
                // draft at once, so a later save keeps that id.
                val saved = api.saveSubmission(draft)
                (_submissionEditor.value as? LoadState.Ready<SubmissionEditor>)?.value?.let { current ->
                    _submissionEditor.value = LoadState.Ready(current.copy(draft = saved.draft))
                }
                val resolver = getApplication<Application>().contentResolver
                val submissionId = saved.draft.id
                uris.forEach { uri -> api.uploadSubmissionMedia(submissionId, uri, resolver) }
                submissionId to api.submission(submissionId)
            }.onSuccess { (_, editor) ->
                _submissionEditor.value = LoadState.Ready(editor)
                done("已上传 ${uris.size} 张图片")
                openSubmissionCenter((_submissionCenter.value as? LoadState.Ready)?.value?.status ?: "all")
            }.onFailure { done(it.message ?: "图片上传失败") }
        }
    }

    fun deleteSubmissionMedia(mediaId: Int, done: (String) -> Unit) {
        // Needs a Ready editor with a draft id, or it returns without calling done.
        val submissionId = (_submissionEditor.value as? LoadState.Ready)?.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.deleteSubmissionMedia(mediaId) }
                .onSuccess {
                    // A failed editor reload is ignored. done still gets the delete result.
                    runCatching { api.submission(submissionId) }.onSuccess { editor -> _submissionEditor.value = LoadState.Ready(editor) }
                    done(it)
                }
                .onFailure { done(it.message ?: "图片删除失败") }
        }
    }

    fun loadSubmissionRevision(revisionId: Int, done: (SubmissionRevisionDetail?, String?) -> Unit) {
        // The revision is only handed to the callback and is not stored in any flow.
        val submissionId = (_submissionEditor.value as? LoadState.Ready)?.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.submissionRevision(submissionId, revisionId) }
                .onSuccess { done(it, null) }
                .onFailure { done(null, it.message ?: "版本加载失败") }
        }
    }

    fun restoreSubmissionRevision(revisionId: Int, done: (String) -> Unit) {
        // The editor is reloaded before done runs, and a failed reload is ignored.
        val state = _submissionEditor.value as? LoadState.Ready ?: return
        val submissionId = state.value?.draft?.id ?: return
        viewModelScope.launch {
            runCatching { api.restoreSubmissionRevision(submissionId, revisionId) }
                .onSuccess { message -> runCatching { api.submission(submissionId) }.onSuccess { editor -> _submissionEditor.value = LoadState.Ready(editor) }; done(message) }
                .onFailure { error -> done(error.message ?: "版本恢复失败") }
        }
    }
}
