/*
 * Hosts the Compose app and passes in a launching or new intent's URI only when its host is
 * payment-return, clearing the held URI once the app reports it handled.
 */
package cn.evlador.zibtype

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class MainActivity : ComponentActivity() {
    /**
     * Compose state, so each assignment, including from onNewIntent, recomposes ZibTypeApp with
     * the new value.
     */
    private var paymentReturnUri by mutableStateOf<Uri?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        paymentReturnUri = intent?.data?.takeIf { it.host == "payment-return" }
        setContent {
            ZibTypeTheme {
                ZibTypeApp(
                    paymentReturnUri = paymentReturnUri,
                    onPaymentReturnHandled = { paymentReturnUri = null }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps later reads of intent on the newest intent rather than the launch one.
        setIntent(intent)
        paymentReturnUri = intent.data?.takeIf { it.host == "payment-return" }
    }
}
