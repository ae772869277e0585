/*
 * Checks start-up while the site is down. The app is pointed at a port where nothing listens and
 * shows its failure with a retry; only then is the stub started on that port. The retry must load
 * the home shell, with its title and four bottom tabs, and choosing 社区 must select that tab and
 * deselect 首页.
 */
package cn.evlador.zibtype

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun showsTheFailureWhileTheSiteIsDownThenItsRetryOpensTheHomeShell() {
        // freePort closes its socket before returning, so nothing answers on this port until
        // start(port) below.
        val port = TestSite.freePort()
        TestSite.pointAppAt("https://127.0.0.1:$port/")
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForText("重试")
            val site = TestSite.start(port)
            try {
                compose.onNodeWithText("重试").performClick()
                waitForText("ZibType 社区")
                compose.onNodeWithText("ZibType 社区").assertIsDisplayed()
                for (item in listOf("首页", "分类", "社区", "我的")) compose.onNodeWithText(item).assertIsDisplayed()
                compose.onNodeWithText("社区").performClick()
                compose.onNodeWithText("社区").assertIsSelected()
                compose.onNodeWithText("首页").assertIsNotSelected()
            } finally {
                // Stopped in finally, so a failed check still stops the stub.
                site.stop()
            }
        }
    }
}
