/*
 * Exercises the Account tab end to end: each test starts a fresh SiteStub, points the app at it,
 * launches MainActivity and drives the Compose UI by its visible text. The stub's JSON data is the
 * shared state. Tests write to it to set up accounts, sessions and rewards, and read it afterwards
 * to check what the app sent. Signing in without the UI works by mapping a token to a user id in
 * the stub's sessions and storing the same token in SiteStore before launch. Reads of data the
 * stub may be writing at that moment are synchronized on site.data.
 */
package cn.evlador.zibtype

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import java.time.LocalDate
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.site.SiteStub

/** The Account tab's jobs, through the app from its start against the site stand-in (a tall screen keeps every list item composed). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3000dp")
class AccountTest {
    /**
     * An empty rule owns no activity; it finds the Compose content of whichever MainActivity the
     * test launches through ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var site: SiteStub
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun startSite() {
        // A new stub for each test, so every test starts from the stub's initial data.
        site = TestSite.start()
        site.data.getJSONArray("releases").getJSONObject(0).put("versionCode", 35)
        TestSite.pointAppAt(site.url)
    }

    @After fun stopSite() = site.stop()

    /**
     * Scans the live user list, so it sees changes the app made through the stub. first throws
     * NoSuchElementException when no user has the id.
     */
    private fun user(id: Int): JSONObject = site.data.getJSONArray("users").let { users ->
        (0 until users.length()).map(users::getJSONObject).first { it.getInt("id") == id }
    }

    /**
     * Must run before the activity launches, since the app reads the stored token when it starts;
     * the token "tok" then resolves to the given user on the stub.
     */
    private fun signedInAs(id: Int) {
        site.data.getJSONObject("sessions").put("tok", id)
        SiteStore(app).accessToken = "tok"
    }

    private fun code(purpose: String, email: String) = synchronized(site.data) {
        site.data.getJSONObject("account").getJSONObject("codes").getJSONObject("$purpose:$email").getString("code")
    }

    /**
     * waitUntil throws once 20 seconds pass without the condition holding.
     */
    private fun waitFor(text: String) = compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    // A toast is posted to the main thread, so each check lets it run first.
    private fun waitForToast(text: String) = compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == text }
    private fun click(text: String) {
        // Only a clickable node whose text is exactly this counts, so a plain label with the same
        // text is skipped; onNode then fails if more than one such node exists.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(text) and hasClickAction()).performClick()
    }
    // Sets the text without focusing the field, so no keyboard is asked for (a dialog's field never settles under Robolectric).
    private fun type(label: String, value: String) =
        compose.onNodeWithText(label).performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(value)) }

    /**
     * use closes the scenario after the block, so a second call in one test is a fresh launch that
     * keeps only what the app stored.
     */
    private fun openAccount(block: (ActivityScenario<MainActivity>) -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        waitFor("我的")
        click("我的")
        block(it)
    }

    private fun signIn(identity: String, password: String) {
        type("邮箱 / 用户名", identity)
        type("密码", password)
        click("登录并同步")
    }

    @Test
    fun registersWithAnEmailCodeAndLandsSignedIn() = openAccount {
        click("注册")
        type("昵称", "小刚")
        type("邮箱地址", "brock@zibtype.test")
        type("登录密码", "onix2025")
        type("确认密码", "onix2025")
        click("发送")
        waitFor("验证码已发送至 brock@zibtype.test")
        val code = code("register", "brock@zibtype.test")
        // The wrong code is whichever of two fixed codes differs from the real one, so it is wrong
        // whatever code the stub generated.
        type("验证码", if (code == "123456") "654321" else "123456")
        click("创建账户")
        waitFor("验证码错误或已过期")
        type("验证码", code)
        type("登录密码", "onix")
        type("确认密码", "onix")
        click("创建账户")
        waitFor("密码不符合要求：至少 8 位，并同时包含字母和数字")
        type("登录密码", "onix2025")
        type("确认密码", "onix2025")
        click("创建账户")
        waitFor("Lv.1 新手")
        // A new account leaves a non-blank token behind, and the stub's user with id 4 carries the
        // chosen nickname.
        assertTrue(SiteStore(app).accessToken.isNotBlank())
        assertEquals("小刚", user(4).getString("name"))
    }

    @Test
    fun signsInWithNameOrEmailKeepsTheSessionAcrossARestartAndSignsOut() {
        openAccount {
            signIn("ash", "pokeball1")
            waitFor("登录失败：账号或密码错误")
            signIn("ash", "pikachu123")
            waitFor("小智")
        }
        // The second launch shows 小智 without signing in, which shows the token outlived the first
        // activity. Signing out empties the token, and the email then works as the identity.
        openAccount {
            waitFor("小智")
            click("退出登录")
            waitFor("登录并同步")
            assertEquals("", SiteStore(app).accessToken)
            signIn("ash@zibtype.test", "pikachu123")
            waitFor("小智")
        }
    }

    @Test
    fun resetsThePasswordWithAnEmailCodeThenSignsInWithTheNewOne() = openAccount {
        click("忘记密码")
        type("邮箱", "misty@zibtype.test")
        click("发送")
        waitFor("验证码已发送至 misty@zibtype.test")
        type("验证码", code("reset", "misty@zibtype.test"))
        type("新密码", "psyduck2025")
        type("确认新密码", "psyduck2025")
        click("重置密码")
        waitFor("密码已重置，请使用新密码登录")
        // Signing in with the new password shows that the reset reached the stub.
        signIn("misty", "psyduck2025")
        waitFor("小霞")
    }

    @Test
    fun changesProfileImagesEmailAndPassword() {
        signedInAs(2)
        // A 40x30 PNG written to a temp file; its bytes are later compared with what the stub
        // serves from each uploaded URL.
        val image = File.createTempFile("avatar", ".png").apply { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", this) }
        openAccount { scenario ->
            click("账户安全")
            waitFor("账户信息")
            type("昵称", "小智 Ash")
            type("邮箱地址", "satoshi@zibtype.test")
            type("当前密码", "pikachu123")
            click("保存账户信息")
            waitFor("账户信息已更新")
            // Two upload buttons, avatar then cover as the assertions below check. Each pass
            // clicks the next button, answers the image picker the activity started with the temp
            // file, and waits until index + 1 texts contain "/uploads/", e.g. two after the second
            // pass.
            for (index in 0..1) {
                compose.onAllNodesWithText("上传")[index].performClick()
                scenario.onActivity { activity ->
                    val picker = shadowOf(activity).nextStartedActivityForResult
                    shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
                }
                compose.waitUntil(20_000) { compose.onAllNodesWithText("/uploads/", substring = true).fetchSemanticsNodes().size == index + 1 }
            }
            type("创作简介", "目标是成为宝可梦大师")
            type("GitHub", "https://github.com/ash")
            click("保存创作者资料")
            waitFor("公开资料已保存")
            // Three password attempts follow: a wrong current password, then a mismatched
            // confirmation, then a valid change. Each needs its confirm dialog, and the valid one
            // ends the session.
            type("当前登录密码", "pokeball1")
            type("新密码", "pikachu456")
            type("确认新密码", "pikachu456")
            click("修改密码")
            click("确认修改")
            waitFor("当前密码不正确")
            type("当前登录密码", "pikachu123")
            type("确认新密码", "pikachu457")
            click("修改密码")
            click("确认修改")
            waitFor("两次输入的密码不一致")
            type("确认新密码", "pikachu456")
            click("修改密码")
            click("确认修改")
            waitFor("登录并同步")
        }
        val ash = user(2)
        assertEquals("小智 Ash" to "satoshi@zibtype.test", ash.getString("name") to ash.getString("email"))
        assertEquals("目标是成为宝可梦大师" to "https://github.com/ash", ash.getJSONObject("profile").let { it.getString("bio") to it.getString("github") })
        // Each stored URL is fetched from the stub and must return exactly the temp file's bytes.
        for (url in listOf(ash.getString("avatar"), ash.getJSONObject("profile").getString("cover"))) assertArrayEquals(image.readBytes(), URL(url).readBytes())
        assertEquals("pikachu456", ash.getString("password"))
        // A successful password change leaves the stored token empty.
        assertEquals("", SiteStore(app).accessToken)
    }

    @Test
    fun appliesForVerificationCancelsItAndTheSiteKeepsNotificationPreferences() {
        signedInAs(3)
        openAccount {
            click("认证与通知设置")
            waitFor("作者身份认证")
            click("机构认证")
            type("认证名称", "华蓝道馆")
            type("申请理由", "华蓝道馆官方账号，长期分享水系宝可梦的培育与对战心得。")
            click("提交申请")
            click("确认提交")
            waitFor("认证申请已提交，请等待审核")
            // Submitting sets the stub's application status to pending, and cancelling sets it to
            // cancelled.
            assertEquals("pending", user(3).getJSONObject("verification").getJSONObject("application").getString("status"))
            click("取消申请")
            click("确认取消")
            waitFor("认证申请已撤销")
            assertEquals("cancelled", user(3).getJSONObject("verification").getJSONObject("application").getString("status"))
            // Each click flips one switch, so the assertions at the end expect the values after
            // one flip each.
            compose.onNodeWithContentDescription("私信邮件通知").performClick()
            compose.onNodeWithContentDescription("新粉丝站内通知").performClick()
            click("保存通知设置")
            waitFor("通知设置已保存")
            // Leaving and reopening the screen shows the switch still on, read back from the site.
            Espresso.pressBack()
            click("认证与通知设置")
            waitFor("作者身份认证")
            compose.onNodeWithContentDescription("私信邮件通知").assertIsOn()
        }
        val preferences = user(3).getJSONObject("preferences")
        assertEquals(true to false, preferences.getJSONObject("email").getBoolean("private") to preferences.getJSONObject("site").getBoolean("follow"))
    }

    @Test
    fun theFirstCheckinOfTheDayGrantsPointsASecondSaysItIsDone() {
        signedInAs(3)
        // The site's reward, and a streak that a missed day has broken (小霞 last checked in three days ago).
        site.data.getJSONObject("account").put("checkinReward", 25)
        user(3).put("lastCheckin", LocalDate.now().minusDays(3).toString())
        openAccount {
            waitFor("小霞")
            click("签到")
            waitFor("签到成功，获得 25 积分")
            // 175 is the user's points after the 25-point reward, so the stub starts this user at
            // 150.
            assertEquals(175, user(3).getInt("points"))
            // The broken streak restarts at 1 day.
            waitFor("325 经验 · 连续签到 1 天")
            compose.onNodeWithText("已签到").assertIsNotEnabled()
        }
        // Checked in elsewhere today, while this app still shows the morning's profile.
        signedInAs(2)
        openAccount {
            waitFor("小智")
            // Synchronized because the app may be reading the stub's data at the same moment.
            synchronized(site.data) { user(2).put("lastCheckin", LocalDate.now().toString()) }
            click("签到")
            waitFor("今天已经签过到了")
            // The refused check-in leaves the points where they were.
            assertEquals(320, user(2).getInt("points"))
        }
    }

    @Test
    fun theHomeCheckinLinkChecksInAndSignedOutSaysWhyNot() {
        // The Home link works without opening the Account tab. With checkinReward untouched in
        // this test, the stub's own reward gives 10 points.
        ActivityScenario.launch(MainActivity::class.java).use {
            click("每日签到")
            waitForToast("请先登录")
        }
        signedInAs(3)
        ActivityScenario.launch(MainActivity::class.java).use {
            click("每日签到")
            waitForToast("签到成功，获得 10 积分")
            click("我的")
            waitFor("已签到")
            compose.onNodeWithText("已签到").assertIsNotEnabled()
        }
    }

    @Test
    fun listsNotificationsOpensOneAndMarksThemAllRead() {
        signedInAs(2)
        // The added notification is already read, so the unread count still shows 2 while it is
        // listed with the stub's own.
        site.data.getJSONObject("account").getJSONArray("notifications").put(JSONObject().put("id", 9).put("user", 2).put("type", "comment")
            .put("category", "comment").put("content", "小霞 回复了你的主题").put("read", true).put("created", "2025-05-18 21:00").put("actor", 3).put("topicId", 1).put("postId", 0))
        openAccount {
            click("消息通知")
            waitFor("2 条未读")
            // Each notification opens its own target: a private message opens the inbox, an
            // article comment opens the article, and a topic reply opens the topic; back returns
            // to the list.
            click("小霞 给你发来一条私信")
            waitFor("我的私信")
            Espresso.pressBack()
            click("小霞 评论了你的文章《究极之月图鉴补完路线》：路线整理得很清楚！")
            waitFor("究极之月图鉴补完路线")
            Espresso.pressBack()
            click("小霞 回复了你的主题")
            waitFor("刚入坑不久，主玩朱紫，请多指教！")
            Espresso.pressBack()
            click("全部已读")
            waitFor("全部消息已读")
            assertEquals(0, user(2).getInt("notificationUnread"))
        }
    }

    @Test
    fun sendsReadsDeletesAndBlocksPrivateMessages() {
        signedInAs(2)
        openAccount {
            click("私信")
            waitFor("小智，周末一起去华蓝道馆练级吗？")
            compose.onNodeWithContentDescription("写私信").performClick()
            type("收信人", "misty")
            type("内容", "好啊，周六上午见！")
            click("发送")
            // Two "操作" buttons mean the sent message has joined the conversation.
            compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("操作").fetchSemanticsNodes().size == 2 }
            // Sending leaves the sender with no unread messages and gives the recipient one.
            assertEquals(0 to 1, user(2).getInt("privateUnread") to user(3).getInt("privateUnread"))
            // The second row's action deletes the message just sent.
            compose.onAllNodesWithContentDescription("操作")[1].performClick()
            waitFor("消息已删除")
            compose.waitUntil(20_000) { compose.onAllNodesWithText("好啊，周六上午见！").fetchSemanticsNodes().isEmpty() }
            click("屏蔽")
            waitFor("已屏蔽 小霞")
            // Blocking stores the other user's id, 3, in the blocked list; unblocking empties it.
            assertEquals(3, user(2).getJSONArray("blocked").getInt(0))
            click("取消屏蔽")
            waitFor("已取消屏蔽 小霞")
            assertEquals(0, user(2).getJSONArray("blocked").length())
        }
    }

    @Test
    fun aTokenTheSiteNoLongerKnowsEndsTheSession() {
        SiteStore(app).accessToken = "expired"
        openAccount {
            // Reading the screen lets the app's main thread run while waiting.
            compose.waitUntil(20_000) { compose.onAllNodesWithText("登录并同步").fetchSemanticsNodes().isNotEmpty() && SiteStore(app).accessToken.isEmpty() }
        }
    }
}
