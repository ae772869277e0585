// The forum and moments of the site stand-in: sections and topics listed with the filters the app asks
// for (random, latest, hot, pinned, essence) and paged, topics created with the attachments uploaded
// under their draft token, replies and nested replies, likes and favourites, moments with the images
// the stand-in stored, and moment comments. The state lives under data.community (site.json).
package stubs.site

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

internal val communityRoutes = setOf(
    "forum", "forumTopic", "createForumTopic", "uploadForumAttachment", "deleteForumAttachment", "replyForumTopic", "reactForum",
    "moments", "createMoment", "uploadMomentImage", "momentComments", "commentMoment",
)

internal fun SiteStub.community(route: String, params: Map<String, String>, token: String): JSONObject = when (route) {
    "forum" -> forum(params)
    "forumTopic" -> topicDetail(topic(number(params, "id")), viewer(token))
    "createForumTopic" -> createTopic(signedIn(token), params)
    "uploadForumAttachment" -> uploadAttachment(signedIn(token), params)
    "deleteForumAttachment" -> deleteAttachment(signedIn(token), params)
    "replyForumTopic" -> reply(signedIn(token), params)
    "reactForum" -> react(signedIn(token), params)
    "moments" -> JSONObject().put("items", array(moments().sortedByDescending { it.optLong("created") }.map { momentJson(it, viewer(token)) }))
        .put("total", moments().size).put("page", 1).put("pages", 1)
    "createMoment" -> createMoment(signedIn(token), params)
    "uploadMomentImage" -> JSONObject().put("url", url + "uploads/" + storedImage(signedIn(token), params, 12))
    "momentComments" -> JSONObject().put("comments", array(commentsOf(moment(number(params, "momentId")))))
    "commentMoment" -> commentMoment(signedIn(token), params)
    else -> throw SiteError(404, "未知接口")
}

// ---- forum ----

private fun SiteStub.forum(params: Map<String, String>): JSONObject {
    val section = number(params, "section")
    if (section != 0 && sections().none { it.optInt("id") == section }) throw SiteError(404, "板块不存在")
    val filter = params["filter"].orEmpty()
    val inSection = latestFirst(published().filter { section == 0 || it.optInt("section") == section })
    val random = filter == "random"
    val list = when (filter) {
        "random" -> inSection.shuffled().take(data.getJSONObject("site").optJSONObject("communityModule")?.optInt("randomCount", 8) ?: 8)
        "hot" -> inSection.sortedByDescending { it.optInt("views") }
        "pinned" -> inSection.filter { it.optBoolean("pinned") }
        "essence" -> inSection.filter { it.optBoolean("essence") }
        else -> inSection
    }
    val pageSize = forumData().optInt("pageSize", 10)
    val pages = if (random) 1 else maxOf(1, (list.size + pageSize - 1) / pageSize)
    val page = if (random) 1 else number(params, "page").coerceIn(1, pages)
    val shown = if (random) list else list.drop((page - 1) * pageSize).take(pageSize)
    return JSONObject()
        .put("sections", array(sections().map(::sectionJson)))
        .put("topics", array(shown.map(::topicJson)))
        .put("page", page).put("pages", pages).put("random", random)
        .put("attachmentConfig", forumData().optJSONObject("attachmentConfig") ?: JSONObject())
}

private fun SiteStub.topicDetail(topic: JSONObject, viewer: JSONObject?): JSONObject {
    topic.put("views", topic.optInt("views") + 1)
    val author = user(topic.optInt("author"))
    val replies = objects(topic.optJSONArray("replies"))
    return JSONObject()
        .put("topic", topicJson(topic))
        .put("content", topic.optString("content"))
        .put("tags", topic.optJSONArray("tags") ?: JSONArray())
        .put("author", person(topic.optInt("author"), author))
        .put("locked", topic.optBoolean("locked"))
        .put("liked", viewer != null && viewer.optInt("id") in ids(topic.optJSONArray("likes")))
        .put("likeCount", ids(topic.optJSONArray("likes")).size)
        .put("favorited", viewer != null && viewer.optInt("id") in ids(topic.optJSONArray("favorites")))
        .put("favoriteCount", ids(topic.optJSONArray("favorites")).size)
        .put("replies", array(replies.map { reply ->
            val parent = replies.firstOrNull { it.optInt("id") == reply.optInt("parent") }
            JSONObject().put("id", reply.optInt("id")).put("author", person(reply.optInt("author"), user(reply.optInt("author"))))
                .put("content", reply.optString("content")).put("created", reply.optString("created"))
                .put("parentId", reply.optInt("parent")).put("parentName", parent?.let { user(it.optInt("author"))?.optString("name") }.orEmpty())
                .put("likes", reply.optInt("likes"))
        }))
        .put("attachments", array(attachments().filter { it.optInt("topic") == topic.optInt("id") }.map(::attachmentJson)))
}

private fun SiteStub.createTopic(user: JSONObject, params: Map<String, String>): JSONObject {
    val section = sections().firstOrNull { it.optInt("id") == number(params, "sectionId") } ?: throw SiteError(400, "请选择板块")
    val title = params["title"].orEmpty().trim()
    val content = params["content"].orEmpty().trim()
    if (title.length < 4) throw SiteError(400, "标题至少 4 个字")
    if (content.length < 10) throw SiteError(400, "正文至少 10 个字")
    val review = section.optBoolean("review") && user.optString("group") != "管理员"
    val id = (topics().maxOfOrNull { it.optInt("id") } ?: 0) + 1
    val tags = params["tags"].orEmpty().split(Regex("[,，\\s]+")).filter { it.isNotBlank() }
    forumData().getJSONArray("topics").put(
        JSONObject().put("id", id).put("section", section.optInt("id")).put("title", title).put("author", user.optInt("id"))
            .put("created", now()).put("views", 0).put("content", content).put("tags", JSONArray(tags))
            .put("likes", JSONArray()).put("favorites", JSONArray()).put("replies", JSONArray())
            .put("status", if (review) "pending" else "publish"),
    )
    // The attachments uploaded under the composer's draft token join the new topic.
    val draftToken = params["draftToken"].orEmpty()
    if (draftToken.isNotEmpty()) draft(user, draftToken).forEach { it.put("topic", id) }
    return JSONObject().put("id", id).put("status", if (review) "pending" else "publish")
        .put("message", if (review) "主题已提交，审核通过后显示" else "发布成功")
}

private fun SiteStub.uploadAttachment(user: JSONObject, params: Map<String, String>): JSONObject {
    val config = forumData().optJSONObject("attachmentConfig") ?: JSONObject()
    if (!config.optBoolean("enabled")) throw SiteError(403, "站点未开启图片附件")
    val draftToken = params["draftToken"].orEmpty()
    if (draftToken.isEmpty()) throw SiteError(400, "缺少草稿标识")
    val maxCount = config.optInt("maxCount", 6)
    if (draft(user, draftToken).size >= maxCount) throw SiteError(400, "每个主题最多 $maxCount 张图片")
    val file = storedImage(user, params, config.optInt("maxMb", 5))
    val attachment = JSONObject().put("id", (attachments().maxOfOrNull { it.optInt("id") } ?: 0) + 1)
        .put("draftToken", draftToken).put("owner", user.optInt("id")).put("topic", 0)
        .put("name", params["fileName"].orEmpty().ifEmpty { file }).put("file", file).put("mime", params["fileType"].orEmpty())
        .put("size", upload(file)?.first?.size ?: 0).put("created", System.currentTimeMillis() / 1000)
    forumData().getJSONArray("attachments").put(attachment)
    return attachmentJson(attachment)
}

private fun SiteStub.deleteAttachment(user: JSONObject, params: Map<String, String>): JSONObject {
    val id = number(params, "attachmentId")
    val target = draft(user, params["draftToken"].orEmpty()).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "图片不存在")
    forumData().put("attachments", array(attachments().filter { it !== target }))
    return JSONObject()
}

private fun SiteStub.reply(user: JSONObject, params: Map<String, String>): JSONObject {
    val topic = topic(number(params, "topicId"))
    if (topic.optBoolean("locked")) throw SiteError(403, "主题被锁定，不能回复")
    val content = params["content"].orEmpty().trim()
    if (content.isEmpty()) throw SiteError(400, "回复内容不能为空")
    val replies = topic.getJSONArray("replies")
    val parent = number(params, "parentId")
    if (parent != 0 && objects(replies).none { it.optInt("id") == parent }) throw SiteError(404, "要回复的楼层不存在")
    val id = (topics().flatMap { objects(it.optJSONArray("replies")) }.maxOfOrNull { it.optInt("id") } ?: 0) + 1
    replies.put(JSONObject().put("id", id).put("author", user.optInt("id")).put("content", content).put("created", now()).put("parent", parent).put("likes", 0))
    return JSONObject().put("id", id).put("status", "publish").put("message", "回复成功")
}

/** Likes ("like") or favourites (any other reaction) the topic, or takes it back; answers the new state. */
private fun SiteStub.react(user: JSONObject, params: Map<String, String>): JSONObject {
    val topic = topic(number(params, "topicId"))
    val key = if (params["reaction"] == "like") "likes" else "favorites"
    val who = ids(topic.optJSONArray(key))
    val active = user.optInt("id") !in who
    topic.put(key, JSONArray(if (active) who + user.optInt("id") else who - user.optInt("id")))
    return JSONObject().put("active", active)
}

private fun SiteStub.sectionJson(section: JSONObject): JSONObject {
    val topics = latestFirst(published().filter { it.optInt("section") == section.optInt("id") })
    return JSONObject().put("id", section.optInt("id")).put("title", section.optString("title"))
        .put("description", section.optString("description")).put("icon", section.optString("icon")).put("cover", section.optString("cover"))
        .put("topics", topics.size).put("replies", topics.sumOf { it.optJSONArray("replies")?.length() ?: 0 })
        .put("latestTitle", topics.firstOrNull()?.optString("title").orEmpty())
}

internal fun SiteStub.topicJson(topic: JSONObject): JSONObject {
    val image = attachments().firstOrNull { it.optInt("topic") == topic.optInt("id") }
    return JSONObject().put("id", topic.optInt("id")).put("title", topic.optString("title"))
        .put("author", user(topic.optInt("author"))?.optString("name").orEmpty())
        .put("section", sections().firstOrNull { it.optInt("id") == topic.optInt("section") }?.optString("title").orEmpty())
        .put("sectionId", topic.optInt("section")).put("replies", topic.optJSONArray("replies")?.length() ?: 0)
        .put("views", topic.optInt("views")).put("created", topic.optString("created"))
        .put("pinned", topic.optBoolean("pinned")).put("essence", topic.optBoolean("essence"))
        .put("thumbnail", image?.let { url + "uploads/" + it.optString("file") }.orEmpty())
}

private fun SiteStub.attachmentJson(attachment: JSONObject): JSONObject = JSONObject()
    .put("id", attachment.optInt("id")).put("name", attachment.optString("name")).put("url", url + "uploads/" + attachment.optString("file"))
    .put("mime", attachment.optString("mime")).put("isImage", attachment.optString("mime").startsWith("image/"))
    .put("size", attachment.optLong("size")).put("created", attachment.optLong("created"))

// ---- moments ----

private fun SiteStub.createMoment(user: JSONObject, params: Map<String, String>): JSONObject {
    val content = params["content"].orEmpty().trim()
    val images = runCatching { JSONArray(params["images"].orEmpty().ifEmpty { "[]" }) }.getOrElse { throw SiteError(400, "图片列表无效") }
    val files = (0 until images.length()).map { images.optString(it).removePrefix(url + "uploads/") }
    if (content.isEmpty() && files.isEmpty()) throw SiteError(400, "动态内容不能为空")
    if (content.length > 2000) throw SiteError(400, "动态内容不能超过 2000 字")
    if (files.size > 9) throw SiteError(400, "每条动态最多 9 张图片")
    if (files.any { upload(it) == null }) throw SiteError(400, "图片无效，请重新上传")
    val id = (moments().maxOfOrNull { it.optInt("id") } ?: 0) + 1
    forumData().getJSONArray("moments").put(
        JSONObject().put("id", id).put("uid", user.optInt("id")).put("content", content).put("images", JSONArray(files))
            .put("created", System.currentTimeMillis() / 1000).put("likes", JSONArray()).put("comments", JSONArray()),
    )
    return JSONObject().put("id", id).put("message", "动态已发布")
}

private fun SiteStub.commentMoment(user: JSONObject, params: Map<String, String>): JSONObject {
    val moment = moment(number(params, "momentId"))
    val content = params["content"].orEmpty().trim()
    if (content.isEmpty()) throw SiteError(400, "评论内容不能为空")
    val comments = moment.getJSONArray("comments")
    val parent = number(params, "parentId")
    if (parent != 0 && objects(comments).none { it.optInt("id") == parent }) throw SiteError(404, "要回复的评论不存在")
    val id = (moments().flatMap { objects(it.optJSONArray("comments")) }.maxOfOrNull { it.optInt("id") } ?: 0) + 1
    comments.put(JSONObject().put("id", id).put("uid", user.optInt("id")).put("content", content).put("created", now()).put("parent", parent))
    return JSONObject().put("id", id).put("message", "评论成功")
}

private fun SiteStub.momentJson(moment: JSONObject, viewer: JSONObject?): JSONObject {
    val author = user(moment.optInt("uid"))
    val images = moment.optJSONArray("images") ?: JSONArray()
    return JSONObject().put("id", moment.optInt("id")).put("uid", moment.optInt("uid"))
        .put("author", author?.optString("name").orEmpty()).put("avatar", author?.optString("avatar").orEmpty())
        .put("content", moment.optString("content"))
        .put("images", JSONArray((0 until images.length()).map { url + "uploads/" + images.optString(it) }))
        .put("created", moment.optLong("created")).put("likes", ids(moment.optJSONArray("likes")).size)
        .put("comments", moment.optJSONArray("comments")?.length() ?: 0)
        .put("liked", viewer != null && viewer.optInt("id") in ids(moment.optJSONArray("likes")))
}

private fun SiteStub.commentsOf(moment: JSONObject): List<JSONObject> {
    val comments = objects(moment.optJSONArray("comments"))
    return comments.map { comment ->
        val author = user(comment.optInt("uid"))
        val parent = comments.firstOrNull { it.optInt("id") == comment.optInt("parent") }
        JSONObject().put("id", comment.optInt("id")).put("uid", comment.optInt("uid"))
            .put("author", author?.optString("name").orEmpty()).put("avatar", author?.optString("avatar").orEmpty())
            .put("content", comment.optString("content")).put("created", comment.optString("created"))
            .put("parentId", comment.optInt("parent")).put("parentName", parent?.let { user(it.optInt("uid"))?.optString("name") }.orEmpty())
    }
}

// ---- state helpers ----

private fun SiteStub.forumData(): JSONObject = data.getJSONObject("community")
private fun SiteStub.sections() = objects(forumData().optJSONArray("sections"))
private fun SiteStub.topics() = objects(forumData().optJSONArray("topics"))
private fun SiteStub.attachments() = objects(forumData().optJSONArray("attachments"))
private fun SiteStub.moments() = objects(forumData().optJSONArray("moments"))
internal fun SiteStub.published() = topics().filter { it.optString("status", "publish") == "publish" }

private fun SiteStub.topic(id: Int) = published().firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "主题不存在")
private fun SiteStub.moment(id: Int) = moments().firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "动态不存在")

/** The attachments this account uploaded under a draft token that no topic has taken yet. */
private fun SiteStub.draft(user: JSONObject, draftToken: String) =
    attachments().filter { it.optString("draftToken") == draftToken && it.optInt("owner") == user.optInt("id") && it.optInt("topic") == 0 }

/** The stored name of the request's uploaded image, checked to be an image of at most [maxMb] MB. */
private fun SiteStub.storedImage(user: JSONObject, params: Map<String, String>, maxMb: Int): String {
    val file = params["file"]?.let { name -> upload(name)?.let { name to it.first } } ?: throw SiteError(400, "没有收到图片")
    if (!params["fileType"].orEmpty().startsWith("image/")) throw SiteError(400, "仅支持图片")
    if (file.second.size > maxMb * 1024 * 1024) throw SiteError(400, "图片不能超过 $maxMb MB")
    log("image ${file.first} from user ${user.optInt("id")}")
    return file.first
}

/** The signed-in account, or null for a visitor (no token or a stale one). */
private fun SiteStub.viewer(token: String) = runCatching { signedIn(token) }.getOrNull()

private fun person(id: Int, user: JSONObject?) = JSONObject().put("id", id).put("name", user?.optString("name").orEmpty()).put("avatar", user?.optString("avatar").orEmpty())

private fun latestFirst(topics: List<JSONObject>) =
    topics.sortedWith(compareByDescending<JSONObject> { it.optString("created") }.thenByDescending { it.optInt("id") })

private fun number(params: Map<String, String>, key: String) = params[key]?.trim()?.toIntOrNull() ?: 0

private fun now(): String = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))
