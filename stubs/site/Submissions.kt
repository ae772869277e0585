// Stand-in for the ZibType web site's submission (creator) centre, served from SiteStub's state under
// "submissions" (seeded from site.json): each account's drafts with their categories and statuses
// (draft, pending, publish, withdrawn...) that submit and withdraw move between, a revision kept at
// every save that can be viewed and restored, image uploads (stored and served back by Uploads.kt),
// and a preview that renders the draft's markdown-like content to HTML.
package stubs.site

import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import org.json.JSONArray
import org.json.JSONObject

internal val submissionRoutes = setOf(
    "submissions", "submission", "saveSubmission", "submitSubmission", "withdrawSubmission", "deleteSubmission", "previewSubmission",
    "uploadSubmissionMedia", "deleteSubmissionMedia", "submissionRevision", "restoreSubmissionRevision",
)

private val SUBMISSION_LABELS = mapOf("draft" to "草稿", "pending" to "待审核", "scheduled" to "定时发布", "publish" to "已发布", "rejected" to "已退回", "withdrawn" to "已撤回")
private val DRAFT_KEYS = listOf("title", "slug", "content", "tags", "thumb", "badge", "accessMode", "price", "paidContent", "downloadMode", "downloadUrl",
    "downloadQrImage", "downloadQrNote", "downloadLabel", "downloadCode", "downloadVipOnly")

internal fun SiteStub.submissions(route: String, params: Map<String, String>, token: String): JSONObject {
    val me = signedIn(token)
    fun int(key: String) = params[key]?.trim()?.toIntOrNull() ?: 0
    return when (route) {
        "submissions" -> submissionCenter(me, params["status"].orEmpty().ifBlank { "all" })
        "submission" -> submissionEditor(me, int("id"))
        "saveSubmission" -> saveSubmission(me, params)
        "submitSubmission" -> moveSubmission(submissionOf(me, int("id")), setOf("draft", "rejected", "withdrawn"), "pending", "已提交审核")
        "withdrawSubmission" -> moveSubmission(submissionOf(me, int("id")), setOf("pending", "scheduled"), "withdrawn", "已撤回投稿")
        "deleteSubmission" -> {
            val item = submissionOf(me, int("id"))
            if (item.optString("status") == "publish") throw SiteError(400, "已发布的投稿不能删除")
            submissionState().put("items", array(submissionItems().filter { it !== item }))
            JSONObject().put("message", "投稿已删除")
        }
        "previewSubmission" -> JSONObject().put("html", renderSubmission(params["content"].orEmpty()))
        "uploadSubmissionMedia" -> uploadSubmissionMedia(submissionOf(me, int("submissionId")), params)
        "deleteSubmissionMedia" -> {
            val media = objects(submissionState().optJSONArray("media")).firstOrNull { it.optInt("id") == int("id") && it.optInt("user") == me.optInt("id") }
                ?: throw SiteError(404, "图片不存在")
            submissionState().put("media", array(objects(submissionState().optJSONArray("media")).filter { it !== media }))
            JSONObject().put("message", "图片已删除")
        }
        "submissionRevision" -> revisionOf(submissionOf(me, int("submissionId")), int("revisionId"))
        "restoreSubmissionRevision" -> {
            val item = submissionOf(me, int("submissionId"))
            val revision = revisionOf(item, int("revisionId"))
            val draft = revision.getJSONObject("draft")
            DRAFT_KEYS.forEach { item.put(it, draft.optString(it)) }
            item.put("categoryId", draft.optInt("categoryId")).put("updated", now())
            keepRevision(item, "restore")
            JSONObject().put("message", "已恢复到版本 ${revision.optInt("number")}")
        }
        else -> throw SiteError(404, "未知接口")
    }
}

private fun SiteStub.submissionState(): JSONObject = data.getJSONObject("submissions")
private fun SiteStub.submissionItems(): List<JSONObject> = objects(submissionState().optJSONArray("items"))
private fun now() = System.currentTimeMillis() / 1000

private fun SiteStub.submissionOf(me: JSONObject, id: Int): JSONObject =
    submissionItems().firstOrNull { it.optInt("id") == id && it.optInt("user") == me.optInt("id") } ?: throw SiteError(404, "投稿不存在")

private fun SiteStub.categoryName(id: Int): String =
    objects(submissionState().optJSONArray("categories")).firstOrNull { it.optInt("id") == id }?.optString("name").orEmpty()

private fun SiteStub.submissionCenter(me: JSONObject, status: String): JSONObject {
    val mine = submissionItems().filter { it.optInt("user") == me.optInt("id") }
    val stats = JSONObject()
    listOf("draft", "pending", "scheduled", "publish", "rejected", "withdrawn").forEach { key -> stats.put(key, mine.count { it.optString("status") == key }) }
    val shown = mine.filter { status == "all" || it.optString("status") == status }.sortedByDescending { it.optLong("updated") }
    return JSONObject().put("settings", submissionState().getJSONObject("settings")).put("categories", submissionState().getJSONArray("categories"))
        .put("stats", stats).put("status", status).put("page", 1).put("pages", 1).put("total", shown.size)
        .put("items", array(shown.map { item ->
            val state = item.optString("status")
            JSONObject().put("id", item.optInt("id")).put("title", item.optString("title")).put("status", state)
                .put("statusLabel", SUBMISSION_LABELS[state] ?: state).put("category", categoryName(item.optInt("categoryId")))
                .put("updated", item.optLong("updated")).put("submittedAt", item.optLong("submittedAt")).put("publishAt", item.optLong("publishAt"))
                .put("rejectReason", item.optString("rejectReason")).put("editable", state in setOf("draft", "rejected", "withdrawn"))
                .put("withdrawable", state in setOf("pending", "scheduled")).put("deletable", state != "publish")
        }))
}

private fun draftJson(item: JSONObject): JSONObject = JSONObject().put("id", item.optInt("id")).put("status", item.optString("status", "draft"))
    .put("categoryId", item.optInt("categoryId")).also { draft -> DRAFT_KEYS.forEach { draft.put(it, item.optString(it)) } }

private fun SiteStub.submissionEditor(me: JSONObject, id: Int): JSONObject {
    val item = if (id == 0) JSONObject().put("status", "draft") else submissionOf(me, id)
    val media = objects(submissionState().optJSONArray("media")).filter { it.optInt("user") == me.optInt("id") }
    return JSONObject().put("draft", draftJson(item)).put("categories", submissionState().getJSONArray("categories"))
        .put("settings", submissionState().getJSONObject("settings")).put("mediaConfig", submissionState().getJSONObject("mediaConfig"))
        .put("media", array(media.map { m ->
            val link = "${url}uploads/${m.optString("file")}"
            JSONObject().put("id", m.optInt("id")).put("name", m.optString("name")).put("url", link).put("appUrl", link).put("mime", m.optString("mime"))
                .put("size", m.optLong("size")).put("width", m.optInt("width")).put("height", m.optInt("height"))
                .put("submissionId", m.optInt("submissionId")).put("submissionTitle", item.optString("title"))
                .put("current", link == item.optString("thumb")).put("created", m.optLong("created"))
        }))
        .put("revisions", array(objects(item.optJSONArray("revisions")).reversed().map { r ->
            val draft = r.getJSONObject("draft")
            JSONObject().put("id", r.optInt("id")).put("number", r.optInt("number")).put("source", r.optString("source")).put("created", r.optLong("created"))
                .put("title", draft.optString("title")).put("category", categoryName(draft.optInt("categoryId"))).put("contentLength", draft.optString("content").length)
        }))
}

private fun SiteStub.nextSubmissionId(): Int {
    val next = submissionState().optInt("nextId", 1000)
    submissionState().put("nextId", next + 1)
    return next
}

private fun SiteStub.keepRevision(item: JSONObject, source: String) {
    val revisions = item.optJSONArray("revisions") ?: JSONArray().also { item.put("revisions", it) }
    revisions.put(JSONObject().put("id", nextSubmissionId()).put("number", revisions.length() + 1).put("source", source).put("created", now())
        .put("draft", draftJson(item)))
}

private fun SiteStub.saveSubmission(me: JSONObject, params: Map<String, String>): JSONObject {
    if (params["title"].orEmpty().isBlank()) throw SiteError(400, "请填写投稿标题")
    val categoryId = params["categoryId"]?.toIntOrNull() ?: 0
    if (objects(submissionState().optJSONArray("categories")).none { it.optInt("id") == categoryId }) throw SiteError(400, "请选择投稿分类")
    val id = params["id"]?.toIntOrNull() ?: 0
    val item = if (id == 0) JSONObject().put("id", nextSubmissionId()).put("user", me.optInt("id")).put("status", "draft").put("submittedAt", 0)
        .put("publishAt", 0).put("rejectReason", "").put("revisions", JSONArray()).also { submissionState().getJSONArray("items").put(it) }
    else submissionOf(me, id)
    if (item.optString("status") !in setOf("draft", "rejected", "withdrawn")) throw SiteError(400, "审核中或已发布的投稿不能修改")
    DRAFT_KEYS.forEach { item.put(it, params[it].orEmpty()) }
    item.put("categoryId", categoryId).put("updated", now())
    keepRevision(item, "save")
    return JSONObject().put("draft", draftJson(item)).put("message", "草稿已保存")
}

private fun moveSubmission(item: JSONObject, from: Set<String>, to: String, message: String): JSONObject {
    if (item.optString("status") !in from) throw SiteError(400, "当前状态不能执行此操作")
    item.put("status", to).put("updated", now())
    if (to == "pending") item.put("submittedAt", now())
    return JSONObject().put("id", item.optInt("id")).put("status", to).put("message", message)
}

private fun SiteStub.revisionOf(item: JSONObject, revisionId: Int): JSONObject =
    objects(item.optJSONArray("revisions")).firstOrNull { it.optInt("id") == revisionId } ?: throw SiteError(404, "版本不存在")

private fun SiteStub.uploadSubmissionMedia(item: JSONObject, params: Map<String, String>): JSONObject {
    val file = params["file"].orEmpty()
    val bytes = upload(file)?.first ?: ByteArray(0)
    // The file types that mediaConfig lists are taken; the JDK reads the size of those it knows (WebP's stays 0).
    val types = submissionState().getJSONObject("mediaConfig").getJSONArray("types").let { list -> (0 until list.length()).map(list::getString) }
    if (bytes.isEmpty() || file.substringAfterLast('.') !in types) throw SiteError(400, "仅支持 ${types.joinToString("、")} 图片")
    val image = runCatching { ImageIO.read(ByteArrayInputStream(bytes)) }.getOrNull()
    val media = JSONObject().put("id", nextSubmissionId()).put("user", item.optInt("user")).put("submissionId", item.optInt("id"))
        .put("name", params["fileName"].orEmpty().ifBlank { "image.png" }).put("size", bytes.size).put("width", image?.width ?: 0).put("height", image?.height ?: 0)
        .put("mime", params["fileType"].orEmpty()).put("created", now()).put("file", file)
    submissionState().getJSONArray("media").put(media)
    return JSONObject().put("id", media.optInt("id")).put("message", "图片已上传")
}

/** Headings ("# "), list items ("- "), images ("![name](url)") and paragraphs, one per line. */
private fun renderSubmission(content: String): String = content.lines().filter { it.isNotBlank() }.joinToString("") { line ->
    val image = Regex("""!\[(.*?)]\((.*?)\)""").matchEntire(line.trim())
    when {
        image != null -> "<p><img src=\"${image.groupValues[2]}\" alt=\"${escape(image.groupValues[1])}\"></p>"
        line.startsWith("# ") -> "<h1>${escape(line.removePrefix("# "))}</h1>"
        line.startsWith("- ") -> "<li>${escape(line.removePrefix("- "))}</li>"
        else -> "<p>${escape(line)}</p>"
    }
}

private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
