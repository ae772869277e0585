// Stand-in for the ZibType web site's commerce part, served from SiteStub's state under "commerce"
// (seeded from site.json): VIP plans with coupon quotes, the points shop (points earned by the daily
// check-in), the shop (products with SKUs and stock, a cart, addresses, quotes with coupon and shipping,
// orders, refunds, reviews with images) and the wallet with its ledger. Its outside payment channel is
// a billing stand-in: it hands out a checkout link (<site>/billing/checkout?order=...) and always
// answers unpaid. An order is paid only when a test sets its "status" to "paid" in the state; the
// next request then settles it (credits the recharge, starts the membership).
package stubs.site

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal val commerceRoutes = setOf(
    "vip", "vipQuote", "purchaseVip", "checkoutVip", "pointsShop", "redeemPoints", "shop", "shopAccount", "shopProduct",
    "addShopCart", "updateShopCart", "saveShopAddress", "deleteShopAddress", "shopQuote", "checkoutShop", "shopOrder", "refundShopOrder",
    "reviewShopItem", "wallet", "recharge", "resumeOrder", "paymentStatus",
)

private val TYPE_LABELS = mapOf("vip" to "会员", "shop" to "商城", "recharge" to "充值", "article" to "文章")
private val STATUS_LABELS = mapOf("paid" to "已支付", "pending" to "待支付", "refunded" to "已退款", "failed" to "支付失败", "expired" to "已过期", "cancelled" to "已取消")

internal fun SiteStub.commerce(route: String, params: Map<String, String>, token: String): JSONObject {
    objects(shopState().optJSONArray("orders")).forEach(::settle)
    fun me() = signedIn(token)
    fun int(key: String) = params[key]?.trim()?.toIntOrNull() ?: 0
    fun text(key: String) = params[key].orEmpty().trim()
    return when (route) {
        "vip" -> vipCenter(token.takeIf { it.isNotEmpty() }?.let { signedIn(it) })
        "vipQuote" -> vipQuote(int("planId"), text("coupon"))
        "purchaseVip" -> purchaseVip(me(), int("planId"), text("coupon"))
        "checkoutVip" -> checkoutVip(me(), int("planId"), text("coupon"), text("channel"))
        "pointsShop" -> pointsShop(me())
        "redeemPoints" -> redeemPoints(me(), int("productId"), int("quantity"))
        "shop" -> JSONObject().put("products", array(products().map(::productJson))).put("type", "all").put("order", "latest")
            .put("cartCount", token.takeIf { it.isNotEmpty() }?.let { cartOf(signedIn(it)).sumOf { line -> line.optInt("quantity") } } ?: 0)
        "shopAccount" -> shopAccount(me())
        "shopProduct" -> shopProduct(int("id"))
        "addShopCart" -> addShopCart(me(), int("productId"), int("skuId"), int("quantity"))
        "updateShopCart" -> updateShopCart(me(), int("cartId"), int("quantity"))
        "saveShopAddress" -> saveShopAddress(me(), params)
        "deleteShopAddress" -> deleteShopAddress(me(), int("id"))
        "shopQuote" -> shopQuote(me(), int("addressId"), text("coupon"))
        "checkoutShop" -> checkoutShop(me(), text("method"), int("addressId"), text("coupon"), text("channel"))
        "shopOrder" -> orderDetail(shopOrderOf(me(), int("id")))
        "refundShopOrder" -> refundShopOrder(me(), int("orderId"), text("reason"), text("detail"))
        "reviewShopItem" -> reviewShopItem(me(), int("orderItemId"), int("rating"), text("content"), text("images"))
        "wallet" -> wallet(me())
        "recharge" -> recharge(me(), text("amount"), text("channel"))
        "resumeOrder" -> resumeOrder(me(), int("orderId"))
        "paymentStatus" -> paymentStatus(me(), text("orderNo").uppercase())
        else -> throw SiteError(404, "未知接口")
    }
}

// ---- state ----

private fun SiteStub.shopState(): JSONObject = data.getJSONObject("commerce")
private fun SiteStub.list(key: String): JSONArray = shopState().optJSONArray(key) ?: JSONArray().also { shopState().put(key, it) }
private fun SiteStub.nextId(): Int = shopState().optInt("nextId", 100).also { shopState().put("nextId", it + 1) }
private fun SiteStub.products() = objects(list("products"))
private fun SiteStub.ordersOf(user: JSONObject) = objects(list("orders")).filter { it.optInt("user") == user.optInt("id") }.sortedByDescending { it.optInt("id") }
private fun SiteStub.cartOf(user: JSONObject) = objects(list("carts")).filter { it.optInt("user") == user.optInt("id") }
private fun SiteStub.addressesOf(user: JSONObject) = objects(list("addresses")).filter { it.optInt("user") == user.optInt("id") }
private fun SiteStub.channelOf(id: String): JSONObject =
    objects(list("channels")).firstOrNull { it.optString("id") == id } ?: throw SiteError(400, "请选择可用的支付方式")

private fun now() = System.currentTimeMillis() / 1000
private fun money(text: String): BigDecimal = (text.trim().toBigDecimalOrNull() ?: BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP)
private fun BigDecimal.text(): String = setScale(2, RoundingMode.HALF_UP).toPlainString()
private fun JSONArray.removeWhere(test: (JSONObject) -> Boolean) {
    for (index in length() - 1 downTo 0) if (optJSONObject(index)?.let(test) == true) remove(index)
}

/** The billing stand-in's checkout page for an order; it never reports a payment by itself. */
private fun SiteStub.checkoutLink(order: JSONObject) = url + "billing/checkout?order=" + order.optString("orderNo")

// ---- money, coupons and orders ----

private fun SiteStub.ledger(user: JSONObject, kind: String, amount: BigDecimal, reference: String, description: String) {
    val balance = money(user.optString("balance", "0.00")) + amount
    user.put("balance", balance.text())
    list("ledger").put(JSONObject().put("id", nextId()).put("user", user.optInt("id")).put("kind", kind).put("amount", amount.text())
        .put("points", 0).put("balanceAfter", balance.text()).put("reference", reference).put("description", description).put("created", now()))
}

/** Takes [amount] from the balance, or refuses when the balance is short. */
private fun SiteStub.payFromBalance(user: JSONObject, amount: BigDecimal, reference: String, description: String) {
    val balance = money(user.optString("balance", "0.00"))
    if (balance < amount) throw SiteError(400, "余额不足，当前余额 ¥${balance.text()}，请先充值或选择在线支付")
    ledger(user, "payment", amount.negate(), reference, description)
}

/** The coupon's discount on [base] within [scope]; a blank code gives none, an unknown one is refused. */
private fun SiteStub.discount(code: String, scope: String, base: BigDecimal): BigDecimal {
    if (code.isEmpty()) return money("0")
    val coupon = objects(list("coupons")).firstOrNull { coupon ->
        val scopes = coupon.optJSONArray("scopes") ?: JSONArray()
        coupon.optString("code").equals(code, true) && (0 until scopes.length()).any { scopes.optString(it) == scope }
    } ?: throw SiteError(400, "优惠码无效或不适用于此订单")
    if (base < money(coupon.optString("minimum", "0"))) throw SiteError(400, "订单金额未满 ¥${coupon.optString("minimum")}，不能使用该优惠码")
    val off = if (coupon.has("percent")) base * BigDecimal(coupon.optInt("percent")) / BigDecimal(100) else money(coupon.optString("amount"))
    return off.min(base).setScale(2, RoundingMode.HALF_UP)
}

private fun SiteStub.newOrder(user: JSONObject, type: String, title: String, amount: BigDecimal, channel: String, objectId: Int): JSONObject {
    val order = JSONObject().put("id", nextId()).put("orderNo", "RC" + UUID.randomUUID().toString().replace("-", "").uppercase().take(30))
        .put("user", user.optInt("id")).put("type", type).put("title", title).put("amount", amount.text()).put("status", "pending")
        .put("channel", channel).put("payment", if (channel.isEmpty()) "余额" else channelOf(channel).optString("label"))
        .put("objectId", objectId).put("created", now()).put("checkoutStatus", "").put("checkoutMessage", "")
    list("orders").put(order)
    return order
}

/** Settles an order that has become paid: credits a recharge or starts the membership, once. */
private fun SiteStub.settle(order: JSONObject) {
    if (order.optString("status") != "paid" || order.optBoolean("settled")) return
    val user = siteUsers().firstOrNull { it.optInt("id") == order.optInt("user") } ?: return
    when (order.optString("type")) {
        "recharge" -> ledger(user, "recharge", money(order.optString("amount")), order.optString("orderNo"), "余额充值")
        "vip" -> objects(shopState().getJSONObject("vip").optJSONArray("plans")).firstOrNull { it.optInt("id") == order.optInt("objectId") }?.let { startMembership(user, it) }
    }
    order.put("settled", true).put("checkoutStatus", "completed").put("paidAt", order.optLong("paidAt").takeIf { it > 0 } ?: now())
}

private fun SiteStub.siteUsers() = objects(data.optJSONArray("users"))

private fun orderJson(order: JSONObject): JSONObject {
    val status = order.optString("status")
    return JSONObject().put("id", order.optInt("id")).put("orderNo", order.optString("orderNo")).put("type", order.optString("type"))
        .put("typeLabel", TYPE_LABELS[order.optString("type")].orEmpty()).put("title", order.optString("title")).put("amount", order.optString("amount"))
        .put("status", status).put("statusLabel", STATUS_LABELS[status] ?: status).put("payment", order.optString("payment"))
        .put("objectId", order.optInt("objectId")).put("created", order.optLong("created")).put("checkoutStatus", order.optString("checkoutStatus"))
        .put("checkoutMessage", order.optString("checkoutMessage"))
        .put("resumable", status == "pending" && order.optString("channel").isNotEmpty())
}

private fun checkoutJson(link: String, order: JSONObject) =
    JSONObject().put("checkoutUrl", link).put("orderNo", order.optString("orderNo")).put("amount", order.optString("amount"))

// ---- VIP ----

private fun SiteStub.vipPlan(id: Int): JSONObject =
    objects(shopState().getJSONObject("vip").optJSONArray("plans")).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "会员套餐不存在")

private fun SiteStub.membership(user: JSONObject) = objects(list("memberships")).firstOrNull { it.optInt("user") == user.optInt("id") }

private fun SiteStub.startMembership(user: JSONObject, plan: JSONObject) {
    val current = membership(user) ?: JSONObject().put("user", user.optInt("id")).put("expire", 0L).also { list("memberships").put(it) }
    current.put("level", maxOf(current.optInt("level"), plan.optInt("level")))
        .put("expire", maxOf(current.optLong("expire"), now()) + plan.optInt("days") * 86_400L)
    user.put("vipLevel", current.optInt("level"))
}

private fun SiteStub.vipCenter(user: JSONObject?): JSONObject {
    val vip = shopState().getJSONObject("vip")
    val center = JSONObject().put("title", vip.optString("title")).put("subtitle", vip.optString("subtitle")).put("benefits", vip.optJSONArray("benefits"))
        .put("plans", vip.optJSONArray("plans")).put("onlinePayment", vip.optBoolean("onlinePayment")).put("channels", list("channels"))
    if (user == null) return center
    val membership = membership(user)
    val expire = membership?.optLong("expire") ?: 0L
    val active = expire > now()
    return center.put("dashboard", JSONObject()
        .put("membership", JSONObject().put("active", active).put("level", membership?.optInt("level") ?: 0).put("expire", expire).put("lifetime", false))
        .put("state", if (active) "active" else if (membership != null) "expired" else "none")
        .put("remainingDays", if (active) ((expire - now() + 86_399) / 86_400).toInt() else 0)
        .put("orders", array(ordersOf(user).filter { it.optString("type") == "vip" }.map {
            JSONObject().put("orderNo", it.optString("orderNo")).put("title", it.optString("title")).put("amount", it.optString("amount"))
                .put("status", it.optString("status")).put("payment", it.optString("payment")).put("created", it.optLong("created"))
        })))
}

private fun SiteStub.vipQuote(planId: Int, coupon: String): JSONObject {
    val plan = vipPlan(planId)
    val base = money(plan.optString("price"))
    val off = discount(coupon, "vip", base)
    val labels = JSONArray().put("${plan.optString("name")} · ${plan.optInt("days")} 天")
    if (off.signum() > 0) labels.put("优惠码 ${coupon.uppercase()} 立减 ¥${off.text()}")
    return JSONObject().put("planId", planId).put("title", plan.optString("name")).put("amount", (base - off).text())
        .put("baseAmount", base.text()).put("discount", off.text()).put("labels", labels)
}

private fun SiteStub.purchaseVip(user: JSONObject, planId: Int, coupon: String): JSONObject {
    val quote = vipQuote(planId, coupon)
    val plan = vipPlan(planId)
    val amount = money(quote.optString("amount"))
    payFromBalance(user, amount, "vip-$planId", "购买${plan.optString("name")}")
    newOrder(user, "vip", plan.optString("name"), amount, "", planId).put("status", "paid")
    objects(list("orders")).forEach(::settle)
    return JSONObject().put("message", "${plan.optString("name")}已开通").put("user", profile(user))
}

private fun SiteStub.checkoutVip(user: JSONObject, planId: Int, coupon: String, channel: String): JSONObject {
    val quote = vipQuote(planId, coupon)
    channelOf(channel)
    val order = newOrder(user, "vip", vipPlan(planId).optString("name"), money(quote.optString("amount")), channel, planId)
    return checkoutJson(checkoutLink(order), order)
}

// ---- points shop ----

private fun SiteStub.pointsProduct(id: Int) = objects(list("pointsProducts")).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "商品不存在")

private fun SiteStub.redeemedToday(user: JSONObject, product: JSONObject): Int {
    val today = LocalDate.now().toString()
    return objects(list("pointsOrders")).filter { it.optInt("user") == user.optInt("id") && it.optInt("productId") == product.optInt("id") && it.optString("day") == today }
        .sumOf { it.optInt("quantity") }
}

private fun SiteStub.pointsShop(user: JSONObject): JSONObject {
    val points = user.optInt("points")
    val products = objects(list("pointsProducts")).map { product ->
        val remaining = product.optInt("dailyLimit", 99) - redeemedToday(user, product)
        val stock = product.optInt("stock")
        val availability = when {
            stock <= 0 -> "已兑完"
            remaining <= 0 -> "今日已达上限"
            points < product.optInt("price") -> "积分不足"
            else -> "可兑换"
        }
        JSONObject(product.toString()).put("dailyRemaining", remaining).put("canRedeem", availability == "可兑换").put("availability", availability)
    }
    val orders = objects(list("pointsOrders")).filter { it.optInt("user") == user.optInt("id") }.reversed()
    return JSONObject().put("points", points).put("products", array(products)).put("orders", array(orders)).put("total", products.size)
}

private fun SiteStub.redeemPoints(user: JSONObject, productId: Int, quantity: Int): JSONObject {
    val product = pointsProduct(productId)
    if (quantity !in 1..99) throw SiteError(400, "兑换数量无效")
    if (product.optInt("stock") < quantity) throw SiteError(400, "库存不足，仅剩 ${product.optInt("stock")} 件")
    if (product.optInt("dailyLimit", 99) - redeemedToday(user, product) < quantity) throw SiteError(400, "超出今日兑换限额")
    val cost = product.optInt("price") * quantity
    if (user.optInt("points") < cost) throw SiteError(400, "积分不足，需要 $cost 积分，当前 ${user.optInt("points")} 积分")
    user.put("points", user.optInt("points") - cost)
    product.put("stock", product.optInt("stock") - quantity).put("sales", product.optInt("sales") + quantity)
    val codes = JSONArray()
    val virtual = product.optString("fulfillment") == "code"
    if (virtual) repeat(quantity) { codes.put("ZIB-" + UUID.randomUUID().toString().take(8).uppercase()) }
    val order = JSONObject().put("orderNo", "PT${nextId()}").put("user", user.optInt("id")).put("productId", productId).put("day", LocalDate.now().toString())
        .put("title", product.optString("title")).put("quantity", quantity).put("points", cost).put("status", "paid")
        .put("deliveryStatus", if (virtual) "delivered" else "pending").put("deliveryLabel", if (virtual) "已发放" else "待发货")
        .put("deliveryMessage", product.optString("redeemNotice")).put("codes", codes).put("created", now())
    list("pointsOrders").put(order)
    return JSONObject().put("message", "兑换成功，消耗 $cost 积分").put("user", profile(user)).put("order", order)
}

// ---- shop: catalog, cart, addresses ----

private fun SiteStub.product(id: Int) = products().firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "商品不存在")
private fun skus(product: JSONObject) = (0 until (product.optJSONArray("skus")?.length() ?: 0)).map { product.getJSONArray("skus").getJSONObject(it) }
private fun stockOf(product: JSONObject, skuId: Int) = skus(product).firstOrNull { it.optInt("id") == skuId }?.optInt("stock") ?: product.optInt("stock")

private fun productJson(product: JSONObject): JSONObject {
    val skus = skus(product)
    val json = JSONObject(product.toString())
    if (skus.isNotEmpty()) json.put("price", skus.minOf { money(it.optString("price")) }.text()).put("stock", skus.sumOf { it.optInt("stock") })
    return json
}

private fun SiteStub.cartItemJson(line: JSONObject): JSONObject {
    val product = product(line.optInt("productId"))
    val sku = skus(product).firstOrNull { it.optInt("id") == line.optInt("skuId") }
    val price = money(sku?.optString("price") ?: product.optString("price"))
    val stock = stockOf(product, line.optInt("skuId"))
    return JSONObject().put("id", line.optInt("id")).put("productId", product.optInt("id")).put("skuId", line.optInt("skuId"))
        .put("quantity", line.optInt("quantity")).put("title", product.optString("title")).put("skuTitle", sku?.optString("title").orEmpty())
        .put("type", product.optString("type")).put("cover", product.optString("cover")).put("price", price.text())
        .put("marketPrice", sku?.optString("marketPrice") ?: product.optString("marketPrice")).put("stock", stock)
        .put("available", stock >= line.optInt("quantity")).put("lineTotal", (price * BigDecimal(line.optInt("quantity"))).text())
}

private fun SiteStub.cartUpdate(user: JSONObject, message: String) = JSONObject().put("cart", array(cartOf(user).map { cartItemJson(it) }))
    .put("count", cartOf(user).sumOf { it.optInt("quantity") }).put("message", message)

private fun SiteStub.shopAccount(user: JSONObject) = JSONObject()
    .put("cart", array(cartOf(user).map { cartItemJson(it) })).put("addresses", array(addressesOf(user).map(::addressJson)))
    .put("orders", array(ordersOf(user).filter { it.optString("type") == "shop" }.map(::orderJson))).put("balance", user.optString("balance", "0.00"))
    .put("payment", JSONObject().put("enabled", true).put("channels", list("channels")))
    .put("reviewMode", shopState().optString("reviewMode")).put("refundDays", shopState().optInt("refundDays"))

private fun SiteStub.shopProduct(id: Int): JSONObject {
    val product = product(id)
    val reviews = objects(list("reviews")).filter { it.optInt("productId") == id && it.optString("status") == "approved" }.reversed()
    val average = if (reviews.isEmpty()) "0.0" else BigDecimal(reviews.sumOf { it.optInt("rating") }).divide(BigDecimal(reviews.size), 1, RoundingMode.HALF_UP).toPlainString()
    return JSONObject().put("product", productJson(product)).put("reviewSummary", JSONObject().put("count", reviews.size).put("average", average))
        .put("reviews", array(reviews.map { reviewJson(it) }))
}

private fun SiteStub.reviewJson(review: JSONObject): JSONObject {
    val author = siteUsers().firstOrNull { it.optInt("id") == review.optInt("user") }
    return JSONObject(review.toString()).put("author", JSONObject().put("id", review.optInt("user")).put("name", author?.optString("name").orEmpty())
        .put("avatar", author?.optString("avatar").orEmpty()))
}

private fun SiteStub.addShopCart(user: JSONObject, productId: Int, skuId: Int, quantity: Int): JSONObject {
    val product = product(productId)
    val skus = skus(product)
    if (skus.isNotEmpty() && skus.none { it.optInt("id") == skuId }) throw SiteError(400, "请选择商品规格")
    if (quantity < 1) throw SiteError(400, "购买数量无效")
    val sku = if (skus.isEmpty()) 0 else skuId
    val line = cartOf(user).firstOrNull { it.optInt("productId") == productId && it.optInt("skuId") == sku }
    val total = (line?.optInt("quantity") ?: 0) + quantity
    val stock = stockOf(product, sku)
    if (total > stock) throw SiteError(400, "库存不足，最多可购买 $stock 件")
    if (line != null) line.put("quantity", total)
    else list("carts").put(JSONObject().put("id", nextId()).put("user", user.optInt("id")).put("productId", productId).put("skuId", sku).put("quantity", total))
    return cartUpdate(user, "已加入购物车")
}

private fun SiteStub.updateShopCart(user: JSONObject, cartId: Int, quantity: Int): JSONObject {
    val line = cartOf(user).firstOrNull { it.optInt("id") == cartId } ?: throw SiteError(404, "购物车中没有这件商品")
    if (quantity <= 0) {
        list("carts").removeWhere { it.optInt("id") == cartId }
        return cartUpdate(user, "已移出购物车")
    }
    val stock = stockOf(product(line.optInt("productId")), line.optInt("skuId"))
    if (quantity > stock) throw SiteError(400, "库存不足，最多可购买 $stock 件")
    line.put("quantity", quantity)
    return cartUpdate(user, "购物车已更新")
}

private fun addressJson(address: JSONObject) = JSONObject(address.toString()).apply { remove("user") }

private fun SiteStub.saveShopAddress(user: JSONObject, params: Map<String, String>): JSONObject {
    val fields = listOf("recipient" to "收货人", "phone" to "手机号", "province" to "省份", "city" to "城市", "district" to "区县", "address" to "详细地址", "postalCode" to "邮编")
    val values = fields.associate { (key, _) -> key to params[key].orEmpty().trim() }
    listOf("recipient", "phone", "province", "city", "address").firstOrNull { values[it].isNullOrEmpty() }?.let { missing ->
        throw SiteError(400, "请填写${fields.first { it.first == missing }.second}")
    }
    val id = params["id"]?.trim()?.toIntOrNull() ?: 0
    val address = if (id > 0) addressesOf(user).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "收货地址不存在")
    else JSONObject().put("id", nextId()).put("user", user.optInt("id")).also { list("addresses").put(it) }
    values.forEach { (key, value) -> address.put(key, value) }
    val makeDefault = params["isDefault"] == "1" || addressesOf(user).none { it.optBoolean("isDefault") && it !== address }
    if (makeDefault) addressesOf(user).forEach { it.put("isDefault", it === address) } else address.put("isDefault", false)
    return JSONObject().put("addresses", array(addressesOf(user).map(::addressJson))).put("message", "收货地址已保存")
}

private fun SiteStub.deleteShopAddress(user: JSONObject, id: Int): JSONObject {
    val address = addressesOf(user).firstOrNull { it.optInt("id") == id } ?: throw SiteError(404, "收货地址不存在")
    list("addresses").removeWhere { it === address }
    if (address.optBoolean("isDefault")) addressesOf(user).firstOrNull()?.put("isDefault", true)
    return JSONObject().put("addresses", array(addressesOf(user).map(::addressJson))).put("message", "收货地址已删除")
}

// ---- shop: quote, checkout, orders ----

private fun SiteStub.shopQuote(user: JSONObject, addressId: Int, coupon: String): JSONObject {
    val cart = cartOf(user).map { cartItemJson(it) }
    if (cart.isEmpty()) throw SiteError(400, "购物车是空的")
    if (cart.any { !it.optBoolean("available") }) throw SiteError(400, "部分商品库存不足，请调整数量")
    val shipping = cart.any { it.optString("type") == "physical" }
    if (shipping && addressesOf(user).none { it.optInt("id") == addressId }) throw SiteError(400, "请选择收货地址")
    val subtotal = cart.fold(BigDecimal.ZERO) { sum, line -> sum + money(line.optString("lineTotal")) }
    val off = discount(coupon, "shop", subtotal)
    val fee = if (shipping) money(shopState().optString("shippingFee", "0")) else BigDecimal.ZERO
    return JSONObject().put("title", if (shipping) "含运费 ¥${fee.text()}" else "虚拟商品，无需配送").put("amount", (subtotal - off + fee).text())
        .put("subtotal", subtotal.text()).put("discount", off.text()).put("coupon", coupon.uppercase()).put("items", cart.sumOf { it.optInt("quantity") })
        .put("shipping", shipping).put("addressId", if (shipping) addressId else 0)
}

private fun SiteStub.checkoutShop(user: JSONObject, method: String, addressId: Int, coupon: String, channel: String): JSONObject {
    val quote = shopQuote(user, addressId, coupon)
    val amount = money(quote.optString("amount"))
    if (method != "balance" && method != "online") throw SiteError(400, "支付方式无效")
    val cart = cartOf(user)
    val title = product(cart.first().optInt("productId")).optString("title") + if (cart.size > 1) " 等 ${cart.size} 件商品" else ""
    if (method == "balance") payFromBalance(user, amount, "shop", "商城订单：$title")
    val order = newOrder(user, "shop", title, amount, if (method == "online") channel else "", 0)
    order.put("coupon", quote.optString("coupon")).put("address", addressesOf(user).firstOrNull { it.optInt("id") == quote.optInt("addressId") }?.let(::addressJson))
    val items = JSONArray()
    for (line in cart) {
        val json = cartItemJson(line)
        val product = product(line.optInt("productId"))
        val sku = skus(product).firstOrNull { it.optInt("id") == line.optInt("skuId") }
        (sku ?: product).put("stock", stockOf(product, line.optInt("skuId")) - line.optInt("quantity")).put("sales", (sku ?: product).optInt("sales") + line.optInt("quantity"))
        items.put(JSONObject().put("id", nextId()).put("productId", product.optInt("id")).put("skuId", line.optInt("skuId")).put("title", json.optString("title"))
            .put("skuTitle", json.optString("skuTitle")).put("skuCode", sku?.optString("code").orEmpty()).put("price", json.optString("price"))
            .put("quantity", line.optInt("quantity")).put("total", json.optString("lineTotal"))
            .put("delivery", if (product.optString("type") == "physical") "快递配送" else "自动发货"))
    }
    order.put("items", items)
    list("carts").removeWhere { it.optInt("user") == user.optInt("id") }
    if (method == "balance") {
        order.put("status", "paid")
        settle(order)
        return JSONObject().put("method", method).put("checkoutUrl", "").put("orderNo", order.optString("orderNo")).put("amount", amount.text())
            .put("message", "支付成功，订单已完成")
    }
    return JSONObject().put("method", method).put("checkoutUrl", checkoutLink(order)).put("orderNo", order.optString("orderNo"))
        .put("amount", amount.text()).put("message", "订单已创建，请在收银台完成支付")
}

private fun SiteStub.shopOrderOf(user: JSONObject, id: Int): JSONObject =
    ordersOf(user).firstOrNull { it.optInt("id") == id && it.optString("type") == "shop" } ?: throw SiteError(404, "订单不存在")

private fun SiteStub.refundWindowOpen(order: JSONObject) = now() - order.optLong("paidAt") < shopState().optInt("refundDays") * 86_400L

private fun SiteStub.orderDetail(order: JSONObject): JSONObject {
    val paid = order.optString("status") == "paid"
    val refund = order.optJSONObject("refund")
    val items = objects(order.optJSONArray("items")).map { item ->
        val review = objects(list("reviews")).firstOrNull { it.optInt("orderItem") == item.optInt("id") }
        JSONObject(item.toString()).put("review", review?.let { reviewJson(it) }).put("canReview", paid && review == null)
    }
    val address = order.optJSONObject("address")
    val shipment = address?.let {
        JSONObject().put("status", if (paid) "待发货" else "待支付").put("carrier", "").put("trackingNo", "").put("note", "")
            .put("shippedAt", 0).put("address", it)
    }
    return JSONObject().put("order", orderJson(order)).put("items", array(items)).put("shipment", shipment ?: JSONObject.NULL)
        .put("refund", refund ?: JSONObject.NULL).put("canRefund", paid && refund == null && refundWindowOpen(order))
        .put("refundDays", shopState().optInt("refundDays"))
}

private fun SiteStub.refundShopOrder(user: JSONObject, orderId: Int, reason: String, detail: String): JSONObject {
    val order = shopOrderOf(user, orderId)
    if (order.optString("status") != "paid") throw SiteError(400, "订单未支付，无法申请退款")
    if (order.has("refund")) throw SiteError(400, "该订单已提交过退款申请")
    if (!refundWindowOpen(order)) throw SiteError(400, "已超过 ${shopState().optInt("refundDays")} 天退款期限")
    if (reason.isEmpty()) throw SiteError(400, "请选择退款原因")
    order.put("refund", JSONObject().put("id", nextId()).put("refundNo", "RF${order.optInt("id")}${now()}").put("reason", reason).put("detail", detail)
        .put("amount", order.optString("amount")).put("status", "pending").put("adminNote", "").put("created", now()))
    return JSONObject().put("order", orderDetail(order)).put("message", "退款申请已提交，请等待审核")
}

private fun SiteStub.reviewShopItem(user: JSONObject, orderItemId: Int, rating: Int, content: String, images: String): JSONObject {
    val order = ordersOf(user).firstOrNull { order -> objects(order.optJSONArray("items")).any { it.optInt("id") == orderItemId } }
        ?: throw SiteError(404, "订单商品不存在")
    val item = objects(order.optJSONArray("items")).first { it.optInt("id") == orderItemId }
    if (order.optString("status") != "paid") throw SiteError(400, "订单完成支付后才能评价")
    if (objects(list("reviews")).any { it.optInt("orderItem") == orderItemId }) throw SiteError(400, "该商品已评价")
    if (rating !in 1..5) throw SiteError(400, "请选择 1-5 星评分")
    if (content.isEmpty()) throw SiteError(400, "请填写评价内容")
    val urls = images.split(Regex("[\\s,，]+")).filter { it.isNotEmpty() }
    if (urls.size > 6) throw SiteError(400, "最多上传 6 张图片")
    if (urls.any { !it.startsWith("https://") && !it.startsWith("http://") }) throw SiteError(400, "图片地址无效")
    list("reviews").put(JSONObject().put("id", nextId()).put("productId", item.optInt("productId")).put("orderItem", orderItemId).put("user", user.optInt("id"))
        .put("rating", rating).put("content", content).put("images", JSONArray(urls))
        .put("status", if (shopState().optString("reviewMode") == "direct") "approved" else "pending").put("reply", "")
        .put("skuTitle", item.optString("skuTitle")).put("created", now()))
    return JSONObject().put("order", orderDetail(order)).put("message", "评价已发布")
}

// ---- wallet and payments ----

private fun SiteStub.wallet(user: JSONObject): JSONObject {
    val orders = ordersOf(user)
    val wallet = shopState().getJSONObject("wallet")
    val spent = orders.filter { it.optString("status") == "paid" && it.optString("type") != "recharge" }.fold(BigDecimal.ZERO) { sum, it -> sum + money(it.optString("amount")) }
    return JSONObject().put("user", profile(user))
        .put("ledger", array(objects(list("ledger")).filter { it.optInt("user") == user.optInt("id") }.reversed()))
        .put("orders", array(orders.map(::orderJson)))
        .put("summary", JSONObject().put("orders", orders.size).put("paid", orders.count { it.optString("status") == "paid" })
            .put("pending", orders.count { it.optString("status") == "pending" }).put("spent", spent.text()))
        .put("paymentEnabled", true).put("minimum", wallet.optString("minimum")).put("maximum", wallet.optString("maximum")).put("channels", list("channels"))
}

private fun SiteStub.recharge(user: JSONObject, amountText: String, channel: String): JSONObject {
    val wallet = shopState().getJSONObject("wallet")
    val amount = amountText.toBigDecimalOrNull()
    if (amount == null || amount.scale() > 2 || amount < money(wallet.optString("minimum")) || amount > money(wallet.optString("maximum"))) {
        throw SiteError(400, "充值金额需在 ¥${wallet.optString("minimum")} 至 ¥${wallet.optString("maximum")} 之间")
    }
    channelOf(channel)
    val order = newOrder(user, "recharge", "余额充值", money(amountText), channel, 0)
    return checkoutJson(checkoutLink(order), order)
}

private fun SiteStub.resumeOrder(user: JSONObject, orderId: Int): JSONObject {
    val order = ordersOf(user).firstOrNull { it.optInt("id") == orderId } ?: throw SiteError(404, "订单不存在")
    if (order.optString("status") != "pending" || order.optString("channel").isEmpty()) throw SiteError(400, "该订单无需继续支付")
    return checkoutJson(checkoutLink(order), order)
}

private fun SiteStub.paymentStatus(user: JSONObject, orderNo: String): JSONObject {
    val order = ordersOf(user).firstOrNull { it.optString("orderNo") == orderNo } ?: throw SiteError(404, "订单不存在")
    return JSONObject().put("orderNo", orderNo).put("status", order.optString("status")).put("checkoutStatus", order.optString("checkoutStatus"))
        .put("checkoutType", if (order.optString("type") == "recharge") "wallet" else order.optString("type"))
        .put("checkoutMessage", order.optString("checkoutMessage")).put("user", profile(user))
}
