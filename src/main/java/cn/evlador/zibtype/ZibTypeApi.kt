package cn.evlador.zibtype

import java.net.URLEncoder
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

    /** Roots whose subcategories the API leaves out are filled from the site's navigation menu (its home page). */
    suspend fun categoryCatalog(roots: List<AppCategory>): List<AppCategory> =
        if (roots.none { it.needsCategoryNavigation() }) roots
        else parseCategoryNavigation(http.getPublicPage("/"), SiteStore.normalize(store.siteUrl), roots)

    suspend fun post(id: Int): PostDetail = parsePostDetail(get("post", "id" to id))

    suspend fun react(postId: Int, reaction: String): Boolean =
        post("react", mapOf("postId" to postId.toString(), "reaction" to reaction)).optBoolean("active")

    suspend fun comment(postId: Int, author: String, email: String, website: String, text: String, parentId: Int): String = post(
        "comment",
        mapOf("postId" to postId.toString(), "author" to author, "email" to email, "website" to website, "text" to text, "parentId" to parentId.toString()),
    ).string("status")

    suspend fun socialCenter(section: String): SocialCenter {
        val data = get("socialCenter", "section" to section)
        val counts = data.objectValue("counts")
        return SocialCenter(
            data.string("section", section), parseUserProfile(data.objectValue("account")),
            SocialCounts(counts.optInt("articles"), counts.optInt("topics"), counts.optInt("following"), counts.optInt("followers")),
            data.array("posts").objects().map(::parsePostSummary), data.array("topics").objects().map(::parseForumTopic),
            data.array("people").objects().map(::parseSocialPerson),
        )
    }

    suspend fun authorProfile(uid: Int): AuthorPage {
        val data = get("authorProfile", "uid" to uid)
        return AuthorPage(parsePublicAuthor(data.objectValue("author")), data.array("posts").objects().map(::parsePostSummary),
            topics = data.array("topics").objects().map(::parseForumTopic))
    }

    suspend fun authorRelations(uid: Int, type: String, page: Int): AuthorRelationFeed {
        val data = get("authorRelations", "uid" to uid, "type" to type, "page" to page)
        return AuthorRelationFeed(data.optInt("authorId", uid), data.string("authorName"), data.string("type", type), data.optBoolean("private"),
            data.array("items").objects().map(::parseSocialPerson), data.optInt("total"), data.optInt("page", page), data.optInt("pages", 1))
    }

    suspend fun followAuthor(uid: Int): FollowResult {
        val data = post("followAuthor", mapOf("uid" to uid.toString()))
        return FollowResult(data.optBoolean("active"), data.optInt("followers"), parseUserProfile(data.objectValue("account")), data.string("message"))
    }

    suspend fun me(): UserProfile = parseUserProfile(get("me").objectValue("user"))

    private suspend fun get(route: String, vararg params: Pair<String, Any>): JSONObject =
        call(route + params.joinToString("") { (key, value) -> "&$key=" + URLEncoder.encode(value.toString(), "UTF-8") }, "GET", emptyMap())

    private suspend fun post(route: String, fields: Map<String, String>): JSONObject = call(route, "POST", fields)

    private suspend fun call(route: String, method: String, fields: Map<String, String>): JSONObject = withContext(Dispatchers.IO) {
        val response = http.performRequest(route, method, fields)
        if (response.code !in 200..299) throw ApiException(response.json.string("message", "请求失败 (${response.code})"), response.code)
        response.json.objectValue("data")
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

private fun parsePostDetail(data: JSONObject): PostDetail {
    fun neighbor(key: String) = data.optJSONObject(key)?.let { NeighborPost(it.optInt("id"), it.string("title")) }
    return PostDetail(
        parsePostSummary(data.objectValue("post")), data.string("html"), data.array("tags").strings(), data.optBoolean("liked"),
        data.optBoolean("collected"), data.optInt("likeCount"), data.optInt("favoriteCount"), data.string("copyright"),
        data.optBoolean("copyrightEnabled"), data.array("resources").objects().map { ResourceLink(it.string("label"), it.string("code"), it.string("url")) },
        data.string("resourceMode", "link"), data.array("qrImages").strings(), data.string("qrNote"), neighbor("previous"), neighbor("next"),
        data.array("related").objects().map(::parsePostSummary), data.optInt("readingMinutes", 1), data.optInt("effectiveViews"),
        data.array("comments").objects().map {
            CommentItem(it.optInt("id"), it.string("author"), it.string("avatar"), it.string("text"), it.string("date"), it.optInt("parent"))
        },
    )
}

private fun parseForumTopic(data: JSONObject): ForumTopic = ForumTopic(
    data.optInt("id"), data.string("title"), data.string("author"), data.string("section"), data.optInt("sectionId"), data.optInt("replies"),
    data.optInt("views"), data.string("created"), data.optBoolean("pinned"), data.optBoolean("essence"), data.string("thumbnail"),
)

private fun parseSocialPerson(data: JSONObject): SocialPerson = SocialPerson(
    data.optInt("id"), data.string("name"), data.string("username"), data.string("avatar"), data.string("bio"), data.optBoolean("verified"),
    data.optInt("level", 1), data.optInt("vipLevel"), data.optBoolean("following"),
)

private fun parsePublicAuthor(data: JSONObject): PublicAuthor {
    val stats = data.objectValue("stats")
    return PublicAuthor(
        data.optInt("id"), data.string("name"), data.string("username"), data.string("avatar"), data.string("cover"), data.string("bio"),
        data.string("website"), data.string("github"), data.string("weibo"), data.string("bilibili"), data.string("douyin"),
        data.optBoolean("verified"), data.string("verifiedTitle"), data.optInt("level", 1), data.optInt("vipLevel"), data.optBoolean("vipActive"),
        data.optInt("followers"), data.optInt("following"), data.optLong("joined"), data.optBoolean("isSelf"), data.optBoolean("isFollowing"),
        data.optBoolean("followersPublic", true), data.optBoolean("followingPublic", true),
        AuthorStats(stats.optInt("posts"), stats.optInt("views"), stats.optInt("comments"), stats.optInt("downloads"), stats.optInt("topics")),
    )
}

private fun parseUserProfile(data: JSONObject): UserProfile = UserProfile(
    id = data.optInt("id"), name = data.string("name"), avatar = data.string("avatar"), group = data.string("group"),
    email = data.string("email"), points = data.optInt("points"), experience = data.optInt("experience"),
    level = data.optInt("level", 1), levelName = data.string("levelName", "新手"), levelProgress = data.optInt("levelProgress"),
    followers = data.optInt("followers"), following = data.optInt("following"), unread = data.optInt("unread"),
    notificationUnread = data.optInt("notificationUnread"), privateUnread = data.optInt("privateUnread"),
    checkedToday = data.optBoolean("checkedToday"), streak = data.optInt("streak"), vipLevel = data.optInt("vipLevel"),
    postCount = data.optInt("postCount"), balance = data.string("balance", "0.00"),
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
