// Stand-in for the ZibType web site, reading part: posts with their article and comments, reactions,
// the social centre, author pages with their follows, and the home page whose navigation menu lists
// the categories. Every answer is computed from SiteStub's state; comments, reactions and follows
// are stored in it.
package stubs.site

import java.time.LocalDate
import org.json.JSONArray
import org.json.JSONObject

/** The signed-in reader, or null for a reader without a (valid) token. */
private fun SiteStub.viewer(token: String): JSONObject? = token.takeIf { it.isNotEmpty() }?.let { runCatching { signedIn(it) }.getOrNull() }

private fun SiteStub.postOf(id: String?): JSONObject =
    posts().firstOrNull { it.optInt("id") == id?.trim()?.toIntOrNull() } ?: throw SiteError(404, "文章不存在")

private fun SiteStub.authorOf(id: String?): JSONObject = user(id?.trim()?.toIntOrNull() ?: 0) ?: throw SiteError(404, "作者不存在")

private fun SiteStub.followersOf(id: Int) = users().filter { id in ids(it.optJSONArray("following")) }

/** A post's comments as readers see them: approved ones only (guests' first comments wait for review). */
internal fun SiteStub.approvedComments(post: JSONObject) = objects(post.optJSONArray("comments")).filter { it.optString("status", "approved") == "approved" }

private fun SiteStub.commenter(comment: JSONObject): String = user(comment.optInt("author"))?.optString("name") ?: comment.optString("name")

private fun SiteStub.person(user: JSONObject, viewer: JSONObject?) = JSONObject()
    .put("id", user.optInt("id"))
    .put("name", user.optString("name"))
    .put("username", username(user))
    .put("avatar", user.optString("avatar"))
    .put("bio", user.optString("bio"))
    .put("verified", user.optString("group") == "管理员")
    .put("level", user.optInt("level", 1))
    .put("vipLevel", user.optInt("vipLevel"))
    .put("following", viewer != null && user.optInt("id") in ids(viewer.optJSONArray("following")))

/** Toggles [id] in the list under [key] of [owner]; true when it is now in the list. */
private fun SiteStub.toggle(owner: JSONObject, key: String, id: Int): Boolean {
    val list = owner.optJSONArray(key) ?: JSONArray().also { owner.put(key, it) }
    val index = ids(list).indexOf(id)
    if (index >= 0) list.remove(index) else list.put(id)
    return index < 0
}

internal fun SiteStub.postDetail(params: Map<String, String>, token: String): JSONObject {
    val post = postOf(params["id"])
    val id = post.optInt("id")
    val viewer = viewer(token)?.optInt("id") ?: 0
    val html = post.optString("content").ifBlank { "<p>${post.optString("excerpt")}</p>" }
    // Previous is the post published just before this one, next the one just after.
    val ordered = newestFirst(posts()).reversed()
    val index = ordered.indexOfFirst { it.optInt("id") == id }
    fun neighbor(other: JSONObject?) = other?.let { JSONObject().put("id", it.optInt("id")).put("title", it.optString("title")) }
    val comments = approvedComments(post)
    fun thread(parent: Int): List<JSONObject> = comments.filter { it.optInt("parent") == parent }.flatMap { listOf(it) + thread(it.optInt("id")) }
    val likes = ids(post.optJSONArray("likes"))
    val favorites = ids(post.optJSONArray("favorites"))
    return JSONObject()
        .put("post", summary(post))
        .put("html", html)
        .put("tags", post.optJSONArray("tags") ?: JSONArray())
        .put("liked", viewer in likes)
        .put("collected", viewer in favorites)
        .put("likeCount", likes.size)
        .put("favoriteCount", favorites.size)
        .put("copyright", "本文由 ${user(post.optInt("author"))?.optString("name").orEmpty()} 发布于 ${data.getJSONObject("site").optString("name")}，转载请注明出处。")
        .put("copyrightEnabled", true)
        .put("resources", post.optJSONArray("resources") ?: JSONArray())
        .putOpt("previous", neighbor(ordered.getOrNull(index - 1)))
        .putOpt("next", neighbor(ordered.getOrNull(index + 1)))
        .put("related", array(newestFirst(posts()).filter { it.optString("category") == post.optString("category") && it.optInt("id") != id }.take(3).map(::summary)))
        .put("readingMinutes", html.replace(Regex("<[^>]+>"), "").length / 300 + 1)
        .put("effectiveViews", post.optInt("views"))
        .put("comments", array(thread(0).map {
            JSONObject().put("id", it.optInt("id")).put("author", commenter(it)).put("avatar", user(it.optInt("author"))?.optString("avatar").orEmpty())
                .put("text", it.optString("content")).put("date", it.optString("date")).put("parent", it.optInt("parent"))
        }))
}

/** Like or favourite, for signed-in readers: toggles the reader in the post's list. */
internal fun SiteStub.react(params: Map<String, String>, token: String): JSONObject {
    val viewer = signedIn(token)
    val post = postOf(params["postId"])
    val key = when (params["reaction"]) {
        "like" -> "likes"
        "favorite" -> "favorites"
        else -> throw SiteError(400, "未知的操作")
    }
    return JSONObject().put("active", toggle(post, key, viewer.optInt("id")))
}

/**
 * A comment or a reply. Signed-in readers comment as their account and are published at once; a
 * guest gives a name and an e-mail address and is held for review unless a comment with that
 * address was approved before.
 */
internal fun SiteStub.comment(params: Map<String, String>, token: String): JSONObject {
    val post = postOf(params["postId"])
    val viewer = token.takeIf { it.isNotEmpty() }?.let { signedIn(it) }
    val text = params["text"].orEmpty().trim()
    val name = params["author"].orEmpty().trim()
    val email = params["email"].orEmpty().trim()
    val parent = params["parentId"]?.trim()?.toIntOrNull() ?: 0
    if (text.isEmpty()) throw SiteError(400, "评论内容不能为空")
    if (viewer == null && (name.isEmpty() || '@' !in email)) throw SiteError(400, "请填写昵称和有效的邮箱")
    if (parent != 0 && approvedComments(post).none { it.optInt("id") == parent }) throw SiteError(400, "回复的评论不存在")
    val known = viewer != null || posts().any { other -> approvedComments(other).any { it.optString("email").equals(email, true) } }
    val status = if (known) "approved" else "waiting"
    val id = (posts().flatMap { objects(it.optJSONArray("comments")) }.maxOfOrNull { it.optInt("id") } ?: 0) + 1
    val comments = post.optJSONArray("comments") ?: JSONArray().also { post.put("comments", it) }
    comments.put(
        JSONObject().put("id", id).put("author", viewer?.optInt("id") ?: 0).put("name", name).put("email", email)
            .put("website", params["website"].orEmpty()).put("content", text).put("date", LocalDate.now().toString())
            .put("parent", parent).put("status", status),
    )
    log("comment $id on post ${post.optInt("id")}: $status")
    return JSONObject().put("status", status)
}

/** The signed-in reader's favourite posts and topics, followings and followers, one section at a time. */
internal fun SiteStub.socialCenter(params: Map<String, String>, token: String): JSONObject {
    val viewer = signedIn(token)
    val id = viewer.optInt("id")
    val section = params["section"].orEmpty().ifEmpty { "articles" }
    val favorites = newestFirst(posts()).filter { id in ids(it.optJSONArray("favorites")) }
    val topics = published().filter { id in ids(it.optJSONArray("favorites")) }
    val following = ids(viewer.optJSONArray("following")).mapNotNull(::user)
    val followers = followersOf(id)
    val center = JSONObject().put("section", section).put("account", profile(viewer)).put(
        "counts",
        JSONObject().put("articles", favorites.size).put("topics", topics.size).put("following", following.size).put("followers", followers.size),
    )
    return when (section) {
        "articles" -> center.put("posts", array(favorites.map(::summary)))
        "topics" -> center.put("topics", array(topics.map { topicJson(it) }))
        "following" -> center.put("people", array(following.map { person(it, viewer) }))
        "followers" -> center.put("people", array(followers.map { person(it, viewer) }))
        else -> throw SiteError(400, "未知的分区")
    }
}

internal fun SiteStub.authorProfile(params: Map<String, String>, token: String): JSONObject {
    val author = authorOf(params["uid"])
    val id = author.optInt("id")
    val viewer = viewer(token)
    val posts = newestFirst(posts()).filter { it.optInt("author") == id }
    val topics = published().filter { it.optInt("author") == id }
    val admin = author.optString("group") == "管理员"
    val profile = JSONObject()
        .put("id", id)
        .put("name", author.optString("name"))
        .put("username", username(author))
        .put("avatar", author.optString("avatar"))
        .put("bio", author.optString("bio"))
        .put("verified", admin)
        .put("verifiedTitle", if (admin) "站点管理员" else "")
        .put("level", author.optInt("level", 1))
        .put("vipLevel", author.optInt("vipLevel"))
        .put("vipActive", author.optInt("vipLevel") > 0)
        .put("followers", followersOf(id).size)
        .put("following", ids(author.optJSONArray("following")).size)
        .put("joined", author.optLong("joined"))
        .put("isSelf", viewer?.optInt("id") == id)
        .put("isFollowing", viewer != null && id in ids(viewer.optJSONArray("following")))
        .put("followersPublic", author.optBoolean("followersPublic", true))
        .put("followingPublic", author.optBoolean("followingPublic", true))
        .put(
            "stats",
            JSONObject().put("posts", posts.size).put("views", posts.sumOf { it.optInt("views") })
                .put("comments", posts.sumOf { approvedComments(it).size }).put("downloads", 0).put("topics", topics.size),
        )
    return JSONObject().put("author", profile).put("posts", array(posts.map(::summary))).put("topics", array(topics.map { topicJson(it) }))
}

/** An author's followers or followings, 20 a page; a list the author keeps private is shown only to the author. */
internal fun SiteStub.authorRelations(params: Map<String, String>, token: String): JSONObject {
    val author = authorOf(params["uid"])
    val id = author.optInt("id")
    val viewer = viewer(token)
    val type = params["type"].orEmpty()
    val people = when (type) {
        "followers" -> followersOf(id)
        "following" -> ids(author.optJSONArray("following")).mapNotNull(::user)
        else -> throw SiteError(400, "未知的列表")
    }
    val hidden = !author.optBoolean(if (type == "followers") "followersPublic" else "followingPublic", true) && viewer?.optInt("id") != id
    val page = (params["page"]?.trim()?.toIntOrNull() ?: 1).coerceAtLeast(1)
    val shown = if (hidden) emptyList() else people.drop((page - 1) * 20).take(20)
    return JSONObject().put("authorId", id).put("authorName", author.optString("name")).put("type", type).put("private", hidden)
        .put("items", array(shown.map { person(it, viewer) })).put("total", if (hidden) 0 else people.size)
        .put("page", page).put("pages", if (hidden) 1 else maxOf(1, (people.size + 19) / 20))
}

/** Follows the author, or unfollows one already followed. */
internal fun SiteStub.followAuthor(params: Map<String, String>, token: String): JSONObject {
    val viewer = signedIn(token)
    val author = authorOf(params["uid"])
    val id = author.optInt("id")
    if (id == viewer.optInt("id")) throw SiteError(400, "不能关注自己")
    val active = toggle(viewer, "following", id)
    return JSONObject().put("active", active).put("followers", followersOf(id).size).put("account", profile(viewer))
        .put("message", if (active) "已关注 ${author.optString("name")}" else "已取消关注 ${author.optString("name")}")
}

/** The site's home page, reduced to its navigation menu: each category with its subcategories (--nav-depth per level). */
internal fun SiteStub.homePage(): String {
    fun submenu(category: JSONObject, depth: Int): String = objects(category.optJSONArray("subcategories")).joinToString("") {
        "<li><a href=\"/category/${it.optString("slug")}/\" style=\"--nav-depth: $depth\">${it.optString("name")}</a></li>" + submenu(it, depth + 1)
    }
    val menu = objects(data.optJSONArray("categories")).joinToString("\n") {
        "<li class=\"main-nav-category\"><a href=\"${url}category/${it.optString("slug")}/\">${it.optString("name")}</a>" +
            "<ul class=\"main-nav-submenu\">${submenu(it, 1)}</ul></li>"
    }
    val name = data.getJSONObject("site").optString("name")
    return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>$name</title></head><body>\n<nav class=\"main-nav\"><ul>\n$menu\n</ul></nav>\n</body></html>\n"
}
