/*
 * Exercises the submission centre, signed in as user 2, against a site stub: listing by status,
 * new drafts, image uploads, preview, submit, withdraw, delete and revisions. Each test runs
 * inside open. open seeds and starts the stub, stores the session token, launches MainActivity and
 * walks to the centre, then stops the stub at the end. Checks read both the screen and the stub's
 * submissions data through item. The image picker is answered through Robolectric's shadow of the
 * activity, with a file written to the app's cache.
 */
package cn.evlador.zibtype

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.imageLoader
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.site.SiteStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1600dp")
class SubmissionTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var site: SiteStub
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(20_000) { shows(text) }
    /**
     * Waits for the text, then clicks the first node containing it. The substring match lets
     * labels that carry counts, such as 待审核 1, be tapped by their text.
     */
    private fun tap(text: String) = waitFor(text).also { compose.onAllNodesWithText(text, substring = true).onFirst().performClick() }
    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
    /**
     * Waits until an enabled node with this description exists, so a disabled button is never
     * clicked.
     */
    private fun icon(description: String) = (hasContentDescription(description) and isEnabled()).let { enabled ->
        compose.waitUntil(20_000) { compose.onAllNodes(enabled).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(enabled).performClick()
    }

    /**
     * The stub's submission with this id, or null once it is gone.
     */
    private fun item(id: Int) = site.data.getJSONObject("submissions").getJSONArray("items").let { items ->
        (0 until items.length()).map { items.getJSONObject(it) }.firstOrNull { it.getInt("id") == id }
    }

    /** Starts the app signed in as Ash and opens the submission centre from the account page. */
    private fun open(run: (ActivityScenario<MainActivity>) -> Unit) {
        // The stub is seeded before the app is pointed at it and before launch, so the app's first
        // requests see the release change and the session for "tok".
        site = TestSite.start()
        site.data.getJSONArray("releases").getJSONObject(0).put("versionCode", 35)
        site.data.getJSONObject("sessions").put("tok", 2)
        TestSite.pointAppAt(site.url)
        SiteStore(app).accessToken = "tok"
        try {
            // use closes the activity before finally stops the stub.
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                for (text in listOf("我的", "创作中心")) {
                    compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
                    compose.onNodeWithText(text).performClick()
                }
                // The new-submission icon shows once the centre is open.
                compose.waitUntil(20_000) { compose.onAllNodes(hasContentDescription("写投稿")).fetchSemanticsNodes().isNotEmpty() }
                run(scenario)
            }
        } finally {
            site.stop()
        }
    }

    /**
     * Goes back through the activity's dispatcher, which runs the app's own back handlers.
     */
    private fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** Answers the image picker that the editor opened with this file. */
    private fun pick(scenario: ActivityScenario<MainActivity>, image: File) = scenario.onActivity { activity ->
        val result = Intent().setData(Uri.fromFile(image)).apply { clipData = ClipData.newRawUri("", Uri.fromFile(image)) }
        // Answers the last activity started for a result with RESULT_OK. The file goes both as the
        // data and as a one-item clip.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    /** Opens Ash's seeded draft in the editor. */
    private fun editDraft() {
        // ✎ is the edit control on the listed draft.
        tap("✎")
        waitFor("保存草稿")
    }

    @Test
    fun theCentreListsTheAccountsSubmissionsByStatusWithCounts() = open {
        waitFor("真新镇出发的第一天")
        // The stub seeds one draft, one pending and one published submission, and 水系宝可梦的养成 is not
        // among them.
        assertTrue(shows("草稿 1") && shows("待审核 1") && shows("已发布 1") && shows("全部 3"))
        assertTrue(shows("常磐森林捕虫记") && shows("尼比道馆对战复盘") && !shows("水系宝可梦的养成"))
        tap("待审核 1")
        // The pending filter hides the draft and the published item.
        compose.waitUntil(20_000) { shows("常磐森林捕虫记") && !shows("真新镇出发的第一天") }
        assertTrue(!shows("尼比道馆对战复盘"))
    }

    @Test
    fun aNewDraftIsSavedAndListedAndAnEmptyTitleIsRefused() = open { scenario ->
        icon("写投稿")
        waitFor("写投稿")
        tap("保存草稿")
        // Saving without a title is refused.
        waitFor("请填写投稿标题")
        type("标题", "华蓝洞窟探险")
        tap("分类：未选择")
        tap("同人创作")
        type("正文", "超梦就在洞窟深处。")
        // A refused image still saves the new draft first; the save after it keeps that draft's id.
        icon("媒体")
        tap("添加")
        // A 4 × 3 BMP, which the app refuses with a message beginning 仅支持.
        val bitmap = File(app.cacheDir, "mew.bmp").apply { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "bmp", this) }
        pick(scenario, bitmap)
        waitFor("仅支持")
        tap("保存草稿")
        waitFor("草稿已保存")
        // After the first save the editor switches to editing the saved draft.
        waitFor("编辑投稿")
        back(scenario)
        waitFor("华蓝洞窟探险")
        // The new draft raises the draft count to 2 and shows its category.
        assertTrue(shows("草稿 2") && shows("同人创作"))
    }

    @Test
    fun anImageIsUploadedInsertedMadeTheCoverAndDeleted() = open { scenario ->
        editDraft()
        icon("媒体")
        tap("添加")
        // A JPEG, one of the types that the site's media settings list.
        val jpeg = File(app.cacheDir, "pika.jpg").apply { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", this) }
        pick(scenario, jpeg)
        // The upload reports one image, listed with its 4 × 3 size.
        waitFor("已上传 1 张图片")
        waitFor("4 × 3")
        // Uploaded files are served under the stub's uploads/ path.
        val link = site.url + "uploads/"
        // The site served the image, and the app's image loader holds it for its thumbnail.
        compose.waitUntil(20_000) { compose.waitForIdle(); app.imageLoader.memoryCache?.keys.orEmpty().any { it.key.startsWith(link) } }
        tap("插入")
        // Inserting puts a Markdown image line, with the file name and the uploaded link, into the
        // content.
        waitFor("![pika.jpg]($link")
        // Makes the image the cover; the save below sends it as the thumb.
        tap("封面")
        tap("保存草稿")
        waitFor("当前")
        // The stub's draft 201 now has the upload as its thumb and the inserted line in its
        // content.
        assertTrue(item(201)!!.getString("thumb").startsWith(link) && item(201)!!.getString("content").contains("![pika.jpg]($link"))
        tap("删除")
        waitFor("删除图片")
        // Clicks 删除 inside the confirm dialog, since the same label is also on the page.
        compose.onNode(hasText("删除") and hasAnyAncestor(isDialog())).performClick()
        waitFor("图片已删除")
        compose.waitUntil(20_000) { !shows("4 × 3") }
        // Deleting also removes the image from the stub's media list.
        assertEquals(0, site.data.getJSONObject("submissions").getJSONArray("media").length())
    }

    @Test
    fun aPreviewRendersTheContentThenSubmitWithdrawAndDeleteMoveTheDraft() = open { scenario ->
        waitFor("已发布 1")
        // Changed directly in the stub; the app shows the new count only after the refresh icon is
        // used.
        item(202)!!.put("status", "publish")
        icon("刷新")
        waitFor("已发布 2")
        editDraft()
        icon("预览")
        waitFor("预览")
        // The preview renders the Markdown heading, so its text shows without the # mark.
        assertTrue(shows("出发") && !shows("# 出发"))
        back(scenario)
        tap("提交审核")
        tap("确认提交")
        waitFor("待审核 1")
        // Submitting moves draft 201 to pending on the site.
        assertEquals("pending", item(201)!!.getString("status"))
        // ↩ withdraws the pending submission after a confirm.
        tap("↩")
        tap("确定")
        waitFor("已撤回投稿")
        waitFor("已撤回 1")
        // ⌫ deletes the submission, again after a confirm, and afterwards the stub no longer holds
        // it.
        tap("⌫")
        tap("确定")
        waitFor("投稿已删除")
        compose.waitUntil(20_000) { !shows("真新镇出发的第一天") }
        assertEquals(null, item(201))
    }

    @Test
    fun twoSavesGiveTwoRevisionsAndOneIsRestored() = open {
        editDraft()
        type("标题", "第一版标题")
        tap("保存草稿")
        waitFor("草稿已保存")
        type("标题", "第二版标题")
        tap("保存草稿")
        // Waits on the stub's data, under its lock, so the second save has reached the site before
        // the revisions are listed.
        compose.waitUntil(20_000) { synchronized(site.data) { item(201)!!.getString("title") == "第二版标题" } }
        icon("工具")
        // Each save made a revision, numbered in order.
        waitFor("版本 1 · 第一版标题")
        assertTrue(shows("版本 2 · 第二版标题"))
        tap("版本 1 · 第一版标题")
        tap("恢复此版本")
        waitFor("用版本 1 覆盖当前草稿")
        // The confirm button inside the dialog.
        compose.onNode(hasText("恢复") and hasAnyAncestor(isDialog())).performClick()
        waitFor("已恢复到版本 1")
        assertEquals("第一版标题", item(201)!!.getString("title"))
        // Restoring saves the old content as a new revision, number 3.
        waitFor("版本 3 · 第一版标题")
    }
}
