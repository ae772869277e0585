package cn.evlador.zibtype

import android.content.Context

/**
 * What the app keeps between starts: the site it talks to (BuildConfig.DEFAULT_SITE_URL until the
 * setting "site_url" says otherwise), the signed-in account's token and the payment that waits for
 * its result.
 */
class SiteStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    var siteUrl: String
        get() = prefs.getString(KEY_SITE_URL, null)?.takeIf { it.isNotBlank() } ?: BuildConfig.DEFAULT_SITE_URL
        set(value) = prefs.edit().putString(KEY_SITE_URL, normalize(value)).apply()

    var accessToken: String
        get() = prefs.getString(KEY_TOKEN, "").orEmpty()
        set(value) = prefs.edit().putString(KEY_TOKEN, value).apply()

    val pendingPaymentOrder: String get() = prefs.getString(KEY_PAYMENT_ORDER, "").orEmpty()
    val pendingPaymentType: String get() = prefs.getString(KEY_PAYMENT_TYPE, "").orEmpty()

    fun savePendingPayment(orderNo: String, type: String) {
        prefs.edit().putString(KEY_PAYMENT_ORDER, orderNo).putString(KEY_PAYMENT_TYPE, type).apply()
    }

    fun clearPendingPayment() {
        prefs.edit().remove(KEY_PAYMENT_ORDER).remove(KEY_PAYMENT_TYPE).apply()
    }

    fun clearSession() {
        prefs.edit().remove(KEY_TOKEN).apply()
    }

    companion object {
        const val PREFS = "zibtype_site"
        const val KEY_SITE_URL = "site_url"
        private const val KEY_TOKEN = "access_token"
        private const val KEY_PAYMENT_ORDER = "pending_payment_order"
        private const val KEY_PAYMENT_TYPE = "pending_payment_type"

        /** The site's base address, always ending in '/', so routes and paths can be appended. */
        fun normalize(url: String): String = url.trim().trimEnd('/') + "/"
    }
}
