/*
 * Builds a callback that hides the QR code by writing false through the shared showQrState.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

internal fun articleQrOnHideQr(showQrState: MutableState<Boolean>): () -> Unit {
    var showQr by showQrState
    return {
        showQr = false
    }
}
