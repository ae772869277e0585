package cn.evlador.zibtype

import android.content.ContentResolver
import android.net.Uri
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

    suspend fun me(): UserProfile = parseUserProfile(get("me").objectValue("user"))

    suspend fun login(identity: String, password: String): UserProfile =
        signIn(post("login", mapOf("identity" to identity, "password" to password)))

    suspend fun requestAuthCode(email: String, purpose: String): AuthCodeResult {
        val data = post("authCode", mapOf("email" to email, "purpose" to purpose))
        return AuthCodeResult(data.optBoolean("sent"), data.optInt("expires"), data.string("message"))
    }

    suspend fun register(name: String, email: String, password: String, confirm: String, code: String, invite: String): UserProfile =
        signIn(post("register", mapOf("name" to name, "email" to email, "password" to password, "confirm" to confirm, "code" to code, "invite" to invite)))

    suspend fun resetPassword(email: String, code: String, password: String, confirm: String): String =
        post("resetPassword", mapOf("email" to email, "code" to code, "password" to password, "confirm" to confirm)).string("message")

    /** Ends the session on the site; the token is dropped even when the site cannot be reached. */
    suspend fun logout() {
        try { post("logout", emptyMap()) } finally { store.clearSession() }
    }

    suspend fun accountSettings(): AccountSecurityCenter {
        val data = get("accountSettings")
        return AccountSecurityCenter(parseUserProfile(data.objectValue("account")), data.string("username"), parseAuthSettings(data.objectValue("auth")),
            parseAuthorProfileSettings(data.objectValue("profile")), data.array("logs").objects().map(::parseSecurityLog))
    }

    suspend fun saveAccountProfile(profile: AuthorProfileSettings): AccountProfileSaveResult {
        val data = post("saveAccountProfile", mapOf(
            "avatar" to profile.avatar, "cover" to profile.cover, "bio" to profile.bio, "website" to profile.website, "github" to profile.github,
            "weibo" to profile.weibo, "bilibili" to profile.bilibili, "douyin" to profile.douyin, "showFollowers" to profile.showFollowers.formValue(),
            "showFollowing" to profile.showFollowing.formValue(), "showFavorites" to profile.showFavorites.formValue(),
            "showDownloads" to profile.showDownloads.formValue(), "showCommerceStats" to profile.showCommerceStats.formValue(),
        ))
        return AccountProfileSaveResult(parseAuthorProfileSettings(data.objectValue("profile")), data.string("message"))
    }

    suspend fun saveAccountIdentity(screenName: String, email: String, currentPassword: String): AccountIdentitySaveResult {
        val data = post("saveAccountIdentity", mapOf("screenName" to screenName, "email" to email, "currentPassword" to currentPassword))
        return AccountIdentitySaveResult(parseUserProfile(data.objectValue("account")), data.string("username"),
            data.array("logs").objects().map(::parseSecurityLog), data.string("message"))
    }

    /** The site ends every session of the account when its password changes, so the token goes too. */
    suspend fun changeAccountPassword(currentPassword: String, password: String, confirm: String): String =
        post("changePassword", mapOf("currentPassword" to currentPassword, "password" to password, "confirm" to confirm)).string("message")
            .also { store.clearSession() }

    /** Uploads an avatar or cover image; the answer is the stored image's URL. */
    suspend fun uploadProfileImage(uri: Uri, resolver: ContentResolver): String =
        answer(http.uploadImage("uploadProfileImage", uri, resolver, maxBytes = UploadLimits.MOMENT_IMAGE_BYTES)).string("url")

    suspend fun preferenceSettings(): PreferenceSettings {
        val data = get("preferenceSettings")
        val notifications = data.objectValue("notifications")
        return PreferenceSettings(
            parseVerification(data.objectValue("verification")),
            NotificationSettings(
                notifications.optBoolean("enabled", true),
                notifications.array("categories").objects().map { NotificationCategory(it.string("key"), it.string("label"), it.optBoolean("enabled", true)) },
                parseNotificationPreferences(notifications.objectValue("preferences")),
            ),
        )
    }

    suspend fun submitVerification(type: String, title: String, reason: String, evidenceUrl: String): VerificationSaveResult {
        val data = post("submitVerification", mapOf("type" to type, "title" to title, "reason" to reason, "evidenceUrl" to evidenceUrl))
        return VerificationSaveResult(parseVerification(data.objectValue("verification")), data.string("message"))
    }

    suspend fun cancelVerification(): VerificationSaveResult {
        val data = post("cancelVerification", emptyMap())
        return VerificationSaveResult(parseVerification(data.objectValue("verification")), data.string("message"))
    }

    /** Each switch travels as site_<category> / email_<category> = 1 or 0. */
    suspend fun saveNotificationPreferences(preferences: NotificationPreferences): NotificationPreferenceSaveResult {
        val fields = preferences.site.map { (key, on) -> "site_$key" to on.formValue() } + preferences.email.map { (key, on) -> "email_$key" to on.formValue() } +
            listOf("quietEnabled" to preferences.quietEnabled.formValue(), "quietStart" to preferences.quietStart, "quietEnd" to preferences.quietEnd)
        val data = post("saveNotificationPreferences", fields.toMap())
        return NotificationPreferenceSaveResult(parseNotificationPreferences(data.objectValue("preferences")), data.string("message"))
    }

    suspend fun checkin(): CheckinResult {
        val data = post("checkin", emptyMap())
        return CheckinResult(parseUserProfile(data.objectValue("user")), data.optInt("reward"), data.optBoolean("already"))
    }

    suspend fun notifications(): NotificationFeed {
        val data = get("notifications")
        return NotificationFeed(data.array("items").objects().map {
            NotificationItem(it.optInt("id"), it.string("type"), it.string("category"), it.string("content"), it.optBoolean("read"),
                it.string("created"), parseAuthor(it.objectValue("actor")), it.optInt("topicId"), it.optInt("postId"))
        }, data.optInt("unread"))
    }

    suspend fun markNotificationsRead() {
        post("markNotificationsRead", emptyMap())
    }

    suspend fun privateInbox(): PrivateInbox {
        val data = get("privateInbox")
        return PrivateInbox(data.array("conversations").objects().map {
            PrivateConversation(it.optInt("id"), parseAuthor(it.objectValue("other")), it.string("lastContent"), it.optInt("lastSenderId"),
                it.optInt("unread"), it.optLong("updated"))
        }, data.optInt("unread"), data.optBoolean("enabled", true), data.optInt("minimumLevel"), data.optInt("interval"))
    }

    suspend fun privateThread(id: Int): PrivateThread {
        val data = get("privateThread", "id" to id)
        return PrivateThread(data.optInt("id"), parseAuthor(data.objectValue("other")), data.array("messages").objects().map {
            PrivateMessage(it.optInt("id"), it.optInt("senderId"), it.optInt("receiverId"), it.string("content"), it.optBoolean("read"), it.optLong("created"))
        }, data.optBoolean("blocked"), data.optBoolean("blockedByOther"), data.optBoolean("enabled", true), data.optInt("minimumLevel"),
            parseUserProfile(data.objectValue("user")))
    }

    /** The answer is the id of the conversation the message went to. */
    suspend fun sendPrivateMessage(recipient: String, content: String): Int =
        post("sendPrivateMessage", mapOf("recipient" to recipient, "content" to content)).optInt("id")

    suspend fun deletePrivateMessage(messageId: Int): String =
        post("deletePrivateMessage", mapOf("messageId" to messageId.toString())).string("message")

    suspend fun blockPrivateUser(userId: Int, active: Boolean): String =
        post("blockPrivateUser", mapOf("userId" to userId.toString(), "active" to active.formValue())).string("message")

    /** Login and registration answer the session token beside the account; the token is kept in the store. */
    private fun signIn(data: JSONObject): UserProfile {
        store.accessToken = data.string("token")
        return parseUserProfile(data.objectValue("user"))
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
        auth = parseAuthSettings(auth),
    )
}

private fun parseAuthSettings(auth: JSONObject): AccountAuthSettings = AccountAuthSettings(
    auth.optBoolean("enabled", true), auth.string("registrationMode", "closed"), auth.optBoolean("registrationVisible"),
    auth.optBoolean("registrationEnabled"), auth.optBoolean("registrationBlocked"), auth.string("registrationMessage"),
    auth.optInt("passwordMin", 8), auth.optBoolean("passwordReset"), auth.optBoolean("emailVerification"), auth.optBoolean("inviteRequired"),
)

private fun parseAuthorProfileSettings(data: JSONObject): AuthorProfileSettings = AuthorProfileSettings(
    data.string("avatar"), data.string("cover"), data.string("bio"), data.string("website"), data.string("github"), data.string("weibo"),
    data.string("bilibili"), data.string("douyin"), data.optBoolean("showFollowers", true), data.optBoolean("showFollowing", true),
    data.optBoolean("showFavorites"), data.optBoolean("showDownloads"), data.optBoolean("showCommerceStats"), data.optBoolean("verified"),
    data.string("verifiedType"), data.string("verifiedTitle"), data.optInt("followers"), data.optInt("following"), data.optInt("level", 1),
    data.optInt("vipLevel"), data.string("permalink"),
)

private fun parseSecurityLog(data: JSONObject): AccountSecurityLog = AccountSecurityLog(
    data.string("action"), data.string("label"), data.optBoolean("success", true), data.string("detail"), data.string("device"), data.optLong("created"),
)

private fun parseVerification(data: JSONObject): AuthorVerification = AuthorVerification(
    data.optBoolean("enabled"), data.string("notice"), data.optBoolean("verified"), data.string("verifiedType"), data.string("verifiedTitle"),
    data.optJSONObject("application")?.let {
        VerificationApplication(it.optInt("id"), it.string("verifyType"), it.string("displayTitle"), it.string("reason"), it.string("evidenceUrl"),
            it.string("status"), it.string("statusLabel"), it.string("adminNote"), it.optLong("created"), it.optLong("updated"), it.optLong("reviewedAt"))
    },
)

private fun parseNotificationPreferences(data: JSONObject): NotificationPreferences {
    fun switches(key: String) = data.objectValue(key).let { map -> map.keys().asSequence().associateWith { map.optBoolean(it) } }
    return NotificationPreferences(switches("site"), switches("email"), data.optBoolean("quietEnabled"), data.string("quietStart"), data.string("quietEnd"))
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

private fun JSONObject.string(key: String, fallback: String = ""): String = optString(key, fallback)

private fun JSONObject.array(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

private fun JSONObject.objectValue(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

private fun JSONArray.strings(): List<String> = (0 until length()).map { optString(it) }.filter { it.isNotBlank() }

private fun JSONArray.values(): List<Any> = (0 until length()).mapNotNull { opt(it) }

private fun JSONObject.intValues(): Map<String, Int> = keys().asSequence().associateWith { optInt(it) }

private fun JSONObject.stringValues(): Map<String, String> = keys().asSequence().associateWith { optString(it) }

private fun Boolean.formValue(): String = if (this) "1" else "0"
