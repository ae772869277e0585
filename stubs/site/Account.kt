// The site stand-in's account part: sign-in with sessions, registration by e-mail code (and invite
// code where the site asks for one), password reset, profile and identity, avatar and cover uploads,
// verification applications, notification preferences, daily check-in, notifications and private
// messages with blocking. Everything is read from and stored in SiteStub.data (users, sessions and
// the "account" key of site.json). The stand-in has no mail: each code it "sends" is written to its
// log, and kept under account.codes.
package stubs.site

import java.time.LocalDate
import java.util.UUID
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

internal val accountRoutes = setOf(
    "login", "authCode", "register", "resetPassword", "logout", "accountSettings", "saveAccountProfile", "saveAccountIdentity",
    "changePassword", "uploadProfileImage", "preferenceSettings", "submitVerification", "cancelVerification",
    "saveNotificationPreferences", "checkin", "notifications", "markNotificationsRead", "privateInbox", "privateThread",
    "sendPrivateMessage", "deletePrivateMessage", "blockPrivateUser",
)

private const val CODE_SECONDS = 300
private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
private val PROFILE_TEXT = listOf("cover", "bio", "website", "github", "weibo", "bilibili", "douyin")
private val PROFILE_SWITCHES = mapOf("showFollowers" to true, "showFollowing" to true, "showFavorites" to false, "showDownloads" to false, "showCommerceStats" to false)

internal fun SiteStub.account(route: String, params: Map<String, String>, token: String): JSONObject {
    val p = { key: String -> params[key].orEmpty() }
    when (route) {
        "login" -> return login(p("identity").trim(), p("password"))
        "authCode" -> return authCode(p("email").trim(), p("purpose"))
        "register" -> return register(p)
        "resetPassword" -> return resetPassword(p)
        "logout" -> {
            data.getJSONObject("sessions").remove(token)
            return message("已退出登录")
        }
    }
    val user = signedIn(token)
    return when (route) {
        "accountSettings" -> JSONObject().put("account", profile(user)).put("username", username(user))
            .put("auth", data.getJSONObject("site").optJSONObject("auth") ?: JSONObject()).put("profile", authorProfile(user)).put("logs", logs(user))
        "saveAccountProfile" -> saveProfile(user, p)
        "saveAccountIdentity" -> saveIdentity(user, p)
        "changePassword" -> {
            checkCurrentPassword(user, p("currentPassword"))
            checkNewPassword(p("password"), p("confirm"))
            user.put("password", p("password"))
            endSessions(user)
            securityLog(user, "password", "修改密码", true)
            message("密码已修改，请重新登录")
        }
        "uploadProfileImage" -> {
            val file = params["file"] ?: throw SiteError(400, "请选择图片")
            if (!p("fileType").startsWith("image/")) throw SiteError(415, "仅支持图片文件")
            JSONObject().put("url", url + "uploads/" + file)
        }
        "preferenceSettings" -> JSONObject().put("verification", verification(user)).put("notifications", JSONObject().put("enabled", true)
            .put("categories", state().optJSONArray("notificationCategories") ?: JSONArray()).put("preferences", preferences(user)))
        "submitVerification" -> submitVerification(user, p)
        "cancelVerification" -> {
            val application = user.optJSONObject("verification")?.optJSONObject("application")
            if (application?.optString("status") != "pending") throw SiteError(409, "没有审核中的认证申请")
            application.put("status", "cancelled").put("statusLabel", "已撤销").put("updated", now())
            JSONObject().put("verification", verification(user)).put("message", "认证申请已撤销")
        }
        "saveNotificationPreferences" -> savePreferences(user, p)
        "checkin" -> checkin(user)
        "notifications" -> {
            val items = notificationsOf(user).sortedWith(compareByDescending<JSONObject> { it.optString("created") }.thenByDescending { it.optInt("id") })
            JSONObject().put("items", array(items.map(::notificationJson))).put("unread", items.count { !it.optBoolean("read") })
        }
        "markNotificationsRead" -> {
            notificationsOf(user).forEach { it.put("read", true) }
            user.put("notificationUnread", 0)
            message("全部通知已读")
        }
        "privateInbox" -> inbox(user)
        "privateThread" -> thread(user, conversation(user, p("id").toIntOrNull() ?: 0))
        "sendPrivateMessage" -> sendPrivateMessage(user, p("recipient").trim(), p("content").trim())
        "deletePrivateMessage" -> {
            val id = p("messageId").toIntOrNull() ?: 0
            val found = conversations().filter { user.optInt("id") in ids(it.optJSONArray("users")) }
                .flatMap { objects(it.optJSONArray("messages")) }.firstOrNull { it.optInt("id") == id && !hiddenFor(it, user) }
                ?: throw SiteError(404, "消息不存在")
            found.put("hiddenFor", (found.optJSONArray("hiddenFor") ?: JSONArray()).put(user.optInt("id")))
            user.put("privateUnread", privateUnread(user))
            message("消息已删除")
        }
        "blockPrivateUser" -> {
            val other = user(p("userId").toIntOrNull() ?: 0)?.takeIf { it !== user } ?: throw SiteError(404, "用户不存在")
            val blocked = ids(user.optJSONArray("blocked")).filter { it != other.optInt("id") }.toMutableList()
            if (p("active") == "1") blocked += other.optInt("id")
            user.put("blocked", JSONArray(blocked))
            message(if (p("active") == "1") "已屏蔽 ${other.optString("name")}" else "已取消屏蔽 ${other.optString("name")}")
        }
        else -> throw SiteError(404, "未知接口")
    }
}

// ---- sign-in, registration, password ----

private fun SiteStub.login(identity: String, password: String): JSONObject {
    val user = users().firstOrNull { it.optString("email").equals(identity, true) || username(it).equals(identity, true) }
    if (user == null || user.optString("password") != password) {
        user?.let { securityLog(it, "login", "登录", false) }
        throw SiteError(401, "登录失败：账号或密码错误")
    }
    securityLog(user, "login", "登录", true)
    return session(user)
}

private fun SiteStub.authCode(email: String, purpose: String): JSONObject {
    if (!EMAIL.matches(email)) throw SiteError(422, "请输入有效的邮箱地址")
    val known = users().any { it.optString("email").equals(email, true) }
    when (purpose) {
        "register" -> { checkRegistrationOpen(); if (known) throw SiteError(409, "该邮箱已注册") }
        "reset" -> if (!known) throw SiteError(404, "该邮箱尚未注册")
        else -> throw SiteError(400, "未知的验证码用途")
    }
    val code = (100000 + Random.nextInt(900000)).toString()
    codes().put("$purpose:${email.lowercase()}", JSONObject().put("code", code).put("expires", now() + CODE_SECONDS))
    log("mail to $email ($purpose): 验证码 $code")
    return JSONObject().put("sent", true).put("expires", CODE_SECONDS).put("message", "验证码已发送至 $email")
}

private fun SiteStub.register(p: (String) -> String): JSONObject {
    val auth = checkRegistrationOpen()
    val name = p("name").trim()
    val email = p("email").trim()
    if (name.isEmpty() || name.length > 32) throw SiteError(422, "昵称不能为空，且不能超过 32 个字")
    if (!EMAIL.matches(email)) throw SiteError(422, "请输入有效的邮箱地址")
    if (users().any { it.optString("email").equals(email, true) }) throw SiteError(409, "该邮箱已注册")
    checkNewPassword(p("password"), p("confirm"))
    val invites = state().optJSONArray("invites") ?: JSONArray()
    val invite = (0 until invites.length()).firstOrNull { invites.optString(it) == p("invite").trim() }
    if (auth.optBoolean("inviteRequired") && invite == null) throw SiteError(422, "邀请码无效或已被使用")
    if (auth.optBoolean("emailVerification")) takeCode(email, "register", p("code"))
    if (auth.optBoolean("inviteRequired")) invites.remove(invite!!)
    val id = (users().maxOfOrNull { it.optInt("id") } ?: 0) + 1
    val login = email.substringBefore('@').lowercase().let { base -> if (users().any { username(it) == base }) "$base$id" else base }
    val user = JSONObject().put("id", id).put("name", name).put("username", login).put("email", email).put("password", p("password"))
        .put("group", "训练师").put("avatar", "").put("points", 0).put("experience", 0).put("level", 1).put("levelName", "新手")
        .put("levelProgress", 0).put("following", JSONArray()).put("balance", "0.00")
    data.getJSONArray("users").put(user)
    log("registered user $id <$email>")
    return session(user)
}

private fun SiteStub.resetPassword(p: (String) -> String): JSONObject {
    val email = p("email").trim()
    val user = users().firstOrNull { it.optString("email").equals(email, true) } ?: throw SiteError(404, "该邮箱尚未注册")
    checkNewPassword(p("password"), p("confirm"))
    takeCode(email, "reset", p("code"))
    user.put("password", p("password"))
    endSessions(user)
    securityLog(user, "reset", "找回密码", true)
    return message("密码已重置，请使用新密码登录")
}

private fun SiteStub.checkRegistrationOpen(): JSONObject {
    val auth = data.getJSONObject("site").optJSONObject("auth") ?: JSONObject()
    if (!auth.optBoolean("registrationEnabled") || auth.optBoolean("registrationBlocked")) {
        throw SiteError(403, auth.optString("registrationMessage").ifBlank { "站点当前未开放注册" })
    }
    return auth
}

private fun SiteStub.checkNewPassword(password: String, confirm: String) {
    val min = data.getJSONObject("site").optJSONObject("auth")?.optInt("passwordMin", 8) ?: 8
    if (password.length < min || password.none { it.isLetter() } || password.none { it.isDigit() }) {
        throw SiteError(422, "密码不符合要求：至少 $min 位，并同时包含字母和数字")
    }
    if (password != confirm) throw SiteError(422, "两次输入的密码不一致")
}

private fun SiteStub.checkCurrentPassword(user: JSONObject, password: String) {
    if (user.optString("password") == password) return
    securityLog(user, "verify", "验证当前密码", false)
    throw SiteError(403, "当前密码不正确")
}

/** A code is good once, for its e-mail and purpose, until it expires. */
private fun SiteStub.takeCode(email: String, purpose: String, code: String) {
    val key = "$purpose:${email.lowercase()}"
    val sent = codes().optJSONObject(key)
    if (sent == null || sent.optString("code") != code.trim() || sent.optLong("expires") < now()) throw SiteError(422, "验证码错误或已过期")
    codes().remove(key)
}

private fun SiteStub.session(user: JSONObject): JSONObject {
    val token = UUID.randomUUID().toString().replace("-", "")
    data.getJSONObject("sessions").put(token, user.optInt("id"))
    return JSONObject().put("token", token).put("user", profile(user))
}

private fun SiteStub.endSessions(user: JSONObject) {
    val sessions = data.getJSONObject("sessions")
    sessions.keySet().filter { sessions.optInt(it) == user.optInt("id") }.forEach(sessions::remove)
}

// ---- profile, identity, security log ----

internal fun SiteStub.username(user: JSONObject): String = user.optString("username").ifEmpty { user.optString("email").substringBefore('@') }

private fun SiteStub.authorProfile(user: JSONObject): JSONObject {
    val saved = user.optJSONObject("profile") ?: JSONObject()
    val shown = profile(user)
    val verification = verification(user)
    val profile = JSONObject().put("avatar", user.optString("avatar"))
    PROFILE_TEXT.forEach { profile.put(it, saved.optString(it)) }
    PROFILE_SWITCHES.forEach { (key, default) -> profile.put(key, saved.optBoolean(key, default)) }
    return profile.put("verified", verification.optBoolean("verified")).put("verifiedType", verification.optString("verifiedType"))
        .put("verifiedTitle", verification.optString("verifiedTitle")).put("followers", shown.optInt("followers"))
        .put("following", shown.optInt("following")).put("level", shown.optInt("level")).put("vipLevel", shown.optInt("vipLevel"))
        .put("permalink", url + "author/" + username(user))
}

private fun SiteStub.saveProfile(user: JSONObject, p: (String) -> String): JSONObject {
    if (p("bio").length > 500) throw SiteError(422, "创作简介不能超过 500 字")
    val links = listOf("avatar", "cover", "website")
    links.firstOrNull { p(it).isNotBlank() && !p(it).trim().matches(Regex("https?://\\S+")) }?.let { throw SiteError(422, "链接需以 http:// 或 https:// 开头") }
    val saved = user.optJSONObject("profile") ?: JSONObject().also { user.put("profile", it) }
    PROFILE_TEXT.forEach { saved.put(it, p(it).trim()) }
    PROFILE_SWITCHES.keys.forEach { saved.put(it, p(it) == "1") }
    user.put("avatar", p("avatar").trim())
    return JSONObject().put("profile", authorProfile(user)).put("message", "公开资料已保存")
}

private fun SiteStub.saveIdentity(user: JSONObject, p: (String) -> String): JSONObject {
    checkCurrentPassword(user, p("currentPassword"))
    val name = p("screenName").trim()
    val email = p("email").trim()
    if (name.isEmpty() || name.length > 32) throw SiteError(422, "昵称不能为空，且不能超过 32 个字")
    if (!EMAIL.matches(email)) throw SiteError(422, "请输入有效的邮箱地址")
    if (users().any { it !== user && it.optString("email").equals(email, true) }) throw SiteError(409, "该邮箱已被其他账户使用")
    // The user name stays what it was: one derived from the old e-mail is kept before it changes.
    user.put("username", username(user)).put("name", name).put("email", email)
    securityLog(user, "identity", "修改账户信息", true)
    return JSONObject().put("account", profile(user)).put("username", username(user)).put("logs", logs(user)).put("message", "账户信息已更新")
}

private fun SiteStub.securityLog(user: JSONObject, action: String, label: String, success: Boolean) {
    val logs = user.optJSONArray("securityLogs") ?: JSONArray().also { user.put("securityLogs", it) }
    logs.put(JSONObject().put("action", action).put("label", label).put("success", success).put("detail", if (success) "成功" else "失败")
        .put("device", "ZibType App").put("created", now()))
    while (logs.length() > 20) logs.remove(0)
}

private fun SiteStub.logs(user: JSONObject) = array(objects(user.optJSONArray("securityLogs")).reversed())

// ---- verification, notification preferences, check-in ----

private fun SiteStub.verification(user: JSONObject): JSONObject {
    val settings = state().optJSONObject("verification") ?: JSONObject()
    val mine = user.optJSONObject("verification") ?: JSONObject()
    return JSONObject().put("enabled", settings.optBoolean("enabled")).put("notice", settings.optString("notice"))
        .put("verified", mine.optBoolean("verified")).put("verifiedType", mine.optString("verifiedType"))
        .put("verifiedTitle", mine.optString("verifiedTitle")).put("application", mine.optJSONObject("application") ?: JSONObject.NULL)
}

private fun SiteStub.submitVerification(user: JSONObject, p: (String) -> String): JSONObject {
    if (state().optJSONObject("verification")?.optBoolean("enabled") != true) throw SiteError(403, "认证申请暂未开放")
    val mine = user.optJSONObject("verification") ?: JSONObject().also { user.put("verification", it) }
    if (mine.optBoolean("verified")) throw SiteError(409, "你已经是认证作者")
    if (mine.optJSONObject("application")?.optString("status") == "pending") throw SiteError(409, "已有审核中的认证申请")
    val title = p("title").trim()
    val reason = p("reason").trim()
    val evidence = p("evidenceUrl").trim()
    if (title.isEmpty() || title.length > 60) throw SiteError(422, "请填写认证名称")
    if (reason.length < 20 || reason.length > 360) throw SiteError(422, "申请理由需 20 到 360 字")
    if (evidence.isNotEmpty() && !evidence.matches(Regex("https?://\\S+"))) throw SiteError(422, "证明链接需以 http:// 或 https:// 开头")
    // The form sends the label of the chosen kind.
    val type = when (p("type")) { "机构认证", "organization" -> "organization"; "业务认证", "business" -> "business"; else -> "personal" }
    val id = users().mapNotNull { it.optJSONObject("verification")?.optJSONObject("application")?.optInt("id") }.maxOrNull()?.plus(1) ?: 1
    mine.put("application", JSONObject().put("id", id).put("verifyType", type).put("displayTitle", title).put("reason", reason)
        .put("evidenceUrl", evidence).put("status", "pending").put("statusLabel", "审核中").put("adminNote", "")
        .put("created", now()).put("updated", now()).put("reviewedAt", 0))
    return JSONObject().put("verification", verification(user)).put("message", "认证申请已提交，请等待审核")
}

private fun SiteStub.preferences(user: JSONObject): JSONObject {
    val saved = user.optJSONObject("preferences") ?: JSONObject()
    val site = JSONObject()
    val email = JSONObject()
    for (category in objects(state().optJSONArray("notificationCategories"))) {
        val key = category.optString("key")
        site.put(key, saved.optJSONObject("site")?.optBoolean(key, category.optBoolean("enabled", true)) ?: category.optBoolean("enabled", true))
        email.put(key, saved.optJSONObject("email")?.optBoolean(key) ?: false)
    }
    return JSONObject().put("site", site).put("email", email).put("quietEnabled", saved.optBoolean("quietEnabled"))
        .put("quietStart", saved.optString("quietStart", "22:00")).put("quietEnd", saved.optString("quietEnd", "08:00"))
}

private fun SiteStub.savePreferences(user: JSONObject, p: (String) -> String): JSONObject {
    val quietEnabled = p("quietEnabled") == "1"
    val time = Regex("([01]\\d|2[0-3]):[0-5]\\d")
    if (quietEnabled && (!p("quietStart").matches(time) || !p("quietEnd").matches(time))) throw SiteError(422, "免打扰时间格式应为 HH:mm")
    val current = preferences(user)
    val site = current.getJSONObject("site")
    val email = current.getJSONObject("email")
    for (key in site.keySet().toList()) {
        if (p("site_$key").isNotEmpty()) site.put(key, p("site_$key") == "1")
        if (p("email_$key").isNotEmpty()) email.put(key, p("email_$key") == "1")
    }
    current.put("quietEnabled", quietEnabled)
    if (quietEnabled) current.put("quietStart", p("quietStart")).put("quietEnd", p("quietEnd"))
    user.put("preferences", current)
    return JSONObject().put("preferences", current).put("message", "通知设置已保存")
}

/** Points once a day; a second check-in the same day grants nothing. */
private fun SiteStub.checkin(user: JSONObject): JSONObject {
    val today = LocalDate.now()
    val last = user.optString("lastCheckin")
    if (last == today.toString() || (last.isEmpty() && user.optBoolean("checkedToday"))) {
        return JSONObject().put("user", profile(user)).put("reward", 0).put("already", true)
    }
    val reward = state().optInt("checkinReward", 10)
    val streak = if (last.isEmpty() || last == today.minusDays(1).toString()) user.optInt("streak") + 1 else 1
    user.put("points", user.optInt("points") + reward).put("experience", user.optInt("experience") + reward)
        .put("lastCheckin", today.toString()).put("checkedToday", true).put("streak", streak)
    return JSONObject().put("user", profile(user)).put("reward", reward).put("already", false)
}

// ---- notifications ----

private fun SiteStub.notificationsOf(user: JSONObject) =
    objects(state().optJSONArray("notifications")).filter { it.optInt("user") == user.optInt("id") }

private fun SiteStub.notificationJson(item: JSONObject): JSONObject {
    val actor = user(item.optInt("actor"))
    return JSONObject().put("id", item.optInt("id")).put("type", item.optString("type")).put("category", item.optString("category"))
        .put("content", item.optString("content")).put("read", item.optBoolean("read")).put("created", item.optString("created"))
        .put("actor", author(actor)).put("topicId", item.optInt("topicId")).put("postId", item.optInt("postId"))
}

// ---- private messages ----

private fun SiteStub.conversations() = objects(state().optJSONArray("conversations"))

private fun SiteStub.conversation(user: JSONObject, id: Int) =
    conversations().firstOrNull { it.optInt("id") == id && user.optInt("id") in ids(it.optJSONArray("users")) } ?: throw SiteError(404, "会话不存在")

private fun SiteStub.otherIn(conversation: JSONObject, user: JSONObject) =
    user(ids(conversation.optJSONArray("users")).first { it != user.optInt("id") })

private fun SiteStub.hiddenFor(message: JSONObject, user: JSONObject) = user.optInt("id") in ids(message.optJSONArray("hiddenFor"))

private fun SiteStub.visible(conversation: JSONObject, user: JSONObject) = objects(conversation.optJSONArray("messages")).filter { !hiddenFor(it, user) }

private fun SiteStub.privateUnread(user: JSONObject) = conversations().filter { user.optInt("id") in ids(it.optJSONArray("users")) }
    .sumOf { conversation -> visible(conversation, user).count { it.optInt("sender") != user.optInt("id") && !it.optBoolean("read") } }

private fun SiteStub.blocks(user: JSONObject?, other: JSONObject?) = other != null && other.optInt("id") in ids(user?.optJSONArray("blocked"))

private fun SiteStub.inbox(user: JSONObject): JSONObject {
    val settings = state().optJSONObject("privateMessages") ?: JSONObject()
    val list = conversations().filter { user.optInt("id") in ids(it.optJSONArray("users")) }.mapNotNull { conversation ->
        val messages = visible(conversation, user)
        val last = messages.lastOrNull() ?: return@mapNotNull null
        JSONObject().put("id", conversation.optInt("id")).put("other", author(otherIn(conversation, user)))
            .put("lastContent", last.optString("content")).put("lastSenderId", last.optInt("sender"))
            .put("unread", messages.count { it.optInt("sender") != user.optInt("id") && !it.optBoolean("read") }).put("updated", last.optLong("created"))
    }.sortedByDescending { it.optLong("updated") }
    return JSONObject().put("conversations", array(list)).put("unread", list.sumOf { it.optInt("unread") })
        .put("enabled", settings.optBoolean("enabled", true)).put("minimumLevel", settings.optInt("minimumLevel")).put("interval", settings.optInt("interval"))
}

/** Opening a conversation reads its messages. */
private fun SiteStub.thread(user: JSONObject, conversation: JSONObject): JSONObject {
    val settings = state().optJSONObject("privateMessages") ?: JSONObject()
    val other = otherIn(conversation, user)
    val messages = visible(conversation, user)
    messages.filter { it.optInt("sender") != user.optInt("id") }.forEach { it.put("read", true) }
    user.put("privateUnread", privateUnread(user))
    return JSONObject().put("id", conversation.optInt("id")).put("other", author(other))
        .put("messages", array(messages.map {
            JSONObject().put("id", it.optInt("id")).put("senderId", it.optInt("sender")).put("content", it.optString("content"))
                .put("receiverId", if (it.optInt("sender") == user.optInt("id")) other?.optInt("id") ?: 0 else user.optInt("id"))
                .put("read", it.optBoolean("read")).put("created", it.optLong("created"))
        }))
        .put("blocked", blocks(user, other)).put("blockedByOther", blocks(other, user)).put("enabled", settings.optBoolean("enabled", true))
        .put("minimumLevel", settings.optInt("minimumLevel")).put("user", profile(user))
}

private fun SiteStub.sendPrivateMessage(user: JSONObject, recipient: String, content: String): JSONObject {
    val settings = state().optJSONObject("privateMessages") ?: JSONObject()
    if (!settings.optBoolean("enabled", true)) throw SiteError(403, "站点当前未开放私信")
    if (user.optInt("level", 1) < settings.optInt("minimumLevel")) throw SiteError(403, "等级达到 Lv.${settings.optInt("minimumLevel")} 后才能发私信")
    val other = users().firstOrNull { username(it).equals(recipient, true) || it.optString("name") == recipient } ?: throw SiteError(404, "找不到收信人「$recipient」")
    if (other.optInt("id") == user.optInt("id")) throw SiteError(422, "不能给自己发私信")
    if (content.isEmpty() || content.length > 2000) throw SiteError(422, "私信内容需 1 到 2000 字")
    if (blocks(user, other)) throw SiteError(403, "你已屏蔽对方，取消屏蔽后才能发私信")
    if (blocks(other, user)) throw SiteError(403, "对方已拒收你的私信")
    val wait = settings.optInt("interval") - (now() - user.optLong("lastPrivateAt")).toInt()
    if (settings.optInt("interval") > 0 && wait > 0) throw SiteError(429, "发送太频繁，请 $wait 秒后再试")
    val conversations = state().optJSONArray("conversations") ?: JSONArray().also { state().put("conversations", it) }
    val pair = setOf(user.optInt("id"), other.optInt("id"))
    val conversation = conversations().firstOrNull { ids(it.optJSONArray("users")).toSet() == pair }
        ?: JSONObject().put("id", (conversations().maxOfOrNull { it.optInt("id") } ?: 0) + 1).put("users", JSONArray(pair.toList()))
            .put("messages", JSONArray()).also { conversations.put(it) }
    val id = (conversations().flatMap { objects(it.optJSONArray("messages")) }.maxOfOrNull { it.optInt("id") } ?: 0) + 1
    conversation.getJSONArray("messages").put(JSONObject().put("id", id).put("sender", user.optInt("id")).put("content", content)
        .put("created", now()).put("read", false))
    user.put("lastPrivateAt", now())
    other.put("privateUnread", privateUnread(other))
    return JSONObject().put("id", conversation.optInt("id"))
}

// ---- helpers ----

private fun SiteStub.state(): JSONObject = data.optJSONObject("account") ?: JSONObject().also { data.put("account", it) }

private fun SiteStub.codes(): JSONObject = state().optJSONObject("codes") ?: JSONObject().also { state().put("codes", it) }

private fun author(user: JSONObject?) =
    JSONObject().put("id", user?.optInt("id") ?: 0).put("name", user?.optString("name").orEmpty()).put("avatar", user?.optString("avatar").orEmpty())

private fun message(text: String) = JSONObject().put("message", text)

private fun now() = System.currentTimeMillis() / 1000
