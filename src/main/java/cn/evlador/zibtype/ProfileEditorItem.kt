/*
 * Renders the profile editor as a single lazy-list item by wrapping ProfileEditorContent in a
 * full-width white card with 8dp rounded corners. Every state holder and callback arrives through
 * the constructor and is forwarded unchanged, so the item keeps no state of its own.
 */
package cn.evlador.zibtype

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ProfileEditorItem(
  private val profile: MutableState<AuthorProfileSettings>,
  private val busy: MutableState<Boolean>,
  private val notice: MutableState<String?>,
  private val saveProfile: (AuthorProfileSettings, (String?) -> Unit) -> Unit,
  private val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
  private val uploadTarget: MutableState<String>,
  private val uploadingAvatar: MutableState<Boolean>,
  private val uploadingCover: MutableState<Boolean>,
) {
  /**
   * As an extension on LazyItemScope, this can only be called from inside a lazy list item's
   * content.
   */
  @Composable
  fun LazyItemScope.invoke() {
    Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(8.dp),
      color = Color.White
    ){
  // The same holder objects are passed on, so edits made in the content update the caller's state
  // directly.
  ProfileEditorContent(
    profile = profile,
    busy = busy,
    notice = notice,
    saveProfile = saveProfile,
    imagePicker = imagePicker,
    uploadTarget = uploadTarget,
    uploadingAvatar = uploadingAvatar,
    uploadingCover = uploadingCover
  )
    }
  }
}
