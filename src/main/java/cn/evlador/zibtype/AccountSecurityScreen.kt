package cn.evlador.zibtype

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Account and security: name and e-mail, the public creator profile with its images, and the password. */
@Composable
internal fun AccountSecurityScreen(vm: AppViewModel, state: LoadState<AccountSecurityCenter>) {
    AccountSubPage("账户与安全", vm::closeAccountSecurity) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (state) {
                LoadState.Loading -> LoadingView("正在加载账户资料")
                is LoadState.Failed -> ErrorView(state.message, vm::openAccountSecurity)
                is LoadState.Ready -> AccountSecurityList(vm, state.value)
            }
        }
    }
}

@Composable
private fun AccountSecurityList(vm: AppViewModel, center: AccountSecurityCenter) {
    val screenName = remember(center.account) { mutableStateOf(center.account.name) }
    val email = remember(center.account) { mutableStateOf(center.account.email) }
    val identityPassword = remember { mutableStateOf("") }
    val profile = remember(center.profile) { mutableStateOf(center.profile) }
    val busy = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf<String?>(null) }
    val uploadTarget = remember { mutableStateOf("avatar") }
    val uploadingAvatar = remember { mutableStateOf(false) }
    val uploadingCover = remember { mutableStateOf(false) }
    // The picked image goes to the field the pressed upload button named; the URL lands in the form, saved with it.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        val avatar = uploadTarget.value == "avatar"
        val uploading = if (avatar) uploadingAvatar else uploadingCover
        uploading.value = true
        vm.uploadProfileImage(uri) { url, error ->
            uploading.value = false
            if (url != null) (if (avatar) AvatarUploaded(profile) else CoverUploaded(profile))(url)
            notice.value = error
        }
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        notice.value?.let { text -> item("notice") { with(AccountSecurityNoticeSurface(text)) { invoke() } } }
        item("identity") { AccountSecurityItemContent(center, screenName, email, identityPassword, busy, notice, vm::saveAccountIdentity)(this) }
        item("profile") {
            with(ProfileEditorItem(profile, busy, notice, vm::saveAccountProfile, imagePicker, uploadTarget, uploadingAvatar, uploadingCover)) { invoke() }
        }
        item("password") { AccountPasswordCard(vm::changeAccountPassword, busy, notice) }
    }
}

/** The password form; a change is confirmed first, and on success the site ends the session. */
@Composable
private fun AccountPasswordCard(
    change: (String, String, String, (String, Boolean) -> Unit) -> Unit,
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
) {
    val current = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirm = remember { mutableStateOf("") }
    val confirmChange = remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("登录密码", fontSize = 19.sp, fontWeight = FontWeight.Bold)
            Text("修改成功后需要用新密码重新登录", color = Color.Gray, fontSize = 11.sp)
            OutlinedTextField(current.value, CurrentPasswordChanged(current), Modifier.fillMaxWidth(), label = { Text("当前登录密码") },
                visualTransformation = PasswordVisualTransformation(), singleLine = true)
            OutlinedTextField(password.value, NewPasswordChanged(password), Modifier.fillMaxWidth(), label = { Text("新密码") },
                visualTransformation = PasswordVisualTransformation(), singleLine = true)
            OutlinedTextField(confirm.value, ConfirmPasswordChanged(confirm), Modifier.fillMaxWidth(), label = { Text("确认新密码") },
                visualTransformation = PasswordVisualTransformation(), singleLine = true)
            Button(ConfirmChangeRequested(confirmChange), Modifier.fillMaxWidth(), shape = RoundedCornerShape(7.dp),
                enabled = !busy.value && current.value.isNotBlank() && password.value.isNotBlank() && confirm.value.isNotBlank()) { Text("修改密码") }
        }
    }
    if (confirmChange.value) {
        AlertDialog(
            onDismissRequest = { confirmChange.value = false },
            title = { Text("确认修改密码？") },
            text = { Text("修改后当前登录会失效。") },
            confirmButton = {
                TextButton(onClick = {
                    confirmChange.value = false
                    busy.value = true
                    notice.value = null
                    change(current.value, password.value, confirm.value) { message, _ ->
                        busy.value = false
                        notice.value = message
                    }
                }) { Text("确认修改") }
            },
            dismissButton = { TextButton(onClick = { confirmChange.value = false }) { Text("取消") } },
        )
    }
}

@Composable
internal fun AccountPrivacyRow(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("公开$label", Modifier.weight(1f), fontSize = 14.sp)
        Switch(checked, onCheckedChange)
    }
}

/** The text of the notice card at the top of the account security page. */
internal class AccountSecurityNoticeText(private val text: String) {
    @Composable
    fun invoke() {
        Text(text, Modifier.padding(12.dp), color = Color(0xFF25633B), fontSize = 12.sp)
    }
}
