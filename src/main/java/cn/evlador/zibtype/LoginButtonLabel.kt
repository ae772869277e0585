/*
 * Renders the login button's text inside a row, switching to an in-progress label while the shared
 * busy flag is true.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class LoginButtonLabel(
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(if (busy.value) "正在登录" else "登录")
    }
}
