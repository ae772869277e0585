/*
 * Draws the app's own version and update flow: a settings page with the site name, the build
 * version and a button that starts an update check, plus a dialog shown once an update is known.
 * Both read one AppUpdateState: checking disables the check button, message appears under the
 * button or in the dialog, update holds the found release and progress the download percent.
 * Neither composable changes that state; they only call the lambdas they are given, so the caller
 * owns every transition.
 */
package cn.evlador.zibtype

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The site-settings page: the site the app talks to, the app's version and the manual update check. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SiteSettingsScreen(siteInfo: SiteInfo, update: AppUpdateState, checkForUpdate: () -> Unit, back: () -> Unit) {
    // Routes the system back gesture to back, so it closes this page instead of leaving the host
    // screen.
    BackHandler(onBack = back)
    Scaffold(
        containerColor = Canvas,
        topBar = { TopAppBar(title = { Text("站点设置") }, navigationIcon = { SiteSettingsBackButton(back)() }) },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The site name comes from the discovered SiteInfo, not from the stored site address.
            Text(siteInfo.name, color = Ink)
            Text("当前版本 ${BuildConfig.VERSION_NAME}", color = ZibColors.MutedInk)
            // While a check is running, the button is disabled, so taps cannot start a second
            // check.
            OutlinedButton(onClick = checkForUpdate, enabled = !update.checking, modifier = Modifier.fillMaxWidth()) {
                // SiteSettingsUpdateRow(update) yields row content that takes a RowScope; passing
                // this draws it inside the button's own row.
                SiteSettingsUpdateRow(update)(this)
            }
            // A blank message hides the line.
            if (update.message.isNotBlank()) Text(update.message, color = ZibColors.MutedInk)
        }
    }
}

/** The update prompt: downloads with progress; a forced update offers no way to dismiss it. */
@Composable
internal fun AppUpdateDialog(update: AppUpdateState, download: () -> Unit, dismiss: () -> Unit) {
    // Without a found update, nothing is drawn, so callers can place the dialog unconditionally.
    val info = update.update ?: return
    // The confirm button is disabled while progress is non-null, and its label becomes "继续安装" only
    // when message equals INSTALL_PERMISSION_MESSAGE.
    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("发现新版本 ${info.versionName}") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (info.changelog.isNotBlank()) Text(info.changelog)
                // progress is read as a percentage: 45 becomes 0.45 of the bar. A null progress
                // means no download is under way, so no bar is shown.
                update.progress?.let { LinearProgressIndicator(progress = { it / 100f }, modifier = Modifier.fillMaxWidth(), color = BrandRed) }
                if (update.message.isNotBlank()) Text(update.message, color = ZibColors.MutedInk)
            }
        },
        confirmButton = { TextButton(onClick = download, enabled = update.progress == null) { Text(if (update.message == INSTALL_PERMISSION_MESSAGE) "继续安装" else "立即更新") } },
        dismissButton = if (info.forceUpdate) null else ({ TextButton(onClick = dismiss) { Text("稍后") } }),
    )
}
