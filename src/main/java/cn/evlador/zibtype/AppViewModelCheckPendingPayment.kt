package cn.evlador.zibtype

import kotlinx.coroutines.delay

internal suspend fun AppViewModel.checkPendingPayment(explicit: Boolean, orderNo: String) {
    // An explicit check polls up to 8 times, 1.2 s apart (at most 7 waits, 8.4 s); a background
    // check queries once.
    val attempts = if (explicit) 8 else 1
    var result: PaymentStatusResult? = null
    var failure: Throwable? = null
    // Polls until the payment leaves "pending"; a failed query stops polling and keeps the last known status.
    for (attempt in 0 until attempts) {
        val outcome = runCatching { api.paymentStatus(orderNo) }
        if (outcome.isFailure) {
            failure = outcome.exceptionOrNull()
            break
        }
        val current = outcome.getOrNull()
        result = current
        if (current == null || current.status != "pending" || current.checkoutStatus in listOf("completed", "failed")) break
        // No wait after the final attempt.
        if (attempt + 1 < attempts) delay(1_200)
    }
    paymentCheckRunning = false
    when {
        // The last successful status is applied even if a later query failed.
        result != null -> applyPaymentStatus(result!!, explicit)
        explicit -> _paymentNotice.value = PaymentNotice(
            title = "支付状态查询失败",
            message = failure?.message ?: "请稍后从订单页刷新。"
        )
    }
}
