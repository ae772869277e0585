/*
 * Reads the app through its Compose screens under Robolectric, against a site stub started for
 * each test, and checks both what is shown and what AppViewModel holds. Each test runs inside
 * launch, which starts MainActivity, takes its view model and waits for the home list before
 * handing it over. signIn has to come before a launch so that the app starts with the token
 * stored. Because the app's answers arrive asynchronously, the checks go through until, which
 * polls for up to 20 seconds. Tests that change site.data while the app may be fetching do so
 * inside synchronized on that object.
 */
package cn.evlador.zibtype

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.site.SiteStub

@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    /**
     * An empty rule: it hosts no content itself and finds the Compose tree of whichever activity
     * launch starts.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var site: SiteStub

    @Before fun startSite() {
        site = TestSite.start()
        // pointAppAt also clears the view model factory's cached Application, so the view model
        // built later reads this test's settings.
        TestSite.pointAppAt(site.url)
        // Made before any launch, so the app's first request for releases already sees this value.
        site.data.getJSONArray("releases").getJSONObject(0).put("versionCode", 35)
    }

    @After fun stopSite() = site.stop()

    private fun signIn(uid: Int) {
        // Maps the token "tok" to user uid in the stub's sessions, then stores the same token in
        // the app's settings, so a launch after this call starts signed in as that user.
        site.data.getJSONObject("sessions").put("tok", uid)
        SiteStore(ApplicationProvider.getApplicationContext()).accessToken = "tok"
    }

    /**
     * use closes the scenario when the block returns, so a test may launch twice with a sign-in in
     * between. Waiting for the home heading keeps the block from running before the first feed
     * arrives.
     */
    private fun launch(block: (AppViewModel) -> Unit) = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        lateinit var vm: AppViewModel
        // onActivity runs the lambda on the main thread and returns after it, so vm is set before
        // it is used.
        scenario.onActivity { vm = ViewModelProvider(it)[AppViewModel::class.java] }
        waitFor("最新发布")
        block(vm)
    }

    /**
     * Substring match. Fetching nodes gives an empty list instead of failing when none match, so
     * this can be polled.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = until { shown(text) }
    // Each check first lets the main thread run what the app posted (answers reach the view model there).
    private fun until(condition: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); condition() }
    /**
     * The last scrollable node with a vertical scroll range. Requiring that range leaves out
     * horizontal rows, which can also scroll to a node.
     */
    private fun list() = compose.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onLast()

    /** Clicks the topmost node showing this text, scrolled fully into view first when it sits in a list. */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().run {
        // performScrollTo fails on a node outside any scrollable container. That failure is
        // ignored and the click still happens.
        runCatching { performScrollTo() }
        performClick()
    }

    /** Waits until the topmost list can bring a node with exactly this text on screen, and does so. */
    private fun scrollTo(text: String) = until {
        runCatching {
            // Fails while the list has not yet loaded a matching item, which makes until try
            // again. The second call then brings the matched node itself into view.
            list().performScrollToNode(hasText(text))
            compose.onAllNodesWithText(text).onLast().performScrollTo()
        }.isSuccess
    }

    /**
     * hasText looks at a field's label as well as its typed text, so a field is still found by its
     * label after something has been typed in it.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label))
    /**
     * Null while the feed is not Ready, so a comparison inside until simply fails until the page
     * has loaded.
     */
    private fun postIds(vm: AppViewModel) = (vm.feed.value as? LoadState.Ready)?.value?.posts?.map { it.id }
    private fun openedPost(vm: AppViewModel) = (vm.detail.value as? LoadState.Ready)?.value?.post?.id

    /**
     * Waits on the view model's opened id rather than on any text, since the title is already on
     * screen before the click.
     */
    private fun openPost(vm: AppViewModel, title: String, id: Int) {
        scrollTo(title)
        click(title)
        until { openedPost(vm) == id }
    }

    @Test
    fun homeListsThePostsLoadsTheNextPageAndSearches() = launch { vm ->
        compose.onNode(hasSetTextAction()).performTextInput("金手指")
        // The icon button searches what the field holds; the keyboard action is tried with the
        // second query below.
        compose.onNodeWithContentDescription("搜索").performClick()
        waitFor("搜索：金手指")
        compose.onNodeWithText("GBA 模拟器金手指使用说明").assertIsDisplayed()
        // Only post 107 matches this query in the stub's data.
        assertEquals(listOf(107), postIds(vm))
        compose.onNode(hasSetTextAction()).performTextReplacement("不存在的宝可梦")
        compose.onNode(hasSetTextAction()).performImeAction()
        // A query with no match shows the empty message, which quotes the query.
        waitFor("没有找到与“不存在的宝可梦”相关的文章")

        // Back leaves the search: the filter returns to its default and the feed is the unfiltered
        // first page of 12 posts.
        Espresso.pressBack()
        until { vm.feedFilter.value == FeedFilter() && postIds(vm)?.size == 12 }
        scrollTo("下一页")
        click("下一页")
        // The page number is read from the view model; the post scrolled to next is reached only
        // on page 2.
        until { (vm.feed.value as? LoadState.Ready)?.value?.page == 2 }
        scrollTo("社区规则与发帖指南")
    }

    @Test
    fun categoriesFilterByCategoryAndQueryPageAndBackClimbsTheCrumbs() = launch { vm ->
        click("分类")
        // The category menu's entry for everything.
        waitFor("全部内容")
        click("全部内容")
        // Unfiltered, the feed spans two pages.
        until { (vm.feed.value as? LoadState.Ready)?.value?.pages == 2 }
        scrollTo("下一页")
        click("下一页")
        until { (vm.feed.value as? LoadState.Ready)?.value?.page == 2 }
        // Page 2 of the unfiltered feed, in the order the stub returns it.
        assertEquals(listOf(106, 104, 110, 107, 112), postIds(vm))

        // Picking a top category shows its subcategories, and both of them are clickable.
        click("模拟器")
        scrollTo("3DS 模拟")
        compose.onNode(hasText("GBA 模拟") and hasClickAction()).assertIsDisplayed()
        click("3DS 模拟")
        // The 3DS subcategory narrows the feed to two posts.
        until { postIds(vm) == listOf(105, 106) }
        scrollTo("Azahar 模拟器安卓版设置指南")

        // Back climbs one crumb, from the subcategory to its parent, whose feed has five posts.
        Espresso.pressBack()
        until { postIds(vm) == listOf(114, 105, 108, 106, 107) }
        // Scrolls back to the top so the search field is on screen.
        list().performScrollToIndex(0)
        compose.onNode(hasSetTextAction()).performTextInput("金手指")
        compose.onNode(hasSetTextAction()).performImeAction()
        // A search inside a category keeps the category's slug in the filter.
        until { postIds(vm) == listOf(107) && vm.feedFilter.value == FeedFilter("金手指", "emulation") }

        Espresso.pressBack()
        // The next back drops the category but keeps the query.
        until { vm.feedFilter.value == FeedFilter("金手指", "") }
        list().performScrollToIndex(0)
        // With no category left, the 全部内容 chip is the selected one.
        compose.onNode(hasText("全部内容") and hasClickAction()).assertIsSelected()
    }

    /** The keyboard's search key keeps the chosen category, as the field's search button does (a tall screen keeps the field in view). */
    @Test
    @Config(qualifiers = "h1200dp")
    fun theKeyboardsSearchKeyKeepsTheChosenCategory() = launch { vm ->
        click("分类")
        waitFor("游戏攻略")
        // The subcategory is listed under this parent.
        click("游戏攻略")
        waitFor("对战配队")
        click("对战配队")
        // Choosing it sets only the category in the filter.
        until { vm.feedFilter.value == FeedFilter("", "battle") }
        compose.onNode(hasSetTextAction()).performTextInput("速查")
        compose.onNode(hasSetTextAction()).performImeAction()
        // The keyboard search keeps battle in the filter, and only post 104 matches both the query
        // and the category.
        until { vm.feedFilter.value == FeedFilter("速查", "battle") && postIds(vm) == listOf(104) }
    }

    @Test
    fun aCatalogTheSiteMenuCannotGiveSaysSoAndItsRetryLoadsTheSubcategories() = launch { _ ->
        val emulation = site.data.getJSONArray("categories").getJSONObject(1)
        // Removed under the lock on site.data, since the stub may be answering a request at the
        // same moment. The removed array is kept so it can be put back.
        val subcategories = synchronized(site.data) { emulation.remove("subcategories") }
        click("分类")
        click("模拟器")
        // With no subcategories in the site's answer, the menu says they have not loaded and
        // offers a retry.
        scrollTo("子分类暂未加载")
        // Restored before the retry, so the retry's request finds them.
        synchronized(site.data) { emulation.put("subcategories", subcategories) }
        click("重试")
        scrollTo("3DS 模拟")
    }

    @Test
    fun aPostShowsItsArticleJumpsToAHeadingAndOpensItsNeighbours() = launch { vm ->
        openPost(vm, "朱紫全流程攻略（一）：开局与御三家选择", 101)
        // The first heading shows; the fourth is further down and not yet on screen.
        waitFor("第一章：开局准备")
        compose.onNodeWithText("第四章：冒险之后").assertIsNotDisplayed()
        // The table of contents lists the headings as clickable entries.
        compose.onNodeWithContentDescription("目录").performClick()
        compose.onNode(hasText("第四章：冒险之后") and hasClickAction()).performClick()
        // Polled until the jump has brought the heading on screen.
        until { runCatching { compose.onNodeWithText("第四章：冒险之后").assertIsDisplayed() }.isSuccess }

        scrollTo("下一篇")
        click("下一篇")
        // The next post after 101 is 108, and 上一篇 on 108 leads back to 101.
        until { openedPost(vm) == 108 }
        scrollTo("上一篇")
        compose.onNode(hasText("上一篇") and hasClickAction()).assertIsDisplayed()
        click("上一篇")
        until { openedPost(vm) == 101 }
    }

    @Test
    fun aGuestCommentsAndRepliesAndASignedInReaderReacts() {
        launch { vm ->
            openPost(vm, "双打入门：顺风队怎么搭", 103)
            scrollTo("发表评论")
            // An empty comment is refused with this message.
            click("发表评论")
            waitFor("评论内容不能为空")
            // Reply sets the comment that the form answers, shown as 回复 小智.
            click("回复")
            waitFor("回复 小智")
            field("昵称").performTextInput("路人甲")
            field("邮箱").performTextInput("passer@example.test")
            field("写下你的评论").performTextInput("写得很清楚")
            click("发表评论")
            // The site holds this first comment for review.
            waitFor("评论已提交，等待审核")
            // Held for review, the comment is sent all the same: the form clears.
            until { !shown("回复 小智") }
            field("写下你的评论").assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString("")))

            click("回复")
            waitFor("回复 小智")
            // Replacement overwrites whatever the fields still hold from the first comment.
            field("昵称").performTextReplacement("小刚")
            field("邮箱").performTextReplacement("brock@example.test")
            field("写下你的评论").performTextReplacement("顺风队我也在用")
            click("发表评论")
            // This reply is not held: it appears among the post's comments as a reply to comment
            // 3.
            until { (vm.detail.value as? LoadState.Ready)?.value?.comments?.any { it.text == "顺风队我也在用" && it.parent == 3 } == true }
            scrollTo("顺风队我也在用")
            // The shown comment count then reads 2.
            scrollTo("评论 2")
        }
        // The second launch starts with user 2's token stored.
        signIn(2)
        launch { vm ->
            openPost(vm, "朱紫全流程攻略（一）：开局与御三家选择", 101)
            scrollTo("点赞 2")
            // Right after the click the label reads liked with the count still at 2. Reopening the
            // post below reads the count back as 3.
            click("点赞 2")
            waitFor("已点赞 2")
            Espresso.pressBack()
            openPost(vm, "朱紫全流程攻略（一）：开局与御三家选择", 101)
            scrollTo("已点赞 3")
        }
    }

    @Test
    fun fromAPostTheAuthorIsFollowedAndUnfollowedAndTheirRelationsListed() {
        signIn(2)
        launch { vm ->
            openPost(vm, "双打入门：顺风队怎么搭", 103)
            // Opens the post author's page; the bio confirms that the right author is shown.
            click("作者主页")
            waitFor("水系训练师，双打爱好者。")
            // The reader already follows this author, so the first click unfollows and the
            // follower count drops to 0.
            click("已关注")
            scrollTo("0 粉丝")
            // Back to the top so the follow button is on screen again.
            list().performScrollToIndex(0)
            click("关注")
            scrollTo("1 粉丝")
            // The follower list holds the reader, recognised by their bio.
            click("1 粉丝")
            waitFor("粉丝列表")
            compose.onNodeWithText("目标是成为宝可梦大师！", substring = true).assertIsDisplayed()
            Espresso.pressBack()
            scrollTo("1 关注")
            click("1 关注")
            waitFor("关注列表")
            // The author's own follow list also holds a user with this bio.
            compose.onNodeWithText("目标是成为宝可梦大师！", substring = true).assertIsDisplayed()
            // The stub's second user entry ends up following 1 and 3, so the follow was stored on
            // the site as well as shown.
            assertEquals(JSONArray("[1,3]").toString(), site.data.getJSONArray("users").getJSONObject(1).getJSONArray("following").toString())
        }
    }

    @Test
    fun theSocialCentreShowsItsSectionsReloadsAndOpensATopicAnAuthorAndAPost() {
        signIn(2)
        launch { vm ->
            click("我的")
            scrollTo("收藏与关注")
            // Opens the favourites-and-follows section of the account tab.
            click("收藏与关注")
            waitFor("Azahar 模拟器安卓版设置指南")
            // Adds user 2 to the favourites of the twelfth post, under the lock because the stub
            // may be serving. The refresh below must then bring that post into the list.
            synchronized(site.data) { site.data.getJSONArray("posts").getJSONObject(11).put("favorites", JSONArray("[2]")) }
            compose.onNodeWithContentDescription("刷新").performClick()
            scrollTo("社区规则与发帖指南")

            scrollTo("收藏主题 3")
            // Each section header carries its count and opens its own list.
            click("收藏主题 3")
            scrollTo("新人求推荐入坑作品")
            click("新人求推荐入坑作品")
            // The topic's body shows, so the topic itself opened.
            waitFor("想从老作品开始玩，大家推荐哪一部？")
            Espresso.pressBack()
            list().performScrollToIndex(0)
            click("我的关注 2")
            scrollTo("小霞")
            click("小霞")
            // The bio shows in the list of follows too: wait for the author's page itself.
            until { vm.authorPage.value is LoadState.Ready }
            Espresso.pressBack()
            list().performScrollToIndex(0)
            click("收藏文章 3")
            scrollTo("绿宝石汉化版补丁合集")
            click("绿宝石汉化版补丁合集")
            // Opening a favourite post loads post 109 in the view model.
            until { openedPost(vm) == 109 }
            Espresso.pressBack()
            // Back returns to the social centre with its section headers.
            waitFor("收藏文章 3")
        }
    }
}
