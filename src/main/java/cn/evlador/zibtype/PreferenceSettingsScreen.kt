/*
 * Shows the author-verification and notification-preference page from loaded PreferenceSettings,
 * with loading and error states that retry through the view model's open call. The list holds the
 * form fields, busy flags, notices and confirmation flags as local state and hands them to helper
 * items. The two confirmation dialogs, drawn after the list, pass those states to the view model's
 * submit and cancel calls. Notification switches edit a local copy that leaves the screen only
 * through the save handler.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Author verification (apply, cancel) and the notification preferences, both kept by the site. */
@Composable
internal fun PreferenceSettingsScreen(vm: AppViewModel, state: LoadState<PreferenceSettings>) {
    // The close function is passed both as the page's back action and to the navigation icon. The
    // reload action calls the same open function as the error view's retry.
    AccountSubPage(
        "认证与通知", vm::closePreferenceSettings,
        navigationIcon = { PreferenceSettingsBackButton(vm::closePreferenceSettings).invoke() },
        actions = { with(PreferenceSettingsReloadButton(vm::openPreferenceSettings)) { invoke() } },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (state) {
                // There is no kept value here, so every reload shows the loading view again.
                LoadState.Loading -> LoadingView("正在加载认证与通知设置")
                is LoadState.Failed -> ErrorView(state.message, vm::openPreferenceSettings)
                is LoadState.Ready -> PreferenceSettingsList(vm, state.value)
            }
        }
    }
}

@Composable
private fun PreferenceSettingsList(vm: AppViewModel, settings: PreferenceSettings) {
    val verification = settings.verification
    val last = verification.application
    // Pending is true only when the status is exactly "pending". With no application, it is false.
    val pending = last?.status == "pending"
    // The form fields use rememberSaveable and survive rotation. Busy, the notices and the
    // confirmation flags use plain remember and start over.
    val verifyType = rememberSaveable { mutableStateOf("") }
    val title = rememberSaveable { mutableStateOf("") }
    val reason = rememberSaveable { mutableStateOf("") }
    val evidence = rememberSaveable { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val notice = remember { mutableStateOf<String?>(null) }
    val confirmSubmit = remember { mutableStateOf(false) }
    val confirmCancel = remember { mutableStateOf(false) }
    // Keyed on the loaded preferences, so a new load replaces local edits. Between loads, edits
    // persist through recompositions.
    val preferences = remember(settings.notifications.preferences) { mutableStateOf(settings.notifications.preferences) }
    val preferencesBusy = remember { mutableStateOf(false) }
    val preferencesNotice = remember { mutableStateOf<String?>(null) }
    // The reason counter asks for at least 20 characters.
    val formValid = verifyType.value.isNotBlank() && title.value.isNotBlank() && reason.value.trim().length >= 20
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each item has a fixed key, so items keep their identity when sections appear or
        // disappear.
        item("verification-title") { with(AuthorVerificationItem(verification)) { Content() } }
        item("verification") {
            Surface(Modifier.fillMaxWidth(), RoundedCornerShape(8.dp), Color.White) {
                PreferenceSettingsContentBlock(pending, last, verification, confirmCancel, busy, notice).Content()
            }
        }
        // The application form appears only while verification is enabled, the account is not
        // verified and no application is pending. While one is pending, the content block above
        // handles it.
        if (verification.enabled && !verification.verified && !pending) {
            // formValid is recomputed on every recomposition. For example, a reason of 19
            // characters with surrounding spaces trims to 19 and stays invalid.
            item("verification-form") { PreferenceSettingsItem(title, reason, evidence, formValid, verifyType, busy, confirmSubmit) }
        }
        // When notifications are disabled, the title, switches and save item are all left out.
        if (settings.notifications.enabled) {
            item("notifications-title") { Text("通知设置", fontSize = 21.sp, fontWeight = FontWeight.Bold) }
            item("notification-switches") { NotificationSurfaceItem(settings, preferences) }
            item("notification-save") {
                // The save item gets the local preferences copy and its own busy and notice
                // states, separate from verification.
                with(NotificationPreferencesItem(vm::saveNotificationPreferences, preferences, settings, preferencesBusy, preferencesNotice)) { invoke() }
            }
        }
    }
    // The confirmation dialogs are drawn outside the list, so they don't depend on which items are
    // composed. The submit action receives every form field state.
    if (confirmSubmit.value) {
        AlertDialog(
            onDismissRequest = PreferenceSettingsDismissConfirm(confirmSubmit),
            title = { Text("提交认证申请？") },
            text = { Text("管理员审核期间可以随时取消申请。") },
            confirmButton = {
                TextButton(PreferenceSettingsSubmitAction(vm::submitVerification, confirmSubmit, busy, notice, verifyType, title, reason, evidence)) { Text("确认提交") }
            },
            dismissButton = { TextButton(PreferenceSettingsDismissConfirm(confirmSubmit)) { Text("再看看") } },
        )
    }
    // Cancelling shares the verification busy and notice states with submitting.
    if (confirmCancel.value) {
        AlertDialog(
            onDismissRequest = ConfirmCancelDismiss(confirmCancel),
            title = { Text("取消认证申请？") },
            text = { Text("取消后可以重新提交。") },
            confirmButton = { TextButton(CancelConfirmAction(vm::cancelVerification, confirmCancel, busy, notice)) { Text("确认取消") } },
            dismissButton = { TextButton(ConfirmCancelDismiss(confirmCancel)) { Text("保留申请") } },
        )
    }
}

/** The evidence link of a pending application; tapping it opens the link. */
@Composable
internal fun VerificationLink(url: String) {
    val uriHandler = LocalUriHandler.current
    // Any exception thrown by openUri is discarded, so a link no app can open does nothing.
    Row(Modifier.clickable { runCatching { uriHandler.openUri(url) } }, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Link, contentDescription = null, Modifier.size(15.dp), tint = MaterialTheme.colorScheme.primary)
        Text(url, Modifier.padding(start = 5.dp), color = MaterialTheme.colorScheme.primary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** One message type with its in-site and e-mail switches; a type not yet chosen follows the site's default. */
@Composable
internal fun NotificationPreferenceRow(
    category: NotificationCategory,
    preferences: NotificationPreferences,
    onSiteChange: (String, Boolean) -> Unit,
    onEmailChange: (String, Boolean) -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(category.label, Modifier.weight(1f), fontSize = 14.sp)
        Box(Modifier.width(64.dp), contentAlignment = Alignment.Center) {
            // When no in-site choice is stored for this key, the switch falls back to the
            // category's own default.
            Switch(preferences.site[category.key] ?: category.enabled, { onSiteChange(category.key, it) },
                Modifier.semantics { contentDescription = "${category.label}站内通知" })
        }
        Box(Modifier.width(64.dp), contentAlignment = Alignment.Center) {
            // When no e-mail choice is stored, the e-mail switch shows off.
            Switch(preferences.email[category.key] ?: false, { onEmailChange(category.key, it) },
                Modifier.semantics { contentDescription = "${category.label}邮件通知" })
        }
    }
}

/** The quiet hours and the save button of the notification preferences of [settings]. */
@Composable
internal fun NotificationPreferencesForm(
    saveNotifications: (NotificationPreferences, (String?) -> Unit) -> Unit,
    preferencesState: MutableState<NotificationPreferences>,
    settings: PreferenceSettings,
    busyState: MutableState<Boolean>,
    noticeState: MutableState<String?>,
) {
    val preferences = preferencesState.value
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("免打扰时段", fontWeight = FontWeight.SemiBold)
                Text("时段内不发送邮件通知", color = Color.Gray, fontSize = 11.sp)
            }
            // Changes only the local copy. Nothing reaches the site until save.
            Switch(preferences.quietEnabled, { preferencesState.value = preferences.copy(quietEnabled = it) })
        }
        if (preferences.quietEnabled) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Input is cut to five characters, for example "22:300" becomes "22:30". The time
                // format is not checked here.
                OutlinedTextField(preferences.quietStart, { preferencesState.value = preferencesState.value.copy(quietStart = it.take(5)) },
                    Modifier.weight(1f), label = { Text("开始") }, singleLine = true)
                OutlinedTextField(preferences.quietEnd, { preferencesState.value = preferencesState.value.copy(quietEnd = it.take(5)) },
                    Modifier.weight(1f), label = { Text("结束") }, singleLine = true)
            }
        }
        noticeState.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp) }
        // The click handler receives the save function with the busy, notice and preferences
        // states. While busy, the button stays disabled.
        Button(SaveClickHandler(saveNotifications, busyState, noticeState, preferencesState), Modifier.fillMaxWidth(),
            enabled = !busyState.value, shape = RoundedCornerShape(7.dp)) { Text("保存通知设置") }
    }
}
