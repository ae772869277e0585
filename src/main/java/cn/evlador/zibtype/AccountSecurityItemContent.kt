/*
 * Draws the account-information card inside a lazy list item: a locked username read from center,
 * plus nickname, email and current-password fields that read and write MutableState values owned
 * by the caller. The save button passes the three current values to saveIdentity, turns busyState
 * on before the call, and relies on the callback to post a notice and turn busyState off. Because
 * all state is hoisted, this class keeps no data of its own between recompositions.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * saveIdentity receives the nickname, the email and the current password in that order, plus a
 * callback that takes a message and completes the save.
 */
internal class AccountSecurityItemContent(
    private val center: AccountSecurityCenter,
    private val screenNameState: MutableState<String>,
    private val emailState: MutableState<String>,
    private val identityPasswordState: MutableState<String>,
    private val busyState: MutableState<Boolean>,
    private val noticeState: MutableState<String?>,
    private val saveIdentity: (String, String, String, (String) -> Unit) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(8.dp), color = Color.White) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Text("账户信息", fontSize = 19.sp, fontWeight = FontWeight.Bold)
                Text("修改昵称或邮箱必须验证当前密码", color = Color.Gray, fontSize = 11.sp)
                // The field is disabled and its onValueChange ignores edits, so it only mirrors
                // center.username and cannot change it.
                OutlinedTextField(
                    value = center.username,
                    onValueChange = { },
                    enabled = false,
                    singleLine = true,
                    label = { Text("用户名") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = screenNameState.value,
                    onValueChange = { screenNameState.value = it },
                    singleLine = true,
                    label = { Text("昵称") },
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = emailState.value,
                    onValueChange = { emailState.value = it },
                    singleLine = true,
                    label = { Text("邮箱地址") },
                    modifier = Modifier.fillMaxWidth()
                )
                // The transformation only masks what is drawn on screen; identityPasswordState
                // still holds the typed password as plain text.
                OutlinedTextField(
                    value = identityPasswordState.value,
                    onValueChange = { identityPasswordState.value = it },
                    singleLine = true,
                    label = { Text("当前密码") },
                    visualTransformation = PasswordVisualTransformation(),
                    modifier = Modifier.fillMaxWidth()
                )
                // busyState becomes true before saveIdentity runs, so enabled = !busyState.value
                // greys out the button and blocks a second submission; if the callback is never
                // invoked, the button stays disabled.
                Button(
                    onClick = {
                        busyState.value = true
                        saveIdentity(
                            screenNameState.value,
                            emailState.value,
                            identityPasswordState.value
                        ) { message ->
                            noticeState.value = message
                            // This callback is the only place in this class where busyState
                            // returns to false, which re-enables the button.
                            busyState.value = false
                        }
                    },
                    enabled = !busyState.value,
                    shape = RoundedCornerShape(7.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("保存账户信息")
                }
            }
        }
    }
}
