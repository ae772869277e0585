/*
 * Adds one lazy-list item keyed "auth" that draws a login card with identity and password fields,
 * a submit button and a link that switches to registration. The caller owns every piece of state,
 * so this item only reads and writes the passed MutableState values. Pressing the button sets busy
 * and hands both field values to login. The callback login must invoke clears busy, flags the
 * message as an error or not, and stores it in notice.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun LazyListScope.loginPanelSurface(
    auth: AccountAuthSettings,
    identity: MutableState<String>,
    loginPassword: MutableState<String>,
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    login: (String, String, (String) -> Unit) -> Unit,
    noticeError: MutableState<Boolean>,
    mode: MutableState<String>
) = item("auth") {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
        Column(Modifier.padding(17.dp), verticalArrangement = Arrangement.spacedBy(11.dp)) {
            Text("登录账户", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The warning is only informational; the button below also checks auth.enabled, so
            // submission is blocked while it shows.
            if (!auth.enabled) {
                Text("站点当前未开放快捷登录", color = MaterialTheme.colorScheme.error, fontSize = 12.sp)
            }
            OutlinedTextField(identity.value, { identity.value = it }, Modifier.fillMaxWidth(), label = { Text("邮箱 / 用户名") }, singleLine = true)
            OutlinedTextField(loginPassword.value, { loginPassword.value = it }, Modifier.fillMaxWidth(), label = { Text("密码") }, visualTransformation = PasswordVisualTransformation(), singleLine = true)
            Button({
                // Setting busy first disables the button right away, because enabled requires
                // !busy. If login never calls back, busy stays true and the button stays disabled.
                busy.value = true
                login(identity.value, loginPassword.value) { message: String ->
                    busy.value = false
                    // noticeError is set before notice. A message is an error only if it starts
                    // with one of the three prefixes or contains the empty-field phrase, so a
                    // message beginning with "无法" counts as an error and any other message does
                    // not.
                    noticeError.value = message.startsWith("登录失败") || message.startsWith("注册失败")
                        || message.startsWith("无法") || message.contains("不能为空")
                    notice.value = message
                }
            }, Modifier.fillMaxWidth(), enabled = auth.enabled && !busy.value && identity.value.isNotBlank() && loginPassword.value.isNotBlank(), shape = RoundedCornerShape(7.dp)) {
                if (busy.value) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                // The spacer shrinks to 0.dp when idle so the label stays centred without the
                // spinner.
                Spacer(Modifier.size(if (busy.value) 8.dp else 0.dp))
                Text(if (busy.value) "正在处理…" else "登录并同步")
            }
            TextButton({
                mode.value = "register"
                // notice is reset to an empty string, not null, and noticeError keeps its previous
                // value.
                notice.value = ""
            }, Modifier.align(Alignment.End)) { Text("注册") }
        }
    }
}
