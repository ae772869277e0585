/*
 * Composable back button that runs the supplied back callback on tap, showing vipBackArrow.
 */
package cn.evlador.zibtype

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal data class VipBackButtonContent(
  private val back: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    IconButton(
      onClick = back,
      content = vipBackArrow,
    )
  }
}
