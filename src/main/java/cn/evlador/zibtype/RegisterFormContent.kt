/*
 * Renders the account-creation form as a Compose column whose fields read and write caller-owned
 * MutableState holders, so the form keeps no state of its own. Flags on AccountAuthSettings decide
 * whether the verification-code row and invite field appear and which extra checks gate
 * submission. Both buttons receive action objects built from those same holders, so they see what
 * the user typed. The busy flag and the countdown value disable the buttons; the form itself never
 * changes either one.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 创建账户（注册）表单。
 *
 * 按顺序渲染：昵称、邮箱、密码、确认密码、验证码输入行与获取验证码按钮（开启邮箱验证时）、
 * 邀请码（需要邀请码时）、密码规则提示文字，以及注册按钮。
 */
@Composable
internal fun RegisterFormContent(
    auth: AccountAuthSettings,
    nameState: MutableState<String>,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    confirmState: MutableState<String>,
    inviteState: MutableState<String>,
    busyState: MutableState<Boolean>,
    noticeState: MutableState<String?>,
    register: (String, String, String, String, String, String, (String?) -> Unit) -> Unit,
    codeState: MutableState<String>,
    noticeErrorState: MutableState<Boolean>,
    requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    countdownState: MutableIntState,
) {
    Column(
        modifier = Modifier.padding(17.dp),
        verticalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        Text("创建账户", fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The subtitle depends only on inviteRequired, not on emailVerification.
        Text(
            if (auth.inviteRequired) "当前站点采用邀请码注册" else "注册后将自动登录",
            color = Color.Gray,
            fontSize = 11.sp,
        )
        OutlinedTextField(
            value = nameState.value,
            onValueChange = { nameState.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("昵称") },
        )
        OutlinedTextField(
            value = emailState.value,
            onValueChange = { emailState.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            label = { Text("邮箱地址") },
        )
        // The mask only changes what is drawn; passwordState still holds the plain text.
        OutlinedTextField(
            value = passwordState.value,
            onValueChange = { passwordState.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            label = { Text("登录密码") },
        )
        OutlinedTextField(
            value = confirmState.value,
            onValueChange = { confirmState.value = it },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            label = { Text("确认密码") },
        )
        // When verification is off, this row is absent and the six-character code check below is
        // skipped.
        if (auth.emailVerification) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // weight(1f) gives the code field whatever width the send button leaves in the
                // row.
                OutlinedTextField(
                    value = codeState.value,
                    onValueChange = { codeState.value = it },
                    modifier = Modifier.weight(1f),
                    singleLine = true,
                    label = { Text("验证码") },
                )
                // The send button is enabled only when not busy, the countdown is exactly 0 and
                // the email is not blank. For example, a countdown of 30 or an email of "  " keeps
                // it disabled.
                val codeEnabled = !busyState.value && countdownState.intValue == 0 && !emailState.value.isBlank()
                // remember keeps one action object across recompositions and builds a new one only
                // when one of the keyed holders or the requestCode lambda changes identity.
                OutlinedButton(
                    onClick = remember(busyState, noticeState, requestCode, emailState, noticeErrorState, countdownState) {
                        SendRegisterCodeAction(requestCode, busyState, noticeState, emailState, noticeErrorState, countdownState)
                    },
                    enabled = codeEnabled,
                    shape = RoundedCornerShape(7.dp),
                ) {
                    // The label object is invoked with the button's RowScope receiver, so it
                    // composes inside the button content.
                    SendButtonLabel(countdownState).invoke(this)
                }
            }
        }
        // inviteState is passed to the register action even when this field is hidden.
        if (auth.inviteRequired) {
            OutlinedTextField(
                value = inviteState.value,
                onValueChange = { inviteState.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text("邀请码") },
            )
        }
        // This hint is only text. The gate below checks the password and confirmation just for
        // being non-blank, not for passwordMin or for matching.
        Text("密码至少 ${auth.passwordMin} 位，并同时包含字母和数字", color = Color.Gray, fontSize = 11.sp)
        // Whitespace-only input fails isNotBlank. The code must have exactly six characters of any
        // kind, so "12345" or "1234567" keeps submit disabled.
        val submitEnabled = !busyState.value &&
            nameState.value.isNotBlank() &&
            emailState.value.isNotBlank() &&
            passwordState.value.isNotBlank() &&
            confirmState.value.isNotBlank() &&
            (!auth.emailVerification || codeState.value.length == 6) &&
            (!auth.inviteRequired || inviteState.value.isNotBlank())
        // As with the send button, the keys decide when a new action object replaces the
        // remembered one.
        Button(
            onClick = remember(busyState, noticeState, register, nameState, emailState,
                passwordState, confirmState, codeState, inviteState, noticeErrorState) {
                RegisterAction(register, busyState, noticeState, nameState, emailState,
                    passwordState, confirmState, codeState, inviteState, noticeErrorState)
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = submitEnabled,
            shape = RoundedCornerShape(7.dp),
        ) {
            // This label reads busyState, which also disables the button through submitEnabled.
            CreateAccountButtonLabel(busyState).invoke(this)
        }
    }
}
