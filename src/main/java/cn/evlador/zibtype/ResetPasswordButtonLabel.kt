/*
 * Button label for the reset action, showing the in-progress text while busy is true and the idle
 * text otherwise.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ResetPasswordButtonLabel(
    private val busy: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
        if (busy.value) "正在重置" else "重置密码",
    )
    }
}
