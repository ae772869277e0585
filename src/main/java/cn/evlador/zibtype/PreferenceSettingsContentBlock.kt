/*
 * Renders an author-verification status card with Jetpack Compose. The constructor values are read
 * each time Content composes, so changes to the three MutableState holders shared with the caller
 * recompose it. One branch is chosen by priority: verified, then pending, then a rejected last
 * application, then the default state. The cancel button only raises confirmCancel, and busy
 * disables that button.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.HourglassTop
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * confirmCancel, busy and notice belong to the caller. Content only ever sets confirmCancel to
 * true and never resets it.
 */
class PreferenceSettingsContentBlock(
    private val pending: Boolean,
    private val last: VerificationApplication?,
    private val verification: AuthorVerification,
    private val confirmCancel: MutableState<Boolean>,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
) {
    @Composable
    fun Content() {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(7.dp)) {
            Row(verticalAlignment=Alignment.CenterVertically) {
                // The icon and tint use the same priority as the texts below. A verified author
                // with a pending application still gets the green Verified icon.
                Icon(when { verification.verified -> Icons.Default.Verified; pending -> Icons.Default.HourglassTop; last?.status=="rejected" -> Icons.Default.Cancel; else -> Icons.Default.Badge }, null, tint = when { verification.verified -> Color(0xFF2E7D32); pending -> Color(0xFFB26A00); last?.status=="rejected" -> MaterialTheme.colorScheme.error; else -> Color.Gray })
                Column(Modifier.padding(start = 11.dp).weight(1f)) {
                    // When enabled is false, the closed message shows only if nothing earlier
                    // matched. A rejected last application therefore keeps its own title.
                    Text(if (verification.verified) verification.verifiedTitle.ifBlank { "已认证作者" } else if (pending) last?.displayTitle.orEmpty() else if (last?.status=="rejected") "上次申请未通过" else if (!verification.enabled) "认证申请暂未开放" else "尚未认证", fontWeight = FontWeight.Bold, fontSize = 17.sp)
                    // Any verifiedType or verifyType other than "organization" is labelled as
                    // personal verification.
                    Text(if (verification.verified) if (verification.verifiedType == "organization") "机构认证" else "个人认证" else if (pending) "${if (last?.verifyType == "organization") "机构认证" else "个人认证"} · ${last?.statusLabel.orEmpty()}" else if (last?.status=="rejected") last?.statusLabel.orEmpty() else "提交公开资料供管理员核验", Modifier.padding(top=3.dp), color=Color.Gray, fontSize = 11.sp)
                }
            }
            if (pending) {
                // A null last passes 0L to formatSubmissionTime.
                Text("提交时间 ${formatSubmissionTime(last?.created ?: 0L)}", color = Color.Gray, fontSize = 11.sp)
                // The link appears only for a non-null, non-blank evidence URL.
                last?.evidenceUrl?.takeIf { it.isNotBlank() }?.let { VerificationLink(it) }
                OutlinedButton(onClick = { confirmCancel.value = true }, enabled = !busy.value, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(7.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error)) { Text("取消申请") }
            }
            // The string comparison succeeds only when last is non-null, so last.adminNote can be
            // read directly. A blank note falls back to generic advice.
            if (last?.status=="rejected") Text(last.adminNote.ifBlank { "请检查认证资料后重新提交。" }, color = MaterialTheme.colorScheme.error, fontSize = 13.sp, lineHeight = 20.sp)
            // The notice shows whenever it is non-null, whatever the verification status.
            notice.value?.let { Text(it, color = MaterialTheme.colorScheme.primary, fontSize = 12.sp) }
        }
    }
}
