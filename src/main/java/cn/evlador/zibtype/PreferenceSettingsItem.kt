/*
 * Shows the verification form as one lazy list entry: a full-width white card with 8 dp rounded
 * corners. The caller's state holders pass through unchanged, so edits in the form land directly
 * in the caller's MutableState objects. formValid is the only plain value, and the caller computes
 * it.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Lazy list item wrapping the verification form in a white rounded card.
 */
@Composable
internal fun LazyItemScope.PreferenceSettingsItem(
    title: MutableState<String>,
    reason: MutableState<String>,
    evidence: MutableState<String>,
    formValid: Boolean,
    verifyType: MutableState<String>,
    busy: MutableState<Boolean>,
    confirmSubmit: MutableState<Boolean>,
) {
    // The card takes the full row width, and its rounded shape also clips the content's background
    // to the corners.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
    ) {
        // The arguments go in the same order as the content function's parameters, so they need no
        // names.
        PreferenceSettingsItemContent(
            title,
            reason,
            evidence,
            formValid,
            verifyType,
            busy,
            confirmSubmit,
        )
    }
}
