package cn.evlador.zibtype

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.site.SiteStub

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1600dp")
class CommerceTest {
    @get:Rule val compose = createEmptyComposeRule()

    private lateinit var site: SiteStub

    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.waitUntil(20_000) { shows(text) }
    private fun tap(text: String) = waitFor(text).also { compose.onAllNodesWithText(text).onFirst().performClick() }
    private fun type(label: String, text: String) = compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)

    private fun commerce() = site.data.getJSONObject("commerce")
    private fun ash() = site.data.getJSONArray("users").getJSONObject(1)
    private fun order() = commerce().getJSONArray("orders").getJSONObject(0)

    /** Ash's address and one plush (30 cm) in the cart, put in the site's state. */
    private fun cartWithAddress() {
        commerce().getJSONArray("addresses").put(JSONObject().put("id", 50).put("user", 2).put("recipient", "小智").put("phone", "13800000000")
            .put("province", "关都").put("city", "真新镇").put("district", "").put("address", "大木研究所旁 1 号").put("postalCode", "").put("isDefault", true))
        commerce().getJSONArray("carts").put(JSONObject().put("id", 51).put("user", 2).put("productId", 1).put("skuId", 11).put("quantity", 1))
    }

    /** Ash's unpaid recharge of ¥50 through Alipay, as the site keeps it. */
    private fun pendingRecharge(orderNo: String): JSONObject = JSONObject().put("id", 60).put("orderNo", orderNo).put("user", 2).put("type", "recharge")
        .put("title", "余额充值").put("amount", "50.00").put("status", "pending").put("channel", "alipay").put("payment", "支付宝").put("created", 1L)
        .also { commerce().getJSONArray("orders").put(it) }

    private fun startSite() {
        site = TestSite.start()
        site.data.getJSONArray("releases").getJSONObject(0).put("versionCode", 35)
        site.data.getJSONObject("sessions").put("tok", 2)
        TestSite.pointAppAt(site.url)
        SiteStore(ApplicationProvider.getApplicationContext()).accessToken = "tok"
    }

    /** Starts the app signed in as Ash, runs [before] on the home tab, then opens [service] from the account page. */
    private fun open(service: String, arrange: () -> Unit = {}, before: () -> Unit = {}, run: (ActivityScenario<MainActivity>) -> Unit) {
        startSite()
        arrange()
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                before()
                tap("我的")
                tap(service)
                run(scenario)
            }
        } finally {
            site.stop()
        }
    }

    /** The link of the page the app opened outside (the billing stand-in's checkout). */
    private fun openedLink(scenario: ActivityScenario<MainActivity>): String {
        var link = ""
        compose.waitUntil(20_000) {
            scenario.onActivity { link = shadowOf(it).nextStartedActivity?.dataString.orEmpty() }
            link.isNotEmpty()
        }
        return link
    }

    @Test
    fun vipPlansQuoteWithACouponRefuseTheBalanceAndPayOutsideUnpaid() = open("会员中心") { scenario ->
        tap("月度会员")
        val quote = { compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasSetTextAction())).onLast().performClick() }
        quote()
        waitFor("应付 ¥15.00")
        type("优惠码", "pika10")
        quote()
        waitFor("应付 ¥13.50")
        assertTrue(shows("优惠码 PIKA10 立减 ¥1.50"))
        type("优惠码", "NOPE")
        quote()
        waitFor("优惠码无效或不适用于此订单")
        assertTrue(!shows("应付 ¥13.50"))
        type("优惠码", "PIKA10")
        tap("余额支付")
        waitFor("余额不足，当前余额 ¥0.00，请先充值或选择在线支付")
        tap("支付宝")
        assertTrue(openedLink(scenario).startsWith(site.url + "billing/checkout?order=RC"))
        assertEquals("13.50", order().getString("amount"))
        compose.onNodeWithContentDescription("刷新").performClick()
        waitFor("待支付")
        assertTrue(shows("尚未开通会员"))
    }

    @Test
    fun pointsFromACheckinBuyAProductTooFewAreRefusedAndTheOrderShows() = open("积分商城", before = {
        tap("每日签到")
        compose.waitUntil(20_000) { compose.waitForIdle(); ShadowToast.getTextOfLatestToast() == "签到成功，获得 10 积分" }
    }) {
        waitFor("330")
        tap("兑换")
        waitFor("合计 165 积分")
        compose.onNodeWithContentDescription("增加").performClick()
        compose.onNodeWithContentDescription("增加").performClick()
        waitFor("合计 495 积分")
        tap("确认兑换")
        waitFor("积分不足，需要 495 积分，当前 330 积分")
        compose.onNodeWithContentDescription("减少").performClick()
        tap("确认兑换")
        waitFor("兑换成功，消耗 330 积分")
        waitFor("大师球钥匙扣 × 2")
        assertTrue(shows("-330 积分") && shows("0"))
    }

    @Test
    fun catalogByTypeProductSkusAndTheCart() = open("商城") {
        waitFor("皮卡丘毛绒公仔")
        assertTrue(shows("绿宝石通关攻略电子书"))
        tap("实物商品")
        compose.waitUntil(20_000) { !shows("绿宝石通关攻略电子书") }
        tap("皮卡丘毛绒公仔")
        waitFor("30 厘米 ¥59.00")
        tap("45 厘米 ¥99.00")
        waitFor("库存 3")
        compose.onNodeWithContentDescription("增加").performClick()
        tap("加入购物车")
        waitFor("已加入购物车")
        compose.onNodeWithContentDescription("返回").performClick()
        tap("购物车")
        waitFor("小计 ¥198.00")
        compose.onNodeWithContentDescription("减少").performClick()
        waitFor("小计 ¥99.00")
        tap("移除")
        tap("移出")
        waitFor("购物车是空的")
    }

    @Test
    fun addressesAreAddedEditedMadeDefaultAndDeletedAndAMissingFieldIsRefused() = open("商城") {
        tap("地址")
        waitFor("还没有收货地址")
        fun add(name: String, phone: String) {
            tap("新增地址")
            type("收货人", name)
            if (phone.isNotEmpty()) type("手机号", phone)
            type("省份", "关都")
            type("城市", "真新镇")
            type("详细地址", "大木研究所旁 1 号")
            tap("保存")
        }
        add("小智", "13800000000")
        waitFor("收货地址已保存")
        assertTrue(shows("小智 · 13800000000") && shows("默认"))
        tap("编辑")
        type("城市", "常磐市")
        tap("保存")
        waitFor("关都 常磐市 大木研究所旁 1 号")
        add("小霞", "13900000000")
        waitFor("小霞 · 13900000000")
        tap("设为默认")
        // Read under the lock the stand-in writes under, so the change it makes is seen.
        compose.waitUntil(20_000) { synchronized(site.data) { commerce().getJSONArray("addresses").getJSONObject(1).optBoolean("isDefault") } }
        // The rows' buttons are enabled again once the app has the site's answer.
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("删除") and isEnabled()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText("删除").onFirst().performClick()
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("删除") and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText("删除") and hasAnyAncestor(isDialog())).performClick()
        waitFor("收货地址已删除")
        assertTrue(!shows("小智 · 13800000000") && shows("小霞 · 13900000000"))
        add("小刚", "")
        waitFor("请填写手机号")
        assertEquals(1, commerce().getJSONArray("addresses").length())
    }

    @Test
    fun theCartIsQuotedWithAddressAndCouponAndAnOutsideCheckoutStaysUnpaid() = open("商城", ::cartWithAddress) { scenario ->
        tap("购物车")
        waitFor("小智 · 13800000000")
        type("优惠码", "PIKA10")
        tap("计算价格")
        waitFor("应付 ¥63.10")
        assertTrue(shows("共 1 件 · 商品 ¥59.00 · 优惠 ¥5.90 · 含运费 ¥10.00"))
        tap("微信支付")
        assertTrue(openedLink(scenario).startsWith(site.url + "billing/checkout?order=RC"))
        tap("皮卡丘毛绒公仔")
        waitFor("订单号 ${order().getString("orderNo")}")
        assertTrue(shows("待支付") && shows("配送 · 待支付") && shows("¥63.10 · 微信支付"))
    }

    @Test
    fun aPaidOrderTakesARefundRequestAndAReviewWithImagesAndTheSiteRefusesOutsideItsRules() =
        open("商城", { cartWithAddress(); ash().put("balance", "200.00") }) {
            tap("购物车")
            tap("计算价格")
            waitFor("应付 ¥69.00")
            tap("余额支付（余额 ¥200.00）")
            // A settled checkout shows the orders; the product's name also stands in the cart until then.
            waitFor("商城订单")
            tap("皮卡丘毛绒公仔")
            waitFor("申请整单退款（7 天内）")
            // The refund period runs out on the site while the order is shown.
            order().put("paidAt", System.currentTimeMillis() / 1000 - 8 * 86_400)
            val refund = {
                tap("申请整单退款（7 天内）")
                tap("选择退款原因")
                tap("质量问题")
                tap("提交申请")
            }
            refund()
            waitFor("已超过 7 天退款期限")
            order().put("paidAt", System.currentTimeMillis() / 1000)
            refund()
            waitFor("退款申请已提交，请等待审核")
            assertTrue(shows("退款审核中") && !shows("申请整单退款（7 天内）"))
            tap("评价")
            tap("提交评价")
            waitFor("请填写评价内容")
            tap("评价")
            tap("4 ★")
            type("评价内容", "做工很好")
            type("图片地址（每行一个）", "https://img.example/a.jpg\nhttps://img.example/b.jpg")
            tap("提交评价")
            waitFor("评价已发布")
            assertTrue(shows("小智 · 4 ★") && !shows("评价"))
            compose.onAllNodesWithContentDescription("评价图片").assertCountEquals(2)
        }

    @Test
    fun walletShowsBalanceLedgerAndOrdersByTypeARechargeStaysUnpaidAndResumes() = open("我的钱包") { scenario ->
        waitFor("暂无资金记录")
        assertTrue(shows("¥0.00"))
        tap("立即充值")
        type("充值金额", "50")
        tap("去支付")
        val link = openedLink(scenario)
        assertTrue(link.startsWith(site.url + "billing/checkout?order=RC"))
        compose.onNodeWithContentDescription("刷新").performClick()
        tap("订单 1")
        waitFor("继续支付")
        assertTrue(shows("余额充值") && shows("待支付"))
        tap("会员")
        waitFor("暂无订单")
        tap("全部")
        tap("继续支付")
        assertEquals(link, openedLink(scenario))
        // The billing stand-in reports a payment only when the test says so.
        order().put("status", "paid")
        compose.onNodeWithContentDescription("刷新").performClick()
        waitFor("已支付")
        compose.onAllNodesWithText("充值").onFirst().performClick()
        waitFor("+¥50.00")
        assertTrue(shows("¥50.00") && shows("余额 ¥50.00"))
    }

    /** Launches the app from the payment return link for [orderNo], signed in as Ash. */
    private fun returnFrom(orderNo: String, run: () -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("zibtype://payment-return?order=$orderNo"))
            .setClass(ApplicationProvider.getApplicationContext<Application>(), MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(intent).use { run() }
    }

    @Test
    fun thePaymentReturnLinkShowsTheOrdersStatusInThePaymentNotice() {
        startSite()
        val orderNo = "RC" + "0123456789ABCDEF".repeat(2).take(30)
        pendingRecharge(orderNo)
        try {
            returnFrom(orderNo.lowercase()) {
                // The app asks again while the gateway has not answered (eight times, 1.2 s apart).
                compose.waitUntil(20_000) {
                    ShadowLooper.idleMainLooper(1_200, TimeUnit.MILLISECONDS)
                    shows("正在确认支付")
                }
                assertTrue(shows("网关结果尚未到达，客户端会在下次返回时继续刷新。"))
                tap("知道了")
                compose.waitUntil(20_000) { !shows("正在确认支付") }
            }
        } finally {
            site.stop()
        }
    }

    @Test
    fun paymentOutcomesFollowTheSitesStatus() {
        startSite()
        val orderNo = "RC" + "A".repeat(30)
        val order = pendingRecharge(orderNo)
        try {
            returnFrom("RC123") { waitFor("无法确认支付") }
            // Paid, and the recharge is settled: the wallet opens with the new balance.
            order.put("status", "paid")
            returnFrom(orderNo) {
                waitFor("充值已经到账，钱包余额已刷新。")
                assertTrue(shows("支付成功"))
                waitFor("+¥50.00")
            }
            // Paid, but the site could not finish the order: the money waits in the balance.
            order.put("checkoutStatus", "failed").put("checkoutMessage", "会员开通失败，款项已转入余额")
            returnFrom(orderNo) {
                waitFor("会员开通失败，款项已转入余额")
                assertTrue(shows("支付已到账"))
            }
            order.put("status", "expired").put("checkoutStatus", "")
            returnFrom(orderNo) { waitFor("订单状态为 expired，未确认成功支付。") }
        } finally {
            site.stop()
        }
    }
}
