/*
 * Renders an editable form for a creator's public profile, where each text field and privacy
 * switch replaces the shared profile state with a modified copy of AuthorProfileSettings. The
 * avatar and cover buttons record which field they belong to in uploadTarget and then launch the
 * caller's image picker. The caller owns the two uploading flags, and this form only reads them to
 * lock both buttons and show progress text. Saving passes the current profile to saveProfile and
 * keeps the form busy until that call's callback reports back through notice.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
 * Every parameter is caller-owned state or a callback, so the edited values, upload progress and
 * save status outlive recomposition and are shared with the picker and save logic.
 */
@Composable
internal fun ProfileEditorContent(
    profile: MutableState<AuthorProfileSettings>,
    busy: MutableState<Boolean>,
    notice: MutableState<String?>,
    saveProfile: (AuthorProfileSettings, (String?) -> Unit) -> Unit,
    imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    uploadTarget: MutableState<String>,
    uploadingAvatar: MutableState<Boolean>,
    uploadingCover: MutableState<Boolean>
) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("公开创作者资料", fontSize = 19.sp, fontWeight = FontWeight.Bold)
        Text("这些内容会显示在个人主页", color = Color.Gray, fontSize = 11.sp)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Assigning a new instance on each keystroke is what triggers recomposition, because
            // the MutableState only notices when its value is replaced.
            OutlinedTextField(profile.value.avatar, { profile.value = profile.value.copy(avatar = it) }, Modifier.weight(1f), label = { Text("头像 URL") }, singleLine = true)
            // Both buttons stay disabled while either uploading flag is true, so uploadTarget
            // cannot be switched to the other field while an upload is still running.
            OutlinedButton(
                // uploadTarget tells the picker result which field to fill
                onClick = {
                    uploadTarget.value = "avatar"
                    imagePicker.launch("image/*")
                },
                enabled = !uploadingAvatar.value && !uploadingCover.value,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
            ) { Text(if (uploadingAvatar.value) "上传中" else "上传") }
        }
        // Mirrors the avatar row, except that it writes "cover" into uploadTarget and shows
        // progress from uploadingCover.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(profile.value.cover, { profile.value = profile.value.copy(cover = it) }, Modifier.weight(1f), label = { Text("主页背景 URL") }, singleLine = true)
            OutlinedButton(
                onClick = {
                    uploadTarget.value = "cover"
                    imagePicker.launch("image/*")
                },
                enabled = !uploadingAvatar.value && !uploadingCover.value,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp)
            ) { Text(if (uploadingCover.value) "上传中" else "上传") }
        }
        // The supporting text is only a live character count, and no limit is enforced here, so a
        // 500-character bio shows "500" and is still accepted. minLines and maxLines keep the
        // field between 3 and 6 lines tall.
        OutlinedTextField(profile.value.bio, { profile.value = profile.value.copy(bio = it) }, Modifier.fillMaxWidth(), label = { Text("创作简介") }, supportingText = { Text("${profile.value.bio.length}") }, singleLine = false, maxLines = 6, minLines = 3)
        OutlinedTextField(profile.value.website, { profile.value = profile.value.copy(website = it) }, Modifier.fillMaxWidth(), label = { Text("官网地址") }, singleLine = true)
        OutlinedTextField(profile.value.github, { profile.value = profile.value.copy(github = it) }, Modifier.fillMaxWidth(), label = { Text("GitHub") }, singleLine = true)
        OutlinedTextField(profile.value.weibo, { profile.value = profile.value.copy(weibo = it) }, Modifier.fillMaxWidth(), label = { Text("微博") }, singleLine = true)
        OutlinedTextField(profile.value.bilibili, { profile.value = profile.value.copy(bilibili = it) }, Modifier.fillMaxWidth(), label = { Text("B站") }, singleLine = true)
        OutlinedTextField(profile.value.douyin, { profile.value = profile.value.copy(douyin = it) }, Modifier.fillMaxWidth(), label = { Text("抖音") }, singleLine = true)
        HorizontalDivider(Modifier.padding(vertical = 3.dp))
        Text("主页可见范围", fontWeight = FontWeight.SemiBold)
        // Each privacy row gets its current flag and a setter that copies the profile with only
        // that flag changed.
        AccountPrivacyRow("粉丝列表", profile.value.showFollowers, { profile.value = profile.value.copy(showFollowers = it) })
        AccountPrivacyRow("关注列表", profile.value.showFollowing, { profile.value = profile.value.copy(showFollowing = it) })
        AccountPrivacyRow("收藏内容", profile.value.showFavorites, { profile.value = profile.value.copy(showFavorites = it) })
        AccountPrivacyRow("下载记录", profile.value.showDownloads, { profile.value = profile.value.copy(showDownloads = it) })
        AccountPrivacyRow("商业数据", profile.value.showCommerceStats, { profile.value = profile.value.copy(showCommerceStats = it) })
        Button(
            {
                // Setting busy before calling saveProfile disables the button at once, which
                // blocks a second submit while the first save is pending.
                busy.value = true
                // The snapshot taken at click time is what gets saved, so edits made while the
                // save is running are not included. A null message clears any earlier notice.
                saveProfile(profile.value) { message ->
                    notice.value = message
                    // busy is reset only here, so the button stays disabled until saveProfile
                    // invokes its callback.
                    busy.value = false
                }
            },
            Modifier.fillMaxWidth(), enabled = !busy.value, shape = RoundedCornerShape(7.dp)
        ) { Text("保存创作者资料") }
    }
}
