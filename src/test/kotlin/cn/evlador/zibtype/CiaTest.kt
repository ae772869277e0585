/*
 * Tests the 3DS CIA manager through the running app. Each test launches MainActivity against a
 * fresh SiteStub, opens the manager from the game library, and answers document pickers through
 * Robolectric shadows. Setup reports an arm64-v8a-only device and resets AzaharCiaNative's static
 * initialized flag, so every test initialises the bridge again. Tests that need the manager
 * component install it directly with CoreManager. Titles come from a minimal CIA built in memory
 * by cia(), and the play test follows the native player until it falls back to EmulatorActivity.
 */
package cn.evlador.zibtype

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FilterInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.obsator.citra_emu.NativeLibrary
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import stubs.site.SiteStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CiaTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var site: SiteStub
    /**
     * A getter, so the application context is fetched afresh on each use.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun start() {
        // Build.SUPPORTED_ABIS then lists only arm64-v8a for this test.
        ShadowBuild.setSupportedAbis(arrayOf("arm64-v8a"))
        // Each test is a new app process: the bridge is not yet initialised for this test's user directory.
        AzaharCiaNative::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false)
        site = TestSite.start()
        site.data.getJSONArray("releases").getJSONObject(0).put("versionCode", 35)
        TestSite.pointAppAt(site.url)
    }

    @After fun stop() = site.stop()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Starts the app and opens the CIA manager: the dock's "游戏", then the library's "3DS 游戏". */
    private fun openCiaManager(steps: (ActivityScenario<MainActivity>) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            waitForText("游戏")
            compose.onNodeWithText("游戏").performClick()
            waitForText("独立模拟游戏")
            compose.onNodeWithContentDescription("3DS 游戏").performClick()
            waitForText("安装 CIA")
            steps(scenario)
        }

    /** Answers the document picker the screen opened last with this document. */
    private fun pick(scenario: ActivityScenario<MainActivity>, uri: Uri) = scenario.onActivity { activity ->
        val result = Intent().setData(uri).apply { clipData = ClipData.newRawUri("", uri) }
        // nextStartedActivityForResult takes the intent the activity launched last for a result;
        // receiveResult delivers the answer to the launcher that registered it. The result carries
        // the URI both as data and as ClipData.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    private fun file(name: String, bytes: ByteArray): Uri = Uri.fromFile(File(context.cacheDir, name).apply { writeBytes(bytes) })

    private fun installCore() = runBlocking {
        // runBlocking waits for the manifest fetch and install; first throws if the manifest lists
        // no core with id "citra-cia".
        CoreManager(context).run { install(fetchManifest().cores.first { it.id == "citra-cia" }) {} }
    }

    /** Installs the test title as the app does; its content file. */
    private fun installTitle(): File = AzaharCiaManager(context).run {
        // Both callbacks are ignored. single() throws unless exactly one title is installed
        // afterwards.
        install(listOf(file("Sun.cia", cia())), { _, _, _ -> }, { _, _ -> })
        listInstalled().single().appFile
    }

    /**
     * A CIA (header, TMD, one content) whose content is an NCCH with an ExeFS holding the SMDH
     * icon: the title in Simplified Chinese and an all-red 48x48 icon.
     */
    private fun cia(titleId: Long = 0x0004000000123400L, title: String = "宝可梦 究极之日"): ByteArray {
        // 0x400 + 0x36C0 = 0x3AC0 bytes. The same 0x3AC0 is written into the TMD and the CIA
        // header and reserved at the end of the CIA buffer, so changing this size means changing
        // all four.
        val ncch = ByteBuffer.allocate(0x400 + 0x36C0).order(ByteOrder.LITTLE_ENDIAN)
        ncch.put(0x100, "NCCH".toByteArray()).putLong(0x118, titleId).putInt(0x1A0, 1)
        ncch.put(0x200, "icon".toByteArray()).putInt(0x20C, 0x36C0)
        ncch.put(0x400, "SMDH".toByteArray()).put(0x400 + 6 * 0x200 + 0x88, title.toByteArray(Charsets.UTF_16LE))
        // 48 * 48 = 2304 pixels at 2 bytes each is 0x1200 bytes. Starting at 0x400 + 0x24C0, they
        // end exactly at 0x400 + 0x36C0, the end of the buffer.
        for (pixel in 0 until 48 * 48) ncch.putShort(0x400 + 0x24C0 + pixel * 2, 0xF800.toShort())
        // No order is set here, so this buffer keeps ByteBuffer's default big-endian order, unlike
        // the other two.
        val tmd = ByteBuffer.allocate(0xB34)
        tmd.putInt(0, 0x10004).putLong(0x140 + 0x4C, titleId).putShort(0x140 + 0x9E, 1).putLong(0xB04 + 8, 0x3AC0)
        val cia = ByteBuffer.allocate(0x2040 + 0xB40 + 0x3AC0).order(ByteOrder.LITTLE_ENDIAN)
        cia.putInt(0, 0x2020).putInt(0x10, 0xB34).putLong(0x18, 0x3AC0).put(0x20, 0x80.toByte())
        // The 0xB34-byte TMD sits in a 0xB40 slot at 0x2040, and the NCCH follows at 0x2040 +
        // 0xB40.
        return cia.put(0x2040, tmd.array()).put(0x2040 + 0xB40, ncch.array()).array()
    }

    @Test
    fun withoutItsComponentTheManagerSaysSoAndLinksToTheCoreCentreWhereItIsFetched() = openCiaManager { scenario ->
        compose.onNodeWithText("请先下载“Azahar CIA 管理组件”，再安装 CIA 本体、更新或 DLC").assertExists()
        // Install stays disabled until the component exists.
        compose.onNodeWithText("安装 CIA").assertIsNotEnabled()
        compose.onNodeWithText("下载 CIA 管理组件").performClick()
        waitForText("Azahar CIA 管理组件")
        // onAllNodesWithText matches the exact text, so the "下载 CIA 管理组件" link is excluded; the
        // last "下载" in tree order is clicked.
        compose.onAllNodesWithText("下载").onLast().performClick()
        waitForText("Azahar CIA 管理组件 已安装")
        compose.onNodeWithContentDescription("返回").performClick()
        // Two back presses leave the core centre and then the manager, so reopening from the
        // library composes the manager afresh.
        compose.onNodeWithContentDescription("返回").performClick()
        compose.onNodeWithContentDescription("3DS 游戏").performClick()
        // Opened again, the manager works; the bridge's own error, not the earlier one, explains a failure.
        compose.onNodeWithText("安装 CIA").performClick()
        pick(scenario, file("notes.cia", "not a CIA".toByteArray()))
        waitForText("不是 CIA 安装包（文件头无效）")
    }

    @Test
    fun installingACiaShowsProgressAndListsTheTitleWithItsNameAndIcon() {
        installCore()
        val document = Uri.parse("content://documents/Sun.cia")
        val release = CountDownLatch(1)
        shadowOf(context.contentResolver).registerInputStream(document, object : FilterInputStream(ByteArrayInputStream(cia())) {
            // Every bulk read blocks on the latch, holding the install mid-way so its progress can
            // be checked. Once counted down, await returns at once and the reads run normally.
            override fun read(b: ByteArray, off: Int, len: Int) = release.await().let { super.read(b, off, len) }
        })
        openCiaManager { scenario ->
            compose.onNodeWithText("还没有安装 3DS 游戏").assertExists()
            compose.onNodeWithText("安装 CIA").performClick()
            pick(scenario, document)
            waitForText("Sun.cia（1/1）")
            // A determinate progress bar at 0 within 0..1 while the first read is held.
            compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, 0f..1f))).assertExists()
            release.countDown()
            waitForText("Sun.cia 安装成功")
            compose.onNodeWithText("宝可梦 究极之日").assertExists()
            // The top bar's "CIA"; the title's row shows its icon instead of that label.
            compose.onAllNodesWithText("CIA").assertCountEquals(1)
        }
    }

    @Test
    fun uninstallingATitleRemovesItFromTheList() {
        installCore()
        val app = installTitle()
        openCiaManager {
            waitForText("宝可梦 究极之日")
            compose.onNodeWithContentDescription("删除 CIA").performClick()
            compose.onNodeWithText("删除").performClick()
            // The message names the title id in 16 hex digits, here the default 0x0004000000123400
            // as 0004000000123400.
            waitForText("0004000000123400 已卸载")
            compose.onNodeWithText("宝可梦 究极之日").assertDoesNotExist()
            // Uninstalling also deletes the title's content file.
            assertFalse(app.exists())
        }
    }

    @Test
    fun playingATitleOpensTheNativePlayerWhoseButtonsReachTheCoreAndAMissingFileFallsBack() {
        installCore()
        val app = installTitle()
        openCiaManager { scenario ->
            waitForText("宝可梦 究极之日")
            compose.onNodeWithText("宝可梦 究极之日").performClick()
            lateinit var started: Intent
            scenario.onActivity { started = shadowOf(it).nextStartedActivity }
            assertEquals(NativeAzaharActivity::class.java.name, started.component!!.className)
            // The player is built from the exact intent the manager started, so it receives the
            // same extras.
            val player = Robolectric.buildActivity(NativeAzaharActivity::class.java, started).setup().get()
            // The player wrote the default config, its quoted values plain.
            val config = File(RomLibrary(context).azaharUserDirectory(), "config/config.ini").readLines()
            assertEquals("motion_device=\"motion_emu\"", config.first { it.startsWith("motion_device=") })
            // Walks the view tree depth-first, each view before its children, so every view in the
            // player's window can be searched.
            fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())
            val views = player.window.decorView.all().toList()
            val buttonA = views.first { it is TextView && it.text == "A" }
            buttonA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
            // Pressing A adds KEYCODE_BUTTON_A to NativeLibrary.held, and releasing it removes it
            // again.
            assertEquals(setOf(KeyEvent.KEYCODE_BUTTON_A), NativeLibrary.held)
            buttonA.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
            assertEquals(emptySet<Int>(), NativeLibrary.held)
            // The file goes before the surface comes up: the core cannot run it, and the player falls back.
            app.delete()
            // The player is expected to hold exactly one SurfaceView; its fake holder lets the
            // test fire surfaceCreated by hand.
            val holder = shadowOf(views.filterIsInstance<SurfaceView>().single()).fakeSurfaceHolder
            // Frames come a vsync apart, as on a device, so the player's frame loop doesn't spin the looper.
            ShadowChoreographer.setPaused(true)
            holder.callbacks.forEach { it.surfaceCreated(holder) }
            // Polls for up to 5 seconds, idling the main looper every 10 ms so the player's posted
            // work runs, until the player starts another activity.
            val deadline = System.currentTimeMillis() + 5_000
            while (shadowOf(player).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The choreographer is unpaused before the assertions, once the wait is over.
            ShadowChoreographer.setPaused(false)
            val fallback = shadowOf(player).nextStartedActivity
            assertEquals(EmulatorActivity::class.java.name, fallback.component!!.className)
            // The fallback receives the content file's canonical path as its ROM id.
            assertEquals(app.canonicalPath, fallback.getStringExtra(EmulatorActivity.EXTRA_ROM_ID))
            assertEquals("原生 Azahar 无法读取此文件，已切换兼容模式", ShadowToast.getTextOfLatestToast())
        }
    }
}
