package cn.evlador.zibtype

import android.content.ContentResolver
import android.net.Uri
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The site's app API: each call is one route of action/zibtype-app-api, run on the IO dispatcher.
 * A successful answer carries its result under "data"; any other status throws ApiException with
 * the server's message and the HTTP status.
 */
class ZibTypeApi(private val store: SiteStore) {
    private val http = ApiHttpClient(store)

    suspend fun discover(): SiteInfo = parseSiteInfo(get("discover"))

    suspend fun checkUpdate(versionCode: Int): AppUpdateInfo = parseAppUpdateInfo(get("update", "versionCode" to versionCode))

    suspend fun feed(page: Int, query: String, category: String, pageSize: Int): FeedResult {
        val data = get("feed", "page" to page, "query" to query, "category" to category, "pageSize" to pageSize)
        return FeedResult(data.array("posts").objects().map(::parsePostSummary), data.optInt("page", page), data.optInt("pages", 1))
    }

    suspend fun me(): UserProfile = parseUserProfile(get("me").objectValue("user"))

    suspend fun coreManifest(): CoreManifest = CoreManifest(get("coreManifest").array("cores").objects().map(::parseCorePackage))

    suspend fun forum(section: Int, filter: String, page: Int): ForumFeed =
        parseForumFeed(get("forum", "section" to section, "filter" to filter, "page" to page))

    suspend fun forumTopic(id: Int): ForumTopicDetail = parseForumTopicDetail(get("forumTopic", "id" to id))

    /** Without a draft token, a topic takes no attachments. */
    suspend fun createForumTopic(sectionId: Int, title: String, content: String, tags: String, draftToken: String = ""): ActionResult =
        parseActionResult(post("createForumTopic", mapOf(
            "sectionId" to sectionId.toString(), "title" to title, "content" to content, "tags" to tags, "draftToken" to draftToken,
        )))

    suspend fun uploadForumAttachment(draftToken: String, uri: Uri, resolver: ContentResolver): ForumAttachment =
        parseForumAttachment(answer(http.uploadImage("uploadForumAttachment", uri, resolver, mapOf("draftToken" to draftToken), UploadLimits.FORUM_ATTACHMENT_BYTES)))

    suspend fun deleteForumAttachment(draftToken: String, attachmentId: Int) {
        post("deleteForumAttachment", mapOf("draftToken" to draftToken, "attachmentId" to attachmentId.toString()))
    }

    suspend fun replyForumTopic(topicId: Int, content: String, parentId: Int): ActionResult =
        parseActionResult(post("replyForumTopic", mapOf("topicId" to topicId.toString(), "content" to content, "parentId" to parentId.toString())))

    /** The new state of the reaction ("like", or the favourite) for the signed-in account. */
    suspend fun reactForum(topicId: Int, reaction: String): Boolean =
        post("reactForum", mapOf("topicId" to topicId.toString(), "reaction" to reaction)).optBoolean("active")

    suspend fun moments(): MomentFeed = parseMomentFeed(get("moments"))

    suspend fun createMoment(content: String, images: List<String>) {
        post("createMoment", mapOf("content" to content, "images" to JSONArray(images).toString()))
    }

    /** The address of the stored image. */
    suspend fun uploadMomentImage(uri: Uri, resolver: ContentResolver): String =
        answer(http.uploadImage("uploadMomentImage", uri, resolver, maxBytes = UploadLimits.MOMENT_IMAGE_BYTES)).string("url")

    suspend fun momentComments(momentId: Int): List<MomentComment> =
        get("momentComments", "momentId" to momentId).array("comments").objects().map(::parseMomentComment)

    suspend fun commentMoment(momentId: Int, content: String, parentId: Int) {
        post("commentMoment", mapOf("momentId" to momentId.toString(), "content" to content, "parentId" to parentId.toString()))
    }

    private suspend fun get(route: String, vararg params: Pair<String, Any>): JSONObject =
        call(route + params.joinToString("") { (key, value) -> "&$key=" + URLEncoder.encode(value.toString(), "UTF-8") }, "GET", emptyMap())

    private suspend fun post(route: String, fields: Map<String, String>): JSONObject = call(route, "POST", fields)

    private suspend fun call(route: String, method: String, fields: Map<String, String>): JSONObject = withContext(Dispatchers.IO) {
        answer(http.performRequest(route, method, fields))
    }

    private fun answer(response: ApiResponse): JSONObject {
        if (response.code !in 200..299) throw ApiException(response.json.string("message", "请求失败 (${response.code})"), response.code)
        return response.json.objectValue("data")
    }
}

private fun parseSiteInfo(data: JSONObject): SiteInfo {
    val features = data.objectValue("features")
    val category = data.optJSONObject("categoryModule")
    val community = data.objectValue("communityModule")
    val auth = data.objectValue("auth")
    return SiteInfo(
        name = data.string("name"),
        description = data.string("description"),
        modules = data.array("modules").objects().map {
            HomeModule(it.string("key"), it.string("title"), it.string("subtitle"), it.string("source"), it.string("layout"),
                it.string("background"), it.string("spacing"), it.string("radius"), it.array("posts").objects().map(::parsePostSummary))
        },
        shortcuts = data.array("shortcuts").objects().map { AppShortcut(it.string("title"), it.string("target")) },
        dock = data.array("dock").objects().map { DockItem(it.string("title"), it.string("target"), it.string("icon", "home")) },
        features = AppFeatures(
            features.optBoolean("privateMessages", true), features.optBoolean("submissions", true), features.optBoolean("shop", true),
            features.optBoolean("vip", true), features.optBoolean("pointsShop", true), features.optBoolean("wallet", true),
        ),
        categoryModule = category?.let {
            CategoryModule(it.optBoolean("enabled", true), it.string("title", "探索分类"), it.string("subtitle", "浏览站点主要栏目"),
                it.string("layout", "grid"), it.optInt("pageSize", 10), it.optBoolean("showPostCount", true),
                it.array("categories").objects().map(::parseAppCategory))
        },
        communityModule = CommunityModule(community.string("title", "社区板块"), community.string("subtitle", "选择感兴趣的板块，和训练师一起交流"),
            community.string("layout", "double"), community.optInt("randomCount", 8), community.optBoolean("showStats", true)),
        auth = AccountAuthSettings(
            auth.optBoolean("enabled", true), auth.string("registrationMode", "closed"), auth.optBoolean("registrationVisible"),
            auth.optBoolean("registrationEnabled"), auth.optBoolean("registrationBlocked"), auth.string("registrationMessage"),
            auth.optInt("passwordMin", 8), auth.optBoolean("passwordReset"), auth.optBoolean("emailVerification"), auth.optBoolean("inviteRequired"),
        ),
    )
}

private fun parseAuthor(data: JSONObject): Author = Author(data.optInt("id"), data.string("name"), data.string("avatar"))

private fun parsePostSummary(data: JSONObject): PostSummary = PostSummary(
    data.optInt("id"), data.string("title"), data.string("excerpt"), data.string("cover"), data.string("category"),
    data.string("date"), data.optInt("views"), data.optInt("comments"), parseAuthor(data.objectValue("author")),
)

private fun parseUserProfile(data: JSONObject): UserProfile = UserProfile(
    id = data.optInt("id"), name = data.string("name"), avatar = data.string("avatar"), group = data.string("group"),
    email = data.string("email"), points = data.optInt("points"), experience = data.optInt("experience"),
    level = data.optInt("level", 1), levelName = data.string("levelName", "新手"), levelProgress = data.optInt("levelProgress"),
    followers = data.optInt("followers"), following = data.optInt("following"), unread = data.optInt("unread"),
    notificationUnread = data.optInt("notificationUnread"), privateUnread = data.optInt("privateUnread"),
    checkedToday = data.optBoolean("checkedToday"), streak = data.optInt("streak"), vipLevel = data.optInt("vipLevel"),
    postCount = data.optInt("postCount"), balance = data.string("balance", "0.00"),
)

private fun parseForumSection(data: JSONObject): ForumSection = ForumSection(
    data.optInt("id"), data.string("title"), data.string("description"), data.string("icon"), data.string("cover"),
    data.optInt("topics"), data.optInt("replies"), data.string("latestTitle"),
)

private fun parseForumTopic(data: JSONObject): ForumTopic = ForumTopic(
    data.optInt("id"), data.string("title"), data.string("author"), data.string("section"), data.optInt("sectionId"),
    data.optInt("replies"), data.optInt("views"), data.string("created"), data.optBoolean("pinned"), data.optBoolean("essence"),
    data.string("thumbnail"),
)

private fun parseForumFeed(data: JSONObject): ForumFeed {
    val config = data.objectValue("attachmentConfig")
    return ForumFeed(
        data.array("sections").objects().map(::parseForumSection), data.array("topics").objects().map(::parseForumTopic),
        data.optInt("page", 1), data.optInt("pages", 1), data.optBoolean("random"),
        ForumAttachmentConfig(config.optBoolean("enabled"), config.optInt("maxMb", 5), config.optInt("maxCount", 6), config.array("types").strings()),
    )
}

private fun parseForumAttachment(data: JSONObject): ForumAttachment = ForumAttachment(
    data.optInt("id"), data.string("name"), data.string("url"), data.string("mime"), data.optBoolean("isImage"),
    data.optLong("size"), data.optInt("width"), data.optInt("height"), data.optLong("created"),
)

private fun parseForumReply(data: JSONObject): ForumReply = ForumReply(
    data.optInt("id"), parseAuthor(data.objectValue("author")), data.string("content"), data.string("created"),
    data.optInt("parentId"), data.string("parentName"), data.optInt("likes"),
)

private fun parseForumTopicDetail(data: JSONObject): ForumTopicDetail = ForumTopicDetail(
    parseForumTopic(data.objectValue("topic")), data.string("content"), data.array("tags").strings(), parseAuthor(data.objectValue("author")),
    data.optBoolean("locked"), data.optBoolean("liked"), data.optInt("likeCount"), data.optBoolean("favorited"), data.optInt("favoriteCount"),
    data.array("replies").objects().map(::parseForumReply), data.array("attachments").objects().map(::parseForumAttachment),
)

private fun parseActionResult(data: JSONObject): ActionResult = ActionResult(data.optInt("id"), data.string("status"), data.string("message"))

private fun parseUserMoment(data: JSONObject): UserMoment = UserMoment(
    data.optInt("id"), data.optInt("uid"), data.string("author"), data.string("avatar"), data.string("content"),
    data.array("images").strings(), data.optLong("created"), data.optInt("likes"), data.optInt("comments"), data.optBoolean("liked"),
)

private fun parseMomentFeed(data: JSONObject): MomentFeed = MomentFeed(
    data.array("items").objects().map(::parseUserMoment), data.optInt("total"), data.optInt("page", 1), data.optInt("pages", 1),
)

private fun parseMomentComment(data: JSONObject): MomentComment = MomentComment(
    data.optInt("id"), data.optInt("uid"), data.string("author"), data.string("avatar"), data.string("content"), data.string("created"),
    data.optInt("parentId"), data.string("parentName"),
)

private fun parseCorePackage(data: JSONObject): CorePackage = CorePackage(
    id = data.string("id"), system = RomSystem.valueOf(data.string("system")), name = data.string("name"),
    version = data.string("version"), abi = data.string("abi"), sizeBytes = data.optLong("sizeBytes"), url = data.string("url"),
    sha256 = data.string("sha256").lowercase(Locale.ROOT), license = data.string("license"), sourceUrl = data.string("sourceUrl"),
    runtime = data.string("runtime", "libretro"), fileName = data.string("fileName"),
)

private fun JSONObject.string(key: String, fallback: String = ""): String = optString(key, fallback)

private fun JSONObject.array(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

private fun JSONObject.objectValue(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

private fun JSONArray.strings(): List<String> = (0 until length()).map { optString(it) }.filter { it.isNotBlank() }

private fun JSONArray.values(): List<Any> = (0 until length()).mapNotNull { opt(it) }

private fun JSONObject.intValues(): Map<String, Int> = keys().asSequence().associateWith { optInt(it) }

private fun JSONObject.stringValues(): Map<String, String> = keys().asSequence().associateWith { optString(it) }

private fun Boolean.formValue(): String = if (this) "1" else "0"
