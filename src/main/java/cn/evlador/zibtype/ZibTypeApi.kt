/*
 * Public suspend methods send their arguments through get, as URL-encoded query pairs, or through
 * post, as form fields. Both paths reach call and answer, and the unwrapped data object goes to a
 * private parser in this file. Uploads go through ApiHttpClient.uploadImage and then answer,
 * except submission media, which checks the status on its own. Parsers read through extensions
 * that yield an empty object, an empty array or a default instead of null, so absent fields become
 * zero, false, empty text or a chosen default. signIn writes the session token into SiteStore, and
 * logout and password change clear it.
 */
package cn.evlador.zibtype

import android.content.ContentResolver
import android.net.Uri
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The site's app API: each call is one route of action/zibtype-app-api, run on the IO dispatcher.
 * A successful answer carries its result under "data"; any other status throws ApiException with
 * the server's message and the HTTP status.
 */
class ZibTypeApi(private val store: SiteStore) {
    /**
     * Built on the same SiteStore this class writes the session token into and clears it from, and
     * used for every request, page fetch and upload here.
     */
    private val http = ApiHttpClient(store)

    /**
     * One GET brings the site name, home modules with their posts, shortcuts, dock, feature
     * switches, category and community modules and sign-in settings; parseSiteInfo supplies
     * defaults for any block the answer lacks.
     */
    suspend fun discover(): SiteInfo = parseSiteInfo(get("discover"))

    /**
     * The installed versionCode goes out as a query parameter; the answer is read by
     * parseAppUpdateInfo, which uses plain optX calls rather than this file's helpers.
     */
    suspend fun checkUpdate(versionCode: Int): AppUpdateInfo = parseAppUpdateInfo(get("update", "versionCode" to versionCode))

    suspend fun feed(page: Int, query: String, category: String, pageSize: Int): FeedResult {
        val data = get("feed", "page" to page, "query" to query, "category" to category, "pageSize" to pageSize)
        // When page or pages is absent, the requested page and 1 are used, so feed(3, …) answered
        // without paging reads as page 3 of 1; an absent posts array gives an empty list.
        return FeedResult(data.array("posts").objects().map(::parsePostSummary), data.optInt("page", page), data.optInt("pages", 1))
    }

    /** Roots whose subcategories the API leaves out are filled from the site's navigation menu (its home page). */
    suspend fun categoryCatalog(roots: List<AppCategory>): List<AppCategory> =
        if (roots.none { it.needsCategoryNavigation() }) roots
        else parseCategoryNavigation(http.getPublicPage("/"), SiteStore.normalize(store.siteUrl), roots)

    /**
     * previous and next stay null when the answer has no such object, while lists and counts fall
     * back to empty or zero.
     */
    suspend fun post(id: Int): PostDetail = parsePostDetail(get("post", "id" to id))

    /**
     * Here post is the private form helper, not post(id) above; the two overloads differ by
     * parameter types. The result is the answer's active flag, false when absent.
     */
    suspend fun react(postId: Int, reaction: String): Boolean =
        post("react", mapOf("postId" to postId.toString(), "reaction" to reaction)).optBoolean("active")

    /**
     * Both ids travel as decimal strings because form fields are a Map<String, String>; the result
     * is the answer's status text, empty when missing.
     */
    suspend fun comment(postId: Int, author: String, email: String, website: String, text: String, parentId: Int): String = post(
        "comment",
        mapOf("postId" to postId.toString(), "author" to author, "email" to email, "website" to website, "text" to text, "parentId" to parentId.toString()),
    ).string("status")

    suspend fun socialCenter(section: String): SocialCenter {
        val data = get("socialCenter", "section" to section)
        // objectValue returns an empty object when counts is absent, so each count below becomes 0
        // instead of failing.
        val counts = data.objectValue("counts")
        // section falls back to the requested one; posts, topics and people are each empty lists
        // when their arrays are missing.
        return SocialCenter(
            data.string("section", section), parseUserProfile(data.objectValue("account")),
            SocialCounts(counts.optInt("articles"), counts.optInt("topics"), counts.optInt("following"), counts.optInt("followers")),
            data.array("posts").objects().map(::parsePostSummary), data.array("topics").objects().map(::parseForumTopic),
            data.array("people").objects().map(::parseSocialPerson),
        )
    }

    suspend fun authorProfile(uid: Int): AuthorPage {
        val data = get("authorProfile", "uid" to uid)
        // A missing author object still yields a PublicAuthor built from defaults (id 0, level 1,
        // follower lists public), so callers never get null here.
        return AuthorPage(parsePublicAuthor(data.objectValue("author")), data.array("posts").objects().map(::parsePostSummary),
            topics = data.array("topics").objects().map(::parseForumTopic))
    }

    suspend fun authorRelations(uid: Int, type: String, page: Int): AuthorRelationFeed {
        val data = get("authorRelations", "uid" to uid, "type" to type, "page" to page)
        // authorId, type and page fall back to the requested values and pages to 1, so a sparse
        // answer still reads as one page of the relation asked for.
        return AuthorRelationFeed(data.optInt("authorId", uid), data.string("authorName"), data.string("type", type), data.optBoolean("private"),
            data.array("items").objects().map(::parseSocialPerson), data.optInt("total"), data.optInt("page", page), data.optInt("pages", 1))
    }

    suspend fun followAuthor(uid: Int): FollowResult {
        val data = post("followAuthor", mapOf("uid" to uid.toString()))
        // Returns the new follow state, the author's follower count, the refreshed signed-in
        // account and the server's message as one value.
        return FollowResult(data.optBoolean("active"), data.optInt("followers"), parseUserProfile(data.objectValue("account")), data.string("message"))
    }

    /**
     * When the answer has no user object, parseUserProfile still returns a profile of defaults: id
     * 0, level 1, the default level name and balance 0.00.
     */
    suspend fun me(): UserProfile = parseUserProfile(get("me").objectValue("user"))

    /**
     * RomSystem.valueOf throws IllegalArgumentException for a system name that matches no
     * constant, so one such entry makes the whole manifest call fail.
     */
    suspend fun coreManifest(): CoreManifest = CoreManifest(get("coreManifest").array("cores").objects().map(::parseCorePackage))

    /**
     * All six filters are sent on every call, empty ones included, so an empty query arrives as
     * query= rather than being left out.
     */
    suspend fun pokedexCatalog(versionId: Int, query: String, type: String, generation: Int, sort: String, page: Int): PokemonCatalog =
        parsePokemonCatalog(get("pokedexCatalog", "versionId" to versionId, "query" to query, "type" to type, "generation" to generation, "sort" to sort, "page" to page))

    /**
     * The answer's pokemon, evolution and learnset parts are read by parsePokedexDetail; missing
     * lists become empty.
     */
    suspend fun pokedexDetail(id: Int): PokedexDetail = parsePokedexDetail(get("pokedexDetail", "id" to id))

    /**
     * As with pokedexCatalog, every filter is sent even when empty, and paging falls back to page
     * 1 of 1.
     */
    suspend fun pokedexResources(versionId: Int, kind: String, query: String, filter: String, page: Int): PokedexResourceCatalog =
        parsePokedexResourceCatalog(get("pokedexResources", "versionId" to versionId, "kind" to kind, "query" to query, "filter" to filter, "page" to page))

    suspend fun pokedexResourceDetail(versionId: Int, kind: String, id: Int): PokedexResource =
        parsePokedexResource(get("pokedexResourceDetail", "versionId" to versionId, "kind" to kind, "id" to id))

    /**
     * Goes through signIn, so a successful login leaves the returned token in the store before the
     * profile is returned.
     */
    suspend fun login(identity: String, password: String): UserProfile =
        signIn(post("login", mapOf("identity" to identity, "password" to password)))

    suspend fun requestAuthCode(email: String, purpose: String): AuthCodeResult {
        val data = post("authCode", mapOf("email" to email, "purpose" to purpose))
        // sent and expires come back as false and 0 when absent, and message holds the server's
        // text.
        return AuthCodeResult(data.optBoolean("sent"), data.optInt("expires"), data.string("message"))
    }

    /**
     * Also goes through signIn: a successful registration signs the app in with the token from the
     * same answer.
     */
    suspend fun register(name: String, email: String, password: String, confirm: String, code: String, invite: String): UserProfile =
        signIn(post("register", mapOf("name" to name, "email" to email, "password" to password, "confirm" to confirm, "code" to code, "invite" to invite)))

    /**
     * Only the message is returned; unlike changeAccountPassword, the stored session is left as it
     * is.
     */
    suspend fun resetPassword(email: String, code: String, password: String, confirm: String): String =
        post("resetPassword", mapOf("email" to email, "code" to code, "password" to password, "confirm" to confirm)).string("message")

    /** Ends the session on the site; the token is dropped even when the site cannot be reached. */
    suspend fun logout() {
        // finally clears the token whether the POST succeeds or throws, but the exception is not
        // caught, so the caller still receives it after the session is gone.
        try { post("logout", emptyMap()) } finally { store.clearSession() }
    }

    suspend fun accountSettings(): AccountSecurityCenter {
        val data = get("accountSettings")
        // username is read beside the account profile; auth, profile and logs each fall back to
        // defaults or an empty list.
        return AccountSecurityCenter(parseUserProfile(data.objectValue("account")), data.string("username"), parseAuthSettings(data.objectValue("auth")),
            parseAuthorProfileSettings(data.objectValue("profile")), data.array("logs").objects().map(::parseSecurityLog))
    }

    suspend fun saveAccountProfile(profile: AuthorProfileSettings): AccountProfileSaveResult {
        // Only the editable fields are sent, each switch as 1 or 0; verification, follower counts,
        // levels and permalink held in AuthorProfileSettings are not sent.
        val data = post("saveAccountProfile", mapOf(
            "avatar" to profile.avatar, "cover" to profile.cover, "bio" to profile.bio, "website" to profile.website, "github" to profile.github,
            "weibo" to profile.weibo, "bilibili" to profile.bilibili, "douyin" to profile.douyin, "showFollowers" to profile.showFollowers.formValue(),
            "showFollowing" to profile.showFollowing.formValue(), "showFavorites" to profile.showFavorites.formValue(),
            "showDownloads" to profile.showDownloads.formValue(), "showCommerceStats" to profile.showCommerceStats.formValue(),
        ))
        // The returned settings come from the answer's profile object rather than from the
        // argument.
        return AccountProfileSaveResult(parseAuthorProfileSettings(data.objectValue("profile")), data.string("message"))
    }

    suspend fun saveAccountIdentity(screenName: String, email: String, currentPassword: String): AccountIdentitySaveResult {
        val data = post("saveAccountIdentity", mapOf("screenName" to screenName, "email" to email, "currentPassword" to currentPassword))
        // The answer brings the updated account, the username and a fresh security log list
        // together, so all three can be replaced at once.
        return AccountIdentitySaveResult(parseUserProfile(data.objectValue("account")), data.string("username"),
            data.array("logs").objects().map(::parseSecurityLog), data.string("message"))
    }

    /** The site ends every session of the account when its password changes, so the token goes too. */
    suspend fun changeAccountPassword(currentPassword: String, password: String, confirm: String): String =
        post("changePassword", mapOf("currentPassword" to currentPassword, "password" to password, "confirm" to confirm)).string("message")
            .also { store.clearSession() }

    /** Uploads an avatar or cover image; the answer is the stored image's URL. */
    suspend fun uploadProfileImage(uri: Uri, resolver: ContentResolver): String =
        answer(http.uploadImage("uploadProfileImage", uri, resolver, maxBytes = UploadLimits.MOMENT_IMAGE_BYTES)).string("url")

    suspend fun preferenceSettings(): PreferenceSettings {
        val data = get("preferenceSettings")
        val notifications = data.objectValue("notifications")
        // The notifications master switch and each category default to enabled when absent, unlike
        // most boolean fields here, which default to false.
        return PreferenceSettings(
            parseVerification(data.objectValue("verification")),
            NotificationSettings(
                notifications.optBoolean("enabled", true),
                notifications.array("categories").objects().map { NotificationCategory(it.string("key"), it.string("label"), it.optBoolean("enabled", true)) },
                parseNotificationPreferences(notifications.objectValue("preferences")),
            ),
        )
    }

    suspend fun submitVerification(type: String, title: String, reason: String, evidenceUrl: String): VerificationSaveResult {
        val data = post("submitVerification", mapOf("type" to type, "title" to title, "reason" to reason, "evidenceUrl" to evidenceUrl))
        // verification falls back to an AuthorVerification of defaults whose application is null
        // when the answer has none.
        return VerificationSaveResult(parseVerification(data.objectValue("verification")), data.string("message"))
    }

    suspend fun cancelVerification(): VerificationSaveResult {
        val data = post("cancelVerification", emptyMap())
        // Sends no fields; the answer's verification state is parsed the same way as for
        // submitVerification.
        return VerificationSaveResult(parseVerification(data.objectValue("verification")), data.string("message"))
    }

    /** Each switch travels as site_<category> / email_<category> = 1 or 0. */
    suspend fun saveNotificationPreferences(preferences: NotificationPreferences): NotificationPreferenceSaveResult {
        // For site {reply=true} and email {reply=false} the fields are site_reply=1 and
        // email_reply=0, followed by quietEnabled, quietStart and quietEnd; the quiet times go as
        // the strings held in preferences.
        val fields = preferences.site.map { (key, on) -> "site_$key" to on.formValue() } + preferences.email.map { (key, on) -> "email_$key" to on.formValue() } +
            listOf("quietEnabled" to preferences.quietEnabled.formValue(), "quietStart" to preferences.quietStart, "quietEnd" to preferences.quietEnd)
        // toMap keeps the last value for a repeated key; the site_ and email_ prefixes keep switch
        // keys from repeating.
        val data = post("saveNotificationPreferences", fields.toMap())
        return NotificationPreferenceSaveResult(parseNotificationPreferences(data.objectValue("preferences")), data.string("message"))
    }

    suspend fun checkin(): CheckinResult {
        val data = post("checkin", emptyMap())
        // reward and already come back as 0 and false when absent; the refreshed user is read from
        // the same answer.
        return CheckinResult(parseUserProfile(data.objectValue("user")), data.optInt("reward"), data.optBoolean("already"))
    }

    suspend fun vip(): VipCenter = parseVipCenter(get("vip"))

    /**
     * coupon is sent even when empty, so an empty coupon arrives as coupon=.
     */
    suspend fun vipQuote(planId: Int, coupon: String): VipQuote = parseVipQuote(get("vipQuote", "planId" to planId, "coupon" to coupon))

    suspend fun purchaseVip(planId: Int, coupon: String): VipPurchaseResult {
        // String templates turn planId into decimal text for the form.
        val data = post("purchaseVip", mapOf("planId" to "$planId", "coupon" to coupon))
        // Returns the message together with the user object from the same answer.
        return VipPurchaseResult(data.string("message"), parseUserProfile(data.objectValue("user")))
    }

    /**
     * The orderNo in the result is the value paymentStatus takes.
     */
    suspend fun checkoutVip(planId: Int, coupon: String, channel: String): CheckoutResult =
        parseCheckoutResult(post("checkoutVip", mapOf("planId" to "$planId", "coupon" to coupon, "channel" to channel)))

    suspend fun pointsShop(): PointsShop {
        val data = get("pointsShop")
        // points and total default to 0, and products and orders to empty lists.
        return PointsShop(data.optInt("points"), data.array("products").objects().map(::parsePointsProduct),
            data.array("orders").objects().map(::parsePointsOrder), data.optInt("total"))
    }

    suspend fun redeemPoints(productId: Int, quantity: Int): PointsRedeemResult {
        val data = post("redeemPoints", mapOf("productId" to "$productId", "quantity" to "$quantity"))
        // order uses optJSONObject directly instead of objectValue, so an answer without an order
        // gives null rather than an order built from defaults.
        return PointsRedeemResult(data.string("message"), parseUserProfile(data.objectValue("user")), data.optJSONObject("order")?.let(::parsePointsOrder))
    }

    suspend fun shop(): ShopCatalog {
        val data = get("shop")
        // type falls back to all, and cartCount to 0, when absent.
        return ShopCatalog(data.array("products").objects().map(::parseShopProduct), data.string("type", "all"), data.string("order"), data.optInt("cartCount"))
    }

    suspend fun shopAccount(): ShopAccount {
        val data = get("shopAccount")
        val payment = data.objectValue("payment")
        // A missing payment block gives a disabled ShopPayment with no channels, and a missing
        // balance reads as 0.00.
        return ShopAccount(
            data.array("cart").objects().map(::parseShopCartItem), data.array("addresses").objects().map(::parseShopAddress),
            data.array("orders").objects().map(::parseAppOrder), data.string("balance", "0.00"),
            ShopPayment(payment.optBoolean("enabled"), payment.array("channels").objects().map(::parsePaymentChannel)),
            data.string("reviewMode"), data.optInt("refundDays"),
        )
    }

    suspend fun shopProduct(id: Int): ShopProductDetail {
        val data = get("shopProduct", "id" to id)
        val summary = data.objectValue("reviewSummary")
        // A missing reviewSummary gives count 0 and average 0.0, the average kept as text like the
        // other money and rating values here.
        return ShopProductDetail(parseShopProduct(data.objectValue("product")), ShopReviewSummary(summary.optInt("count"), summary.string("average", "0.0")),
            data.array("reviews").objects().map(::parseShopReview))
    }

    /**
     * Returns the whole cart after the change, with its count, so the caller can replace its cart
     * rather than patch one line.
     */
    suspend fun addShopCart(productId: Int, skuId: Int, quantity: Int): ShopCartUpdate =
        parseShopCartUpdate(post("addShopCart", mapOf("productId" to "$productId", "skuId" to "$skuId", "quantity" to "$quantity")))

    /**
     * Same result shape as addShopCart; cartId addresses a cart line, not a product.
     */
    suspend fun updateShopCart(cartId: Int, quantity: Int): ShopCartUpdate =
        parseShopCartUpdate(post("updateShopCart", mapOf("cartId" to "$cartId", "quantity" to "$quantity")))

    /**
     * Every field of address is sent, with isDefault as 1 or 0; the answer's complete address list
     * comes back.
     */
    suspend fun saveShopAddress(address: ShopAddress): ShopAddressUpdate = parseShopAddressUpdate(post("saveShopAddress", mapOf(
        "id" to "${address.id}", "recipient" to address.recipient, "phone" to address.phone, "province" to address.province, "city" to address.city,
        "district" to address.district, "address" to address.address, "postalCode" to address.postalCode, "isDefault" to address.isDefault.formValue(),
    )))

    /**
     * The result lists the addresses left after deletion.
     */
    suspend fun deleteShopAddress(id: Int): ShopAddressUpdate = parseShopAddressUpdate(post("deleteShopAddress", mapOf("id" to "$id")))

    suspend fun shopQuote(addressId: Int, coupon: String): ShopQuote {
        val data = get("shopQuote", "addressId" to addressId, "coupon" to coupon)
        // Amounts stay the server's strings; items, shipping and addressId default to 0, false and
        // 0.
        return ShopQuote(data.string("title"), data.string("amount"), data.string("subtotal"), data.string("discount"), data.string("coupon"),
            data.optInt("items"), data.optBoolean("shipping"), data.optInt("addressId"))
    }

    suspend fun checkoutShop(method: String, addressId: Int, coupon: String, channel: String): ShopCheckoutResult {
        val data = post("checkoutShop", mapOf("method" to method, "addressId" to "$addressId", "coupon" to coupon, "channel" to channel))
        // All five fields are read as text, each empty when absent.
        return ShopCheckoutResult(data.string("method"), data.string("checkoutUrl"), data.string("orderNo"), data.string("amount"), data.string("message"))
    }

    /**
     * order, items, shipment and refund are read by parseShopOrderDetail; shipment and refund are
     * null when absent.
     */
    suspend fun shopOrder(id: Int): ShopOrderDetail = parseShopOrderDetail(get("shopOrder", "id" to id))

    /**
     * Both order actions answer with the order detail after the action plus a message.
     */
    suspend fun refundShopOrder(orderId: Int, reason: String, detail: String): ShopOrderActionResult =
        parseShopOrderActionResult(post("refundShopOrder", mapOf("orderId" to "$orderId", "reason" to reason, "detail" to detail)))

    suspend fun reviewShopItem(orderItemId: Int, rating: Int, content: String, images: String): ShopOrderActionResult =
        parseShopOrderActionResult(post("reviewShopItem", mapOf("orderItemId" to "$orderItemId", "rating" to "$rating", "content" to content, "images" to images)))

    suspend fun wallet(): WalletCenter {
        val data = get("wallet")
        // A missing summary object gives zero counts and spent 0.00.
        val summary = data.objectValue("summary")
        return WalletCenter(
            parseUserProfile(data.objectValue("user")),
            data.array("ledger").objects().map {
                // Ledger entries are built inline; created is read with optLong, and the money
                // fields stay text.
                WalletLog(it.optInt("id"), it.string("kind"), it.string("amount"), it.optInt("points"), it.string("balanceAfter"),
                    it.string("reference"), it.string("description"), it.optLong("created"))
            },
            data.array("orders").objects().map(::parseAppOrder),
            OrderSummary(summary.optInt("orders"), summary.optInt("paid"), summary.optInt("pending"), summary.string("spent", "0.00")),
            data.optBoolean("paymentEnabled"), data.string("minimum"), data.string("maximum"), data.array("channels").objects().map(::parsePaymentChannel),
        )
    }

    /**
     * amount goes out exactly as the caller's string, with no parsing or formatting here.
     */
    suspend fun recharge(amount: String, channel: String): CheckoutResult = parseCheckoutResult(post("recharge", mapOf("amount" to amount, "channel" to channel)))

    /**
     * Answers with a CheckoutResult for an existing order, in the same shape as recharge and
     * checkoutVip.
     */
    suspend fun resumeOrder(orderId: Int): CheckoutResult = parseCheckoutResult(post("resumeOrder", mapOf("orderId" to "$orderId")))

    suspend fun paymentStatus(orderNo: String): PaymentStatusResult {
        val data = get("paymentStatus", "orderNo" to orderNo)
        // Reads four status texts and the refreshed user; each text is empty when absent.
        return PaymentStatusResult(data.string("orderNo"), data.string("status"), data.string("checkoutStatus"), data.string("checkoutType"),
            data.string("checkoutMessage"), parseUserProfile(data.objectValue("user")))
    }

    suspend fun notifications(): NotificationFeed {
        val data = get("notifications")
        return NotificationFeed(data.array("items").objects().map {
            // created is read as text here, while most timestamps in this file use optLong; a
            // missing actor becomes an Author with id 0 and no name or avatar.
            NotificationItem(it.optInt("id"), it.string("type"), it.string("category"), it.string("content"), it.optBoolean("read"),
                it.string("created"), parseAuthor(it.objectValue("actor")), it.optInt("topicId"), it.optInt("postId"))
        }, data.optInt("unread"))
    }

    suspend fun markNotificationsRead() {
        // The data object is ignored; a non-2xx reply still throws through answer.
        post("markNotificationsRead", emptyMap())
    }

    suspend fun privateInbox(): PrivateInbox {
        val data = get("privateInbox")
        return PrivateInbox(data.array("conversations").objects().map {
            // lastSenderId and updated default to 0; messaging enabled defaults to true when
            // absent.
            PrivateConversation(it.optInt("id"), parseAuthor(it.objectValue("other")), it.string("lastContent"), it.optInt("lastSenderId"),
                it.optInt("unread"), it.optLong("updated"))
        }, data.optInt("unread"), data.optBoolean("enabled", true), data.optInt("minimumLevel"), data.optInt("interval"))
    }

    suspend fun privateThread(id: Int): PrivateThread {
        val data = get("privateThread", "id" to id)
        return PrivateThread(data.optInt("id"), parseAuthor(data.objectValue("other")), data.array("messages").objects().map {
            // blocked and blockedByOther are read separately; enabled defaults to true and
            // minimumLevel to 0.
            PrivateMessage(it.optInt("id"), it.optInt("senderId"), it.optInt("receiverId"), it.string("content"), it.optBoolean("read"), it.optLong("created"))
        }, data.optBoolean("blocked"), data.optBoolean("blockedByOther"), data.optBoolean("enabled", true), data.optInt("minimumLevel"),
            parseUserProfile(data.objectValue("user")))
    }

    /** The answer is the id of the conversation the message went to. */
    suspend fun sendPrivateMessage(recipient: String, content: String): Int =
        post("sendPrivateMessage", mapOf("recipient" to recipient, "content" to content)).optInt("id")

    /**
     * Returns only the server's message.
     */
    suspend fun deletePrivateMessage(messageId: Int): String =
        post("deletePrivateMessage", mapOf("messageId" to messageId.toString())).string("message")

    /**
     * active travels as 1 or 0.
     */
    suspend fun blockPrivateUser(userId: Int, active: Boolean): String =
        post("blockPrivateUser", mapOf("userId" to userId.toString(), "active" to active.formValue())).string("message")

    /** Login and registration answer the session token beside the account; the token is kept in the store. */
    private fun signIn(data: JSONObject): UserProfile {
        // The token is written before the profile is parsed and takes whatever the answer holds
        // under token.
        store.accessToken = data.string("token")
        return parseUserProfile(data.objectValue("user"))
    }

    /**
     * status goes out as a query parameter; parseSubmissionCenter reads the answer, whose status
     * falls back to all.
     */
    suspend fun submissions(status: String): SubmissionCenter = parseSubmissionCenter(get("submissions", "status" to status))

    suspend fun submission(id: Int): SubmissionEditor = parseSubmissionEditor(get("submission", "id" to id))

    suspend fun saveSubmission(draft: SubmissionDraft): SubmissionSaveResult {
        // draftFields sends every draft field under the same key parseSubmissionDraft reads.
        val data = post("saveSubmission", draftFields(draft))
        // The returned draft is parsed from the answer, not copied from the argument.
        return SubmissionSaveResult(parseSubmissionDraft(data.objectValue("draft")), data.string("message"))
    }

    suspend fun submitSubmission(id: Int): SubmissionActionResult = parseSubmissionActionResult(post("submitSubmission", mapOf("id" to "$id")))

    suspend fun withdrawSubmission(id: Int): SubmissionActionResult = parseSubmissionActionResult(post("withdrawSubmission", mapOf("id" to "$id")))

    suspend fun deleteSubmission(id: Int): String = post("deleteSubmission", mapOf("id" to "$id")).string("message")

    /**
     * Returns the html the server renders for the given content, empty when absent.
     */
    suspend fun previewSubmission(content: String): String = post("previewSubmission", mapOf("content" to content)).string("html")

    suspend fun uploadSubmissionMedia(submissionId: Int, uri: Uri, resolver: ContentResolver) {
        // submissionId goes as an extra form field, and the size cap is the submission media limit
        // rather than the image cap used for profile and moment uploads.
        val response = http.uploadImage("uploadSubmissionMedia", uri, resolver, mapOf("submissionId" to "$submissionId"), UploadLimits.SUBMISSION_MEDIA_BYTES)
        // Checked here instead of through answer: a non-2xx status throws with the server's
        // message or a fallback that includes the code, and a success returns nothing, so the body
        // is not read.
        if (response.code !in 200..299) throw ApiException(response.json.string("message", "图片上传失败 (${response.code})"), response.code)
    }

    suspend fun deleteSubmissionMedia(mediaId: Int): String = post("deleteSubmissionMedia", mapOf("id" to "$mediaId")).string("message")

    suspend fun submissionRevision(submissionId: Int, revisionId: Int): SubmissionRevisionDetail {
        val data = get("submissionRevision", "submissionId" to submissionId, "revisionId" to revisionId)
        // id and number default to 0, and the draft snapshot is parsed like a saved draft.
        return SubmissionRevisionDetail(data.optInt("id"), data.optInt("number"), data.string("source"), data.optLong("created"),
            parseSubmissionDraft(data.objectValue("draft")))
    }

    /**
     * Returns only the message, not the restored draft.
     */
    suspend fun restoreSubmissionRevision(submissionId: Int, revisionId: Int): String =
        post("restoreSubmissionRevision", mapOf("submissionId" to "$submissionId", "revisionId" to "$revisionId")).string("message")


    /**
     * section, filter and page all go out as query parameters; parseForumFeed also reads the
     * attachment settings.
     */
    suspend fun forum(section: Int, filter: String, page: Int): ForumFeed =
        parseForumFeed(get("forum", "section" to section, "filter" to filter, "page" to page))

    suspend fun forumTopic(id: Int): ForumTopicDetail = parseForumTopicDetail(get("forumTopic", "id" to id))

    /** Without a draft token, a topic takes no attachments. */
    suspend fun createForumTopic(sectionId: Int, title: String, content: String, tags: String, draftToken: String = ""): ActionResult =
        parseActionResult(post("createForumTopic", mapOf(
            "sectionId" to sectionId.toString(), "title" to title, "content" to content, "tags" to tags, "draftToken" to draftToken,
        )))

    /**
     * draftToken ties the file to the draft that createForumTopic later sends; the data object
     * becomes a ForumAttachment.
     */
    suspend fun uploadForumAttachment(draftToken: String, uri: Uri, resolver: ContentResolver): ForumAttachment =
        parseForumAttachment(answer(http.uploadImage("uploadForumAttachment", uri, resolver, mapOf("draftToken" to draftToken), UploadLimits.FORUM_ATTACHMENT_BYTES)))

    suspend fun deleteForumAttachment(draftToken: String, attachmentId: Int) {
        // The answer is not read; a failure still throws through answer.
        post("deleteForumAttachment", mapOf("draftToken" to draftToken, "attachmentId" to attachmentId.toString()))
    }

    /**
     * parentId travels as decimal text beside the reply content.
     */
    suspend fun replyForumTopic(topicId: Int, content: String, parentId: Int): ActionResult =
        parseActionResult(post("replyForumTopic", mapOf("topicId" to topicId.toString(), "content" to content, "parentId" to parentId.toString())))

    /** The new state of the reaction ("like", or the favourite) for the signed-in account. */
    suspend fun reactForum(topicId: Int, reaction: String): Boolean =
        post("reactForum", mapOf("topicId" to topicId.toString(), "reaction" to reaction)).optBoolean("active")

    suspend fun moments(): MomentFeed = parseMomentFeed(get("moments"))

    suspend fun createMoment(content: String, images: List<String>) {
        // images is sent as one field holding JSON array text, so ["a.jpg", "b.jpg"] becomes
        // images=["a.jpg","b.jpg"]; no answer field is read.
        post("createMoment", mapOf("content" to content, "images" to JSONArray(images).toString()))
    }

    /** The address of the stored image. */
    suspend fun uploadMomentImage(uri: Uri, resolver: ContentResolver): String =
        answer(http.uploadImage("uploadMomentImage", uri, resolver, maxBytes = UploadLimits.MOMENT_IMAGE_BYTES)).string("url")

    /**
     * The answer's comments array is mapped directly, and a missing array gives an empty list.
     */
    suspend fun momentComments(momentId: Int): List<MomentComment> =
        get("momentComments", "momentId" to momentId).array("comments").objects().map(::parseMomentComment)

    suspend fun commentMoment(momentId: Int, content: String, parentId: Int) {
        // Nothing from the answer is read; failures throw through answer.
        post("commentMoment", mapOf("momentId" to momentId.toString(), "content" to content, "parentId" to parentId.toString()))
    }

    /**
     * Each pair is appended as &key=value with the value URL-encoded as UTF-8 form text, so
     * get("feed", "page" to 2, "query" to "a b") passes feed&page=2&query=a+b to call; keys are
     * not encoded.
     */
    private suspend fun get(route: String, vararg params: Pair<String, Any>): JSONObject =
        call(route + params.joinToString("") { (key, value) -> "&$key=" + URLEncoder.encode(value.toString(), "UTF-8") }, "GET", emptyMap())

    /**
     * The route goes out bare, and the fields stay a map for ApiHttpClient to send.
     */
    private suspend fun post(route: String, fields: Map<String, String>): JSONObject = call(route, "POST", fields)

    private suspend fun call(route: String, method: String, fields: Map<String, String>): JSONObject = withContext(Dispatchers.IO) {
        // answer also runs inside the IO block, so the status check and the data unwrap finish
        // before control returns to the caller's dispatcher.
        answer(http.performRequest(route, method, fields))
    }

    private fun answer(response: ApiResponse): JSONObject {
        // With no message in the body, the text is the fallback with the code appended; a 500
        // gives the fallback followed by (500).
        if (response.code !in 200..299) throw ApiException(response.json.string("message", "请求失败 (${response.code})"), response.code)
        // A 2xx reply without data yields an empty object, so parsers produce defaults rather than
        // throwing.
        return response.json.objectValue("data")
    }
}

/**
 * categoryModule stays null when absent, while features, communityModule and auth are always
 * built, from an empty object if need be.
 */
private fun parseSiteInfo(data: JSONObject): SiteInfo {
    val features = data.objectValue("features")
    val category = data.optJSONObject("categoryModule")
    val community = data.objectValue("communityModule")
    val auth = data.objectValue("auth")
    return SiteInfo(
        name = data.string("name"),
        description = data.string("description"),
        modules = data.array("modules").objects().map {
            // Each home module carries its own post list, parsed like feed posts.
            HomeModule(it.string("key"), it.string("title"), it.string("subtitle"), it.string("source"), it.string("layout"),
                it.string("background"), it.string("spacing"), it.string("radius"), it.array("posts").objects().map(::parsePostSummary))
        },
        shortcuts = data.array("shortcuts").objects().map { AppShortcut(it.string("title"), it.string("target")) },
        dock = data.array("dock").objects().map { DockItem(it.string("title"), it.string("target"), it.string("icon", "home")) },
        features = AppFeatures(
            features.optBoolean("privateMessages", true), features.optBoolean("submissions", true), features.optBoolean("shop", true),
            features.optBoolean("vip", true), features.optBoolean("pointsShop", true), features.optBoolean("wallet", true),
        ),
        categoryModule = category?.let {
            // These defaults apply only when the category block exists: enabled, grid layout, page
            // size 10 and post counts shown.
            CategoryModule(it.optBoolean("enabled", true), it.string("title", "探索分类"), it.string("subtitle", "浏览站点主要栏目"),
                it.string("layout", "grid"), it.optInt("pageSize", 10), it.optBoolean("showPostCount", true),
                it.array("categories").objects().map(::parseAppCategory))
        },
        communityModule = CommunityModule(community.string("title", "社区板块"), community.string("subtitle", "选择感兴趣的板块，和训练师一起交流"),
            community.string("layout", "double"), community.optInt("randomCount", 8), community.optBoolean("showStats", true)),
        auth = parseAuthSettings(auth),
    )
}

/**
 * registrationMode defaults to closed and passwordMin to 8, the other registration flags default
 * to false, and enabled defaults to true.
 */
private fun parseAuthSettings(auth: JSONObject): AccountAuthSettings = AccountAuthSettings(
    auth.optBoolean("enabled", true), auth.string("registrationMode", "closed"), auth.optBoolean("registrationVisible"),
    auth.optBoolean("registrationEnabled"), auth.optBoolean("registrationBlocked"), auth.string("registrationMessage"),
    auth.optInt("passwordMin", 8), auth.optBoolean("passwordReset"), auth.optBoolean("emailVerification"), auth.optBoolean("inviteRequired"),
)

/**
 * Follower and following visibility default to true and the other switches to false; level
 * defaults to 1, as in the other profile parsers.
 */
private fun parseAuthorProfileSettings(data: JSONObject): AuthorProfileSettings = AuthorProfileSettings(
    data.string("avatar"), data.string("cover"), data.string("bio"), data.string("website"), data.string("github"), data.string("weibo"),
    data.string("bilibili"), data.string("douyin"), data.optBoolean("showFollowers", true), data.optBoolean("showFollowing", true),
    data.optBoolean("showFavorites"), data.optBoolean("showDownloads"), data.optBoolean("showCommerceStats"), data.optBoolean("verified"),
    data.string("verifiedType"), data.string("verifiedTitle"), data.optInt("followers"), data.optInt("following"), data.optInt("level", 1),
    data.optInt("vipLevel"), data.string("permalink"),
)

/**
 * success defaults to true, so an entry without the field counts as a successful action.
 */
private fun parseSecurityLog(data: JSONObject): AccountSecurityLog = AccountSecurityLog(
    data.string("action"), data.string("label"), data.optBoolean("success", true), data.string("detail"), data.string("device"), data.optLong("created"),
)

/**
 * application stays null without an application object, unlike the fields around it, which fall
 * back to defaults.
 */
private fun parseVerification(data: JSONObject): AuthorVerification = AuthorVerification(
    data.optBoolean("enabled"), data.string("notice"), data.optBoolean("verified"), data.string("verifiedType"), data.string("verifiedTitle"),
    data.optJSONObject("application")?.let {
        VerificationApplication(it.optInt("id"), it.string("verifyType"), it.string("displayTitle"), it.string("reason"), it.string("evidenceUrl"),
            it.string("status"), it.string("statusLabel"), it.string("adminNote"), it.optLong("created"), it.optLong("updated"), it.optLong("reviewedAt"))
    },
)

private fun parseNotificationPreferences(data: JSONObject): NotificationPreferences {
    // Every key of the site or email object becomes a switch read with optBoolean; a missing
    // object gives an empty map.
    fun switches(key: String) = data.objectValue(key).let { map -> map.keys().asSequence().associateWith { map.optBoolean(it) } }
    return NotificationPreferences(switches("site"), switches("email"), data.optBoolean("quietEnabled"), data.string("quietStart"), data.string("quietEnd"))
}

/**
 * An author missing from the answer becomes id 0 with empty name and avatar.
 */
private fun parseAuthor(data: JSONObject): Author = Author(data.optInt("id"), data.string("name"), data.string("avatar"))

private fun parsePostSummary(data: JSONObject): PostSummary = PostSummary(
    data.optInt("id"), data.string("title"), data.string("excerpt"), data.string("cover"), data.string("category"),
    data.string("date"), data.optInt("views"), data.optInt("comments"), parseAuthor(data.objectValue("author")),
)

/**
 * readingMinutes defaults to 1 and resourceMode to link; tags and qrImages drop blank entries
 * through strings().
 */
private fun parsePostDetail(data: JSONObject): PostDetail {
    // Neighbour links are null when absent, so there is no placeholder post with id 0.
    fun neighbor(key: String) = data.optJSONObject(key)?.let { NeighborPost(it.optInt("id"), it.string("title")) }
    return PostDetail(
        parsePostSummary(data.objectValue("post")), data.string("html"), data.array("tags").strings(), data.optBoolean("liked"),
        data.optBoolean("collected"), data.optInt("likeCount"), data.optInt("favoriteCount"), data.string("copyright"),
        data.optBoolean("copyrightEnabled"), data.array("resources").objects().map { ResourceLink(it.string("label"), it.string("code"), it.string("url")) },
        data.string("resourceMode", "link"), data.array("qrImages").strings(), data.string("qrNote"), neighbor("previous"), neighbor("next"),
        data.array("related").objects().map(::parsePostSummary), data.optInt("readingMinutes", 1), data.optInt("effectiveViews"),
        data.array("comments").objects().map {
            // parent defaults to 0 for comments sent without it.
            CommentItem(it.optInt("id"), it.string("author"), it.string("avatar"), it.string("text"), it.string("date"), it.optInt("parent"))
        },
    )
}

/**
 * level defaults to 1, and following to false.
 */
private fun parseSocialPerson(data: JSONObject): SocialPerson = SocialPerson(
    data.optInt("id"), data.string("name"), data.string("username"), data.string("avatar"), data.string("bio"), data.optBoolean("verified"),
    data.optInt("level", 1), data.optInt("vipLevel"), data.optBoolean("following"),
)

private fun parsePublicAuthor(data: JSONObject): PublicAuthor {
    // A missing stats object gives AuthorStats with every count 0; followersPublic and
    // followingPublic below default to true.
    val stats = data.objectValue("stats")
    return PublicAuthor(
        data.optInt("id"), data.string("name"), data.string("username"), data.string("avatar"), data.string("cover"), data.string("bio"),
        data.string("website"), data.string("github"), data.string("weibo"), data.string("bilibili"), data.string("douyin"),
        data.optBoolean("verified"), data.string("verifiedTitle"), data.optInt("level", 1), data.optInt("vipLevel"), data.optBoolean("vipActive"),
        data.optInt("followers"), data.optInt("following"), data.optLong("joined"), data.optBoolean("isSelf"), data.optBoolean("isFollowing"),
        data.optBoolean("followersPublic", true), data.optBoolean("followingPublic", true),
        AuthorStats(stats.optInt("posts"), stats.optInt("views"), stats.optInt("comments"), stats.optInt("downloads"), stats.optInt("topics")),
    )
}

/**
 * Named arguments keep the many Int fields apart; level defaults to 1 and balance to 0.00, while
 * levelName has its own default and the rest fall to zero, false or empty text.
 */
private fun parseUserProfile(data: JSONObject): UserProfile = UserProfile(
    id = data.optInt("id"), name = data.string("name"), avatar = data.string("avatar"), group = data.string("group"),
    email = data.string("email"), points = data.optInt("points"), experience = data.optInt("experience"),
    level = data.optInt("level", 1), levelName = data.string("levelName", "新手"), levelProgress = data.optInt("levelProgress"),
    followers = data.optInt("followers"), following = data.optInt("following"), unread = data.optInt("unread"),
    notificationUnread = data.optInt("notificationUnread"), privateUnread = data.optInt("privateUnread"),
    checkedToday = data.optBoolean("checkedToday"), streak = data.optInt("streak"), vipLevel = data.optInt("vipLevel"),
    postCount = data.optInt("postCount"), balance = data.string("balance", "0.00"),
)

private fun parseForumSection(data: JSONObject): ForumSection = ForumSection(
    data.optInt("id"), data.string("title"), data.string("description"), data.string("icon"), data.string("cover"),
    data.optInt("topics"), data.optInt("replies"), data.string("latestTitle"),
)

private fun parseForumTopic(data: JSONObject): ForumTopic = ForumTopic(
    data.optInt("id"), data.string("title"), data.string("author"), data.string("section"), data.optInt("sectionId"),
    data.optInt("replies"), data.optInt("views"), data.string("created"), data.optBoolean("pinned"), data.optBoolean("essence"),
    data.string("thumbnail"),
)

private fun parseForumFeed(data: JSONObject): ForumFeed {
    // A missing attachmentConfig gives attachments disabled, a 5 MB cap, 6 files and no types.
    val config = data.objectValue("attachmentConfig")
    return ForumFeed(
        data.array("sections").objects().map(::parseForumSection), data.array("topics").objects().map(::parseForumTopic),
        data.optInt("page", 1), data.optInt("pages", 1), data.optBoolean("random"),
        ForumAttachmentConfig(config.optBoolean("enabled"), config.optInt("maxMb", 5), config.optInt("maxCount", 6), config.array("types").strings()),
    )
}

/**
 * size and created are read as Long, and width and height as Int.
 */
private fun parseForumAttachment(data: JSONObject): ForumAttachment = ForumAttachment(
    data.optInt("id"), data.string("name"), data.string("url"), data.string("mime"), data.optBoolean("isImage"),
    data.optLong("size"), data.optInt("width"), data.optInt("height"), data.optLong("created"),
)

private fun parseForumReply(data: JSONObject): ForumReply = ForumReply(
    data.optInt("id"), parseAuthor(data.objectValue("author")), data.string("content"), data.string("created"),
    data.optInt("parentId"), data.string("parentName"), data.optInt("likes"),
)

/**
 * topic, author, replies and attachments come from the same answer; locked and the reaction flags
 * default to false.
 */
private fun parseForumTopicDetail(data: JSONObject): ForumTopicDetail = ForumTopicDetail(
    parseForumTopic(data.objectValue("topic")), data.string("content"), data.array("tags").strings(), parseAuthor(data.objectValue("author")),
    data.optBoolean("locked"), data.optBoolean("liked"), data.optInt("likeCount"), data.optBoolean("favorited"), data.optInt("favoriteCount"),
    data.array("replies").objects().map(::parseForumReply), data.array("attachments").objects().map(::parseForumAttachment),
)

/**
 * Shared by topic creation and replies: id, status and message.
 */
private fun parseActionResult(data: JSONObject): ActionResult = ActionResult(data.optInt("id"), data.string("status"), data.string("message"))

/**
 * images drops blank entries through strings().
 */
private fun parseUserMoment(data: JSONObject): UserMoment = UserMoment(
    data.optInt("id"), data.optInt("uid"), data.string("author"), data.string("avatar"), data.string("content"),
    data.array("images").strings(), data.optLong("created"), data.optInt("likes"), data.optInt("comments"), data.optBoolean("liked"),
)

/**
 * page and pages default to 1.
 */
private fun parseMomentFeed(data: JSONObject): MomentFeed = MomentFeed(
    data.array("items").objects().map(::parseUserMoment), data.optInt("total"), data.optInt("page", 1), data.optInt("pages", 1),
)

private fun parseMomentComment(data: JSONObject): MomentComment = MomentComment(
    data.optInt("id"), data.optInt("uid"), data.string("author"), data.string("avatar"), data.string("content"), data.string("created"),
    data.optInt("parentId"), data.string("parentName"),
)

/**
 * sha256 is lowercased with Locale.ROOT, runtime defaults to libretro when absent, and valueOf on
 * system throws for unknown names.
 */
private fun parseCorePackage(data: JSONObject): CorePackage = CorePackage(
    id = data.string("id"), system = RomSystem.valueOf(data.string("system")), name = data.string("name"),
    version = data.string("version"), abi = data.string("abi"), sizeBytes = data.optLong("sizeBytes"), url = data.string("url"),
    sha256 = data.string("sha256").lowercase(Locale.ROOT), license = data.string("license"), sourceUrl = data.string("sourceUrl"),
    runtime = data.string("runtime", "libretro"), fileName = data.string("fileName"),
)

private fun parsePokemonCard(data: JSONObject): PokemonCard = PokemonCard(
    data.optInt("id"), data.optInt("nationalNo"), data.string("numberLabel"), data.string("name"), data.string("nameEn"),
    data.string("nameJa"), data.optInt("generation"), data.array("types").strings(), data.string("image"),
)

private fun parsePokedexFacet(data: JSONObject): PokedexFacet = PokedexFacet(data.string("key"), data.optInt("count"))

private fun parsePokedexGeneration(data: JSONObject): PokedexGeneration = PokedexGeneration(
    data.optInt("generation"), data.optInt("count"), data.optInt("minNo"), data.optInt("maxNo"),
    data.array("previews").objects().map(::parsePokemonCard),
)

private fun parsePokedexVersion(data: JSONObject): PokedexVersion = PokedexVersion(
    data.optInt("id"), data.string("name"), data.optInt("generation"), data.string("region"),
    data.optInt("entries"), data.optInt("moves"), data.optInt("abilities"), data.optInt("items"),
)

/**
 * sort defaults to number_asc, version is null when absent, and every list defaults to empty.
 */
private fun parsePokemonCatalog(data: JSONObject): PokemonCatalog = PokemonCatalog(
    items = data.array("items").objects().map(::parsePokemonCard), total = data.optInt("total"),
    page = data.optInt("page", 1), pages = data.optInt("pages", 1),
    types = data.array("types").objects().map(::parsePokedexFacet), generations = data.array("generations").objects().map(::parsePokedexFacet),
    generationPreviews = data.array("generationPreviews").objects().map(::parsePokedexGeneration),
    versions = data.array("versions").objects().map(::parsePokedexVersion),
    version = data.optJSONObject("version")?.let(::parsePokedexVersion), sort = data.string("sort", "number_asc"),
)

/**
 * stats and evYield become name-to-number maps through intValues, each value read with optInt;
 * height and weight default to 0.0.
 */
private fun parsePokemonDetail(data: JSONObject): PokemonDetail = PokemonDetail(
    card = parsePokemonCard(data.objectValue("card")), category = data.string("category"), description = data.string("description"),
    heightM = data.optDouble("heightM", 0.0), weightKg = data.optDouble("weightKg", 0.0), gender = data.string("gender"),
    eggGroups = data.array("eggGroups").strings(), abilities = data.array("abilities").strings(),
    stats = data.objectValue("stats").intValues(), evYield = data.objectValue("evYield").intValues(),
    baseExperience = data.optInt("baseExperience"), captureRate = data.optInt("captureRate"), happiness = data.optInt("happiness"),
    hatchCounter = data.optInt("hatchCounter"), versionId = data.optInt("versionId"), versionName = data.string("versionName"),
    moves = data.array("moves").strings(),
)

private fun parseEvolutionMember(data: JSONObject): EvolutionMember =
    EvolutionMember(parsePokemonCard(data.objectValue("card")), data.string("condition"))

private fun parseLearnsetMove(data: JSONObject): LearnsetMove = LearnsetMove(
    data.string("move"), data.string("version"), data.string("method"), data.optInt("level"), data.string("moveName"),
)

private fun parsePokedexDetail(data: JSONObject): PokedexDetail = PokedexDetail(
    parsePokemonDetail(data.objectValue("pokemon")),
    data.array("evolution").objects().map(::parseEvolutionMember),
    data.array("learnset").objects().map(::parseLearnsetMove),
)

/**
 * The nested data object is flattened to a string map, each value read through optString.
 */
private fun parsePokedexResource(data: JSONObject): PokedexResource = PokedexResource(
    data.optInt("id"), data.string("kind"), data.string("key"), data.string("name"), data.string("nameEn"), data.string("type"),
    data.string("category"), data.string("description"), data.optInt("power"), data.optInt("accuracy"), data.optInt("pp"),
    data.string("image"), data.objectValue("data").stringValues(),
)

private fun parsePokedexResourceCatalog(data: JSONObject): PokedexResourceCatalog = PokedexResourceCatalog(
    data.array("items").objects().map(::parsePokedexResource), data.optInt("total"), data.optInt("page", 1), data.optInt("pages", 1),
    data.array("filters").objects().map(::parsePokedexFacet),
)

private fun parsePaymentChannel(data: JSONObject): PaymentChannel = PaymentChannel(data.string("id"), data.string("label"))

private fun parseVipCenter(data: JSONObject): VipCenter = VipCenter(
    data.string("title"), data.string("subtitle"), data.array("benefits").strings(),
    data.array("plans").objects().map {
        VipPlan(it.optInt("id"), it.string("name"), it.optInt("level"), it.optInt("days"), it.string("price"), it.string("originalPrice"),
            it.string("badge"), it.string("color"), it.array("features").strings())
    },
    data.optJSONObject("dashboard")?.let { dashboard ->
        val membership = dashboard.objectValue("membership")
        // The dashboard is built only when the answer has one; its membership block falls back to
        // defaults when missing.
        VipDashboard(
            VipMembership(membership.optBoolean("active"), membership.optInt("level"), membership.optLong("expire"), membership.optBoolean("lifetime")),
            dashboard.string("state"), dashboard.optInt("remainingDays"),
            dashboard.array("orders").objects().map {
                VipOrder(it.string("orderNo"), it.string("title"), it.string("amount"), it.string("status"), it.string("payment"), it.optLong("created"))
            },
        )
    },
    data.optBoolean("onlinePayment"), data.array("channels").objects().map(::parsePaymentChannel),
)

private fun parseVipQuote(data: JSONObject): VipQuote = VipQuote(
    data.optInt("planId"), data.string("title"), data.string("amount"), data.string("baseAmount"), data.string("discount"), data.array("labels").strings(),
)

/**
 * All three fields are text; recharge, checkoutVip and resumeOrder share this reader.
 */
private fun parseCheckoutResult(data: JSONObject): CheckoutResult = CheckoutResult(data.string("checkoutUrl"), data.string("orderNo"), data.string("amount"))

/**
 * Points prices are Int, unlike the text prices of the money shop.
 */
private fun parsePointsProduct(data: JSONObject): PointsProduct = PointsProduct(
    id = data.optInt("id"), title = data.string("title"), description = data.string("description"), cover = data.string("cover"),
    type = data.string("type"), typeLabel = data.string("typeLabel"), category = data.string("category"), badge = data.string("badge"),
    tags = data.array("tags").strings(), details = data.string("details"), redeemNotice = data.string("redeemNotice"),
    price = data.optInt("price"), originalPrice = data.optInt("originalPrice"), priceSource = data.string("priceSource"),
    stock = data.optInt("stock"), dailyRemaining = data.optInt("dailyRemaining"), sales = data.optInt("sales"),
    canRedeem = data.optBoolean("canRedeem"), availability = data.string("availability"), fulfillment = data.string("fulfillment"),
)

/**
 * codes keeps only non-blank entries.
 */
private fun parsePointsOrder(data: JSONObject): PointsOrder = PointsOrder(
    data.string("orderNo"), data.string("title"), data.optInt("quantity"), data.optInt("points"), data.string("status"),
    data.string("deliveryStatus"), data.string("deliveryLabel"), data.string("deliveryMessage"), data.array("codes").strings(), data.optLong("created"),
)

private fun parseShopProduct(data: JSONObject): ShopProduct = ShopProduct(
    data.optInt("id"), data.optInt("authorId"), data.string("title"), data.string("slug"), data.string("type"), data.string("price"),
    data.string("marketPrice"), data.optInt("stock"), data.optInt("sales"), data.string("cover"), data.string("excerpt"), data.string("html"),
    data.array("skus").objects().map {
        // Each SKU carries its own price, stock and sales beside the product's.
        ShopSku(it.optInt("id"), it.string("title"), it.string("code"), it.string("price"), it.string("marketPrice"), it.optInt("stock"), it.optInt("sales"))
    },
)

private fun parseShopCartItem(data: JSONObject): ShopCartItem = ShopCartItem(
    data.optInt("id"), data.optInt("productId"), data.optInt("skuId"), data.optInt("quantity"), data.string("title"), data.string("skuTitle"),
    data.string("type"), data.string("cover"), data.string("price"), data.string("marketPrice"), data.optInt("stock"), data.optBoolean("available"),
    data.string("lineTotal"),
)

private fun parseShopAddress(data: JSONObject): ShopAddress = ShopAddress(
    data.optInt("id"), data.string("recipient"), data.string("phone"), data.string("province"), data.string("city"), data.string("district"),
    data.string("address"), data.string("postalCode"), data.optBoolean("isDefault"),
)

/**
 * Shared by wallet, shopAccount and order detail; resumable defaults to false.
 */
private fun parseAppOrder(data: JSONObject): AppOrder = AppOrder(
    data.optInt("id"), data.string("orderNo"), data.string("type"), data.string("typeLabel"), data.string("title"), data.string("amount"),
    data.string("status"), data.string("statusLabel"), data.string("payment"), data.optInt("objectId"), data.optLong("created"),
    data.string("checkoutStatus"), data.string("checkoutMessage"), data.optBoolean("resumable"),
)

private fun parseShopReview(data: JSONObject): ShopReview = ShopReview(
    data.optInt("id"), data.optInt("rating"), data.string("content"), data.array("images").strings(), data.string("status"), data.string("reply"),
    data.string("skuTitle"), data.optLong("created"), parseAuthor(data.objectValue("author")),
)

/**
 * Cart answers bring the full item list and its count.
 */
private fun parseShopCartUpdate(data: JSONObject): ShopCartUpdate =
    ShopCartUpdate(data.array("cart").objects().map(::parseShopCartItem), data.optInt("count"), data.string("message"))

private fun parseShopAddressUpdate(data: JSONObject): ShopAddressUpdate =
    ShopAddressUpdate(data.array("addresses").objects().map(::parseShopAddress), data.string("message"))

private fun parseShopOrderDetail(data: JSONObject): ShopOrderDetail = ShopOrderDetail(
    parseAppOrder(data.objectValue("order")),
    data.array("items").objects().map {
        // review is null for an item without one.
        ShopOrderItem(it.optInt("id"), it.optInt("productId"), it.optInt("skuId"), it.string("title"), it.string("skuTitle"), it.string("skuCode"),
            it.string("price"), it.optInt("quantity"), it.string("total"), it.string("delivery"), it.optJSONObject("review")?.let(::parseShopReview),
            it.optBoolean("canReview"))
    },
    data.optJSONObject("shipment")?.let { shipment ->
        val address = shipment.objectValue("address")
        // The address inside shipment falls back to empty fields when missing.
        ShopShipment(shipment.string("status"), shipment.string("carrier"), shipment.string("trackingNo"), shipment.string("note"), shipment.optLong("shippedAt"),
            ShopShipmentAddress(address.string("recipient"), address.string("phone"), address.string("province"), address.string("city"),
                address.string("district"), address.string("address"), address.string("postalCode")))
    },
    data.optJSONObject("refund")?.let {
        ShopRefund(it.optInt("id"), it.string("refundNo"), it.string("reason"), it.string("detail"), it.string("amount"), it.string("status"),
            it.string("adminNote"), it.optLong("created"))
    },
    data.optBoolean("canRefund"), data.optInt("refundDays"),
)

private fun parseShopOrderActionResult(data: JSONObject): ShopOrderActionResult =
    ShopOrderActionResult(parseShopOrderDetail(data.objectValue("order")), data.string("message"))

/**
 * enabled defaults to true, and the limits default to 0.
 */
private fun parseSubmissionSettings(data: JSONObject): SubmissionSettings = SubmissionSettings(data.optBoolean("enabled", true), data.optInt("minLevel"),
    data.optInt("dailyLimit"), data.optInt("interval"), data.optInt("autoPublishLevel"), data.optInt("scheduleMaxDays"))

private fun parseSubmissionCategory(data: JSONObject): SubmissionCategory = SubmissionCategory(data.optInt("id"), data.string("name"), data.optInt("parent"))

private fun parseSubmissionCenter(data: JSONObject): SubmissionCenter {
    val stats = data.objectValue("stats")
    return SubmissionCenter(
        parseSubmissionSettings(data.objectValue("settings")), data.array("categories").objects().map(::parseSubmissionCategory),
        SubmissionStats(stats.optInt("draft"), stats.optInt("pending"), stats.optInt("scheduled"), stats.optInt("publish"), stats.optInt("rejected"), stats.optInt("withdrawn")),
        data.array("items").objects().map {
            SubmissionItem(it.optInt("id"), it.string("title"), it.string("status"), it.string("statusLabel"), it.string("category"), it.optLong("updated"),
                it.optLong("submittedAt"), it.optLong("publishAt"), it.string("rejectReason"), it.optBoolean("editable"), it.optBoolean("withdrawable"), it.optBoolean("deletable"))
        },
        data.optInt("page", 1), data.optInt("pages", 1), data.optInt("total"), data.string("status", "all"),
    )
}

/**
 * Defaults: status draft, accessMode public, price 0.00, downloadMode link, downloadVipOnly no,
 * and both VIP levels 1.
 */
private fun parseSubmissionDraft(data: JSONObject): SubmissionDraft = SubmissionDraft(
    data.optInt("id"), data.string("status", "draft"), data.string("title"), data.string("slug"), data.string("content"), data.optInt("categoryId"),
    data.string("tags"), data.string("thumb"), data.string("badge"), data.string("accessMode", "public"), data.string("price", "0.00"),
    data.optInt("vipMinLevel", 1), data.string("paidContent"), data.optLong("publishAt"), data.string("downloadMode", "link"), data.string("downloadUrl"),
    data.string("downloadQrImage"), data.string("downloadQrNote"), data.string("downloadLabel"), data.string("downloadCode"),
    data.string("downloadVipOnly", "no"), data.optInt("downloadMinVipLevel", 1),
)

/**
 * Writes back exactly the keys parseSubmissionDraft reads, with numbers as decimal text, so a
 * field added to one needs the same key in the other.
 */
private fun draftFields(draft: SubmissionDraft): Map<String, String> = mapOf(
    "id" to "${draft.id}", "status" to draft.status, "title" to draft.title, "slug" to draft.slug, "content" to draft.content,
    "categoryId" to "${draft.categoryId}", "tags" to draft.tags, "thumb" to draft.thumb, "badge" to draft.badge, "accessMode" to draft.accessMode,
    "price" to draft.price, "vipMinLevel" to "${draft.vipMinLevel}", "paidContent" to draft.paidContent, "publishAt" to "${draft.publishAt}",
    "downloadMode" to draft.downloadMode, "downloadUrl" to draft.downloadUrl, "downloadQrImage" to draft.downloadQrImage,
    "downloadQrNote" to draft.downloadQrNote, "downloadLabel" to draft.downloadLabel, "downloadCode" to draft.downloadCode,
    "downloadVipOnly" to draft.downloadVipOnly, "downloadMinVipLevel" to "${draft.downloadMinVipLevel}",
)

private fun parseSubmissionEditor(data: JSONObject): SubmissionEditor {
    // mediaConfig defaults to a 20 MB cap, while maxCount and revisionLimit default to 0.
    val config = data.objectValue("mediaConfig")
    return SubmissionEditor(
        parseSubmissionDraft(data.objectValue("draft")), data.array("categories").objects().map(::parseSubmissionCategory),
        parseSubmissionSettings(data.objectValue("settings")),
        SubmissionMediaConfig(config.optInt("maxMb", 20), config.optInt("maxCount"), config.array("types").strings(), config.optInt("revisionLimit")),
        data.array("media").objects().map {
            SubmissionMedia(it.optInt("id"), it.string("name"), it.string("url"), it.string("appUrl"), it.string("mime"), it.optLong("size"), it.optInt("width"),
                it.optInt("height"), it.optInt("submissionId"), it.string("submissionTitle"), it.optBoolean("current"), it.optLong("created"))
        },
        data.array("revisions").objects().map {
            SubmissionRevision(it.optInt("id"), it.optInt("number"), it.string("source"), it.optLong("created"), it.string("title"), it.string("category"), it.optInt("contentLength"))
        },
    )
}

/**
 * Shared by submit and withdraw.
 */
private fun parseSubmissionActionResult(data: JSONObject): SubmissionActionResult =
    SubmissionActionResult(data.optInt("id"), data.string("status"), data.string("message"))

/**
 * The fallback applies when the key is missing; callers pass the default they want.
 */
private fun JSONObject.string(key: String, fallback: String = ""): String = optString(key, fallback)

/**
 * A missing or non-array value yields a new empty JSONArray, so map chains never see null.
 */
private fun JSONObject.array(key: String): JSONArray = optJSONArray(key) ?: JSONArray()

/**
 * The same holds for objects: absence gives an empty JSONObject whose reads all fall back to
 * defaults.
 */
private fun JSONObject.objectValue(key: String): JSONObject = optJSONObject(key) ?: JSONObject()

/**
 * Elements that are not objects are skipped rather than failing the list.
 */
private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }

/**
 * Blank strings are dropped, so ["a", "", " "] gives [a].
 */
private fun JSONArray.strings(): List<String> = (0 until length()).map { optString(it) }.filter { it.isNotBlank() }

private fun JSONArray.values(): List<Any> = (0 until length()).mapNotNull { opt(it) }

/**
 * Every key maps through optInt, so a non-numeric value becomes 0.
 */
private fun JSONObject.intValues(): Map<String, Int> = keys().asSequence().associateWith { optInt(it) }

private fun JSONObject.stringValues(): Map<String, String> = keys().asSequence().associateWith { optString(it) }

/**
 * The form encoding used for every boolean sent to the server.
 */
private fun Boolean.formValue(): String = if (this) "1" else "0"
