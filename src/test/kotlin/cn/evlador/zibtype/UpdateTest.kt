package cn.evlador.zibtype

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.site.SiteStub

@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * An empty rule launches no activity, so each test opens MainActivity itself through
     * ActivityScenario and can open it more than once.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var site: SiteStub
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun startSite() {
        site = TestSite.start()
        TestSite.pointAppAt(site.url)
    }

    @After fun stopSite() = site.stop()

    private fun release(): JSONObject = site.data.getJSONArray("releases").getJSONObject(0)

    /**
     * Waits up to 20 seconds, since the site calls run off the test thread.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Looks only at the current tree without waiting, so callers settle the UI first or have
     * already waited for another text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Each call opens a new activity and closes it when the block returns, so a later call starts
     * from a fresh launch and runs its own update check.
     */
    private fun launch(block: (ActivityScenario<MainActivity>, AppViewModel) -> Unit) =
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var vm: AppViewModel
            // Providing from the activity returns the same view model the activity uses, so the
            // block can watch its state.
            scenario.onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
            block(scenario, vm)
        }

    @Test
    fun promptsAfterConnectingOnlyWhenTheSiteHasANewerVersion() {
        launch { _, _ -> waitForText("发现新版本 0.34.0") }
        release().put("versionCode", 35)
        launch { _, _ ->
            waitForText("ZibType 社区")
            // The check that follows connecting has ended once the settings row stops saying it checks.
            compose.onNodeWithContentDescription("设置").performClick()
            waitForText("检查更新")
            // Checked after the settings row settles, so the check has finished.
            assertTrue(!shown("发现新版本 0.34.0"))
        }
    }

    @Test
    fun checkOnTheSiteSettingsPageReportsUpToDateOrTheNewVersion() {
        release().put("versionCode", 35)
        launch { _, _ ->
            waitForText("ZibType 社区")
            compose.onNodeWithContentDescription("设置").performClick()
            compose.onNodeWithText("检查更新").performClick()
            waitForText("当前已是最新版本")
            release().put("versionCode", 36)
            compose.onNodeWithText("检查更新").performClick()
            waitForText("发现新版本 0.34.0")
        }
    }

    @Test
    fun downloadIsCheckedThenOpensTheInstaller() {
        // With installs not yet allowed, the flow must go through the system settings page first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        launch { _, vm ->
            waitForText("立即更新")
            // Same length, other bytes: the package no longer matches the SHA-256 the check announced.
            release().put("changelog", release().getString("changelog").replaceFirst("新增", "加入"))
            compose.onNodeWithText("立即更新").performClick()
            waitForText("更新包校验失败，请重新下载")
            // A package that fails the check starts nothing.
            assertNull(shadowOf(app).nextStartedActivity)

            // Restores the original bytes so the next download matches the checksum again.
            release().put("changelog", release().getString("changelog").replaceFirst("加入", "新增"))
            // Written by the collector while the test thread reads it.
            val progress = CopyOnWriteArrayList<String>()
            val watcher = CoroutineScope(Dispatchers.Unconfined)
            // Unconfined runs the collector at once in the emitting thread, so it records every
            // progress message rather than only the latest one.
            watcher.launch { vm.appUpdate.collect { state -> state.progress?.let { progress += state.message } } }
            compose.onNodeWithText("立即更新").performClick()
            // Not yet allowed to install: the system's page opens, and the dialog's button continues.
            waitForText("继续安装")
            // Cancelled before the assertions so no later message is added while the list is read.
            watcher.cancel()
            assertTrue("正在下载更新包 99%" in progress)
            // The first activity started is the system's unknown-sources page, and only after it
            // comes the installer.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app).nextStartedActivity.action)
            shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
            compose.onNodeWithText("继续安装").performClick()
            waitForText("已打开系统安装器")
            val installer = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, installer.action)
            assertEquals("application/vnd.android.package-archive", installer.type)
            assertEquals("cn.evlador.app.fileprovider", installer.data!!.authority)
        }
    }

    @Test
    fun aForcedUpdateCannotBeDismissedAnotherCan() {
        launch { _, _ ->
            waitForText("稍后")
            // A normal update can be put off with the later button.
            compose.onNodeWithText("稍后").performClick()
            compose.waitForIdle()
            assertTrue(!shown("发现新版本 0.34.0"))
        }
        release().put("forceUpdate", true)
        launch { _, _ ->
            waitForText("发现新版本 0.34.0")
            assertTrue(!shown("稍后"))
            // Unconditional, so Espresso does not throw if the back press would close the
            // activity. A forced prompt must stay open.
            Espresso.pressBackUnconditionally()
            compose.waitForIdle()
            assertTrue(shown("发现新版本 0.34.0"))
        }
    }
}
