package cn.evlador.zibtype

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1600dp")
class PokedexTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(20_000) { shows(text) }
    private fun waitGone(text: String) = compose.waitUntil(20_000) { !shows(text) }
    private fun tap(text: String) = waitFor(text).also { compose.onNodeWithText(text).performClick() }
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun search(text: String) {
        compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement(text)
        compose.onAllNodesWithContentDescription("搜索").onLast().performClick()
    }

    /** Starts the app against the stand-in and opens the Pokédex from the dock. */
    private fun openPokedex(run: (ActivityScenario<MainActivity>) -> Unit) {
        val site = TestSite.start()
        TestSite.pointAppAt(site.url)
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                tap("图鉴")
                run(scenario)
            }
        } finally {
            site.stop()
        }
    }

    @Test
    fun catalogFiltersByVersionGenerationAndTypeSortsSearchesAndPages() = openPokedex {
        waitFor("共 25 只宝可梦")
        tap("红/绿")
        waitFor("共 14 只宝可梦")
        assertTrue(!shows("第2世代"))
        tap("第1世代")
        waitFor("1 / 3")
        tap("下一页")
        waitFor("2 / 3")
        assertTrue(shows("皮卡丘") && !shows("妙蛙种子"))
        tap("火 4")
        waitFor("1 / 1")
        assertTrue(shows("小火龙") && !shows("皮卡丘"))
        tap("编号降序")
        compose.waitUntil(20_000) { top("火伊布") < top("小火龙") }
        tap("全部")
        search("喷火")
        waitFor("喷火龙")
        assertTrue(shows("共 1 只宝可梦") && !shows("小火龙"))
        search("#25")
        waitFor("皮卡丘")
        search("超梦")
        waitFor("没有找到匹配的宝可梦")
    }

    @Test
    fun detailShowsStatsTypesAndEvolutionsAndAnEvolutionOpensItsEntry() = openPokedex { scenario ->
        waitFor("共 25 只宝可梦")
        search("#1")
        waitFor("共 1 只宝可梦")
        tap("妙蛙种子")
        waitFor("出生时背上就带着一颗植物的种子，种子会随着它的成长慢慢变大。")
        assertTrue(shows("种族值") && shows("合计 318") && shows("草") && shows("毒") && shows("妙蛙花"))
        tap("妙蛙草")
        waitFor("背上的花苞吸收养分后渐渐鼓起，快要开花时会散发出香甜的气味。")
        assertTrue(shows("合计 405"))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitGone("宝可梦详情")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitGone("共 1 只宝可梦")
    }

    @Test
    fun resourcesFilterAndPageByKindAndOneOpensWithItsDetails() = openPokedex { scenario ->
        tap("招式")
        waitFor("共 14 条资料")
        assertTrue(shows("1 / 3") && shows("撞击"))
        tap("下一页")
        waitFor("2 / 3")
        assertTrue(shows("十万伏特") && !shows("撞击"))
        tap("火 2")
        waitFor("共 2 条资料")
        tap("喷射火焰")
        waitFor("向对手喷射烈焰，有时会让对手陷入灼伤状态。")
        assertTrue(shows("可学会的宝可梦") && shows("小火龙、火恐龙、喷火龙、火伊布"))
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitGone("资料详情")
        tap("道具")
        waitFor("共 9 条资料")
        assertTrue(shows("精灵球"))
    }

    @Test
    fun aFailedLoadSaysWhyAndItsRetryLoadsTheCatalog() {
        var site = TestSite.start()
        TestSite.pointAppAt(site.url)
        try {
            ActivityScenario.launch(MainActivity::class.java).use {
                waitFor("图鉴")
                val port = site.port
                site.stop()
                tap("图鉴")
                waitFor("重试")
                site = TestSite.start(port)
                tap("重试")
                waitFor("共 25 只宝可梦")
            }
        } finally {
            site.stop()
        }
    }
}
