/*
 * Draws a white rounded card that lists the notification categories from the settings, with one
 * preference row per category. A header names the category, on-site and email columns. Every row
 * reads the same shared preferences state and gets toggle handlers built around that state.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.NotificationSurfaceItem(settings: PreferenceSettings, state: MutableState<NotificationPreferences>) {
  Surface(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(8.dp),
      color = Color.White
  ) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
      Row(
          modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 13.dp, end = 12.dp, bottom = 8.dp),
          verticalAlignment = Alignment.CenterVertically
      ) {
        // The weighted label takes whatever width the two fixed 64 dp columns leave.
        Text(
            text = "消息类型",
            modifier = Modifier.weight(1f),
            color = Color.Gray,
            fontSize = 11.sp
        )
        Text(
            text = "站内",
            modifier = Modifier.width(64.dp),
            color = Color.Gray,
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
        Text(
            text = "邮件",
            modifier = Modifier.width(64.dp),
            color = Color.Gray,
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )
      }
      // A divider goes only between rows, so none comes before the first, and with no categories
      // the card shows just the header.
      settings.notifications.categories.forEachIndexed { index, category ->
        if (index > 0) {
          HorizontalDivider(
              modifier = Modifier.padding(horizontal = 16.dp)
          )
        }
        // Reading state.value during composition subscribes this item to the state, so replacing
        // the preferences redraws the rows with the new values.
        val preferences: NotificationPreferences = state.value
        // Keyed on state, each handler is built once and reused across recompositions until a
        // different state object is passed in.
        val onSiteChange = remember(state) { NotificationSiteToggle(state) }
        val onEmailChange = remember(state) { NotificationEmailToggle(state) }
        NotificationPreferenceRow(category, preferences, onSiteChange, onEmailChange)
      }
    }
  }
}
