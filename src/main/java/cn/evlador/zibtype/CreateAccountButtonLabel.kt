/*
 * Picks the create-account button's text from busyState, with one label while busy and the other
 * when idle, and recomposes whenever that flag changes.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class CreateAccountButtonLabel(
    private val busyState: MutableState<Boolean>
) {

    @Composable
    fun invoke(scope: RowScope) {
        Text(if (busyState.value) "正在创建" else "创建账户")
    }
}
