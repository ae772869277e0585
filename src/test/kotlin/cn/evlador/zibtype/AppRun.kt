package cn.evlador.zibtype

import android.graphics.Bitmap
import android.graphics.Canvas as AndroidCanvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not a test: starts the site stand-in, points the app's site setting
 * at it, launches MainActivity under Robolectric and writes the screen to zibtype.screen
 * (default target/zibtype-start.png). Surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppRun {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val site = TestSite.start(System.getProperty("site.port")?.toIntOrNull() ?: 0)
        TestSite.pointAppAt(site.url)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            val siteName = site.data.getJSONObject("site").getString("name")
            compose.waitUntil(30_000) { compose.onAllNodesWithText(siteName).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(AndroidCanvas(bitmap))
                val file = File(System.getProperty("zibtype.screen") ?: "target/zibtype-start.png")
                file.parentFile?.mkdirs()
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen written to ${file.absolutePath}")
            }
        }
        site.stop()
    }
}
