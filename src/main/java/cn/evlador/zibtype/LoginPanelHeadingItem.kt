package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class LoginPanelHeadingItem(
    private val auth: AccountAuthSettings
) {

    /**
     * Draws the login panel's heading for auth as one lazy list item, inside a full-width white surface with
     * 8dp rounded corners.
     */
    @Composable
    fun invoke(scope: LazyItemScope) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = Color.White
        ) {
            LoginPanelHeading(auth)
        }
    }
}
