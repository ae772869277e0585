/*
 * Renders the password-reset form. Every field value, the busy flag, the notice text and the
 * countdown are caller-owned state passed in, so edits here are seen by whoever holds that state.
 * Typing writes the text straight into that state. Each button builds a fresh action object from
 * the shared state and the caller's callback on every click, then invokes it at once. Both buttons
 * are disabled while busy is true.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Password reset form shown inside the login panel.
@Composable
internal fun ResetPasswordContent(
    email: MutableState<String>,
    password: MutableState<String>,
    confirm: MutableState<String>,
    auth: AccountAuthSettings,
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    resetPassword: (String, String, String, String, (String, Boolean) -> Unit) -> Unit,
    code: MutableState<String>,
    noticeError: MutableState<Boolean>,
    mode: MutableState<String>,
    loginPassword: MutableState<String>,
    requestCode: (String, String, (Int?, String?) -> Unit) -> Unit,
    countdown: MutableIntState,
) {
    Column(modifier = Modifier.padding(17.dp), verticalArrangement = Arrangement.spacedBy(11.dp)) {
        Text(
            text = "找回密码",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = "验证码会发送到注册邮箱",
            color = Color.Gray,
            fontSize = 11.sp,
        )
        // The email value gates both buttons: either one stays disabled while this text is blank.
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("邮箱") },
            singleLine = true,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Weight 1f lets the code field take whatever row width the send button leaves.
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                modifier = Modifier.weight(1f),
                label = { Text("验证码") },
                singleLine = true,
            )
            // Enabled only when not busy, countdown is exactly 0 and the email isn't blank. For
            // example, a countdown of 30 keeps it disabled until the caller's countdown state
            // drops back to 0. The click passes requestCode and the shared busy, notice, email,
            // noticeError and countdown state to SendResetCodeAction.
            OutlinedButton(
                onClick = { SendResetCodeAction(requestCode, busy, notice, email, noticeError, countdown)() },
                enabled = !busy.value &&
                    countdown.intValue == 0 &&
                    !email.value.isBlank(),
                shape = RoundedCornerShape(7.dp),
            ) {
                // SendCodeLabel gets the countdown, and its result is applied with the button's
                // RowScope as the argument.
                SendCodeLabel(countdown)(this)
            }
        }
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("新密码") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        // Masked the same way as the new-password field.
        OutlinedTextField(
            value = confirm.value,
            onValueChange = { confirm.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("确认新密码") },
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
        )
        // Builds the hint by concatenating auth.passwordMin, so a value of 8 puts 8 into the
        // sentence.
        Text(
            text = "密码至少 " + auth.passwordMin + " 位，并同时包含字母和数字",
            color = Color.Gray,
            fontSize = 11.sp,
        )
        // Enabled only when not busy, email, password and confirm are all non-blank, and the code
        // is exactly six characters long: "12345" keeps it disabled, while "123456" enables it.
        // The click hands mode and loginPassword, along with the form state, to
        // ResetPasswordAction.
        Button(
            onClick = {
                ResetPasswordAction(
                    resetPassword,
                    busy,
                    notice,
                    email,
                    code,
                    password,
                    confirm,
                    noticeError,
                    mode,
                    loginPassword,
                )()
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy.value &&
                !email.value.isBlank() &&
                code.value.length == 6 &&
                !password.value.isBlank() &&
                !confirm.value.isBlank(),
            shape = RoundedCornerShape(7.dp),
        ) {
            // The label depends only on busy and is applied with the button's RowScope as the
            // argument.
            ResetPasswordButtonLabel(busy)(this)
        }
    }
}
