/*
 * Renders an editable verification form in which each control reads and writes caller-owned
 * MutableState, so the caller sees every edit at once and the data survives recomposition. The
 * type selector stores the chosen label text itself in verifyType. The text fields write input
 * straight through. The submit button only sets confirmSubmit to true, and acting on that flag is
 * up to the caller. Validity arrives as formValid rather than being worked out here.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Verification form: type selector, title, reason and evidence fields and the submit button.
 * Submitting only raises [confirmSubmit]; the button stays disabled while [busy] or when the form is invalid.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PreferenceSettingsItemContent(
    title: MutableState<String>,
    reason: MutableState<String>,
    evidence: MutableState<String>,
    formValid: Boolean,
    verifyType: MutableState<String>,
    busy: MutableState<Boolean>,
    confirmSubmit: MutableState<Boolean>,
) {
    // 16 dp padding inside the card, with 11 dp between the children.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        // Bold 18 sp heading above the controls.
        Text("\u8ba4\u8bc1\u8d44\u6599", fontWeight = FontWeight.Bold, fontSize = 18.sp)
        SingleChoiceSegmentedButtonRow(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Selection compares verifyType with these exact strings, so a segment shows as
            // selected only when verifyType holds one of them character for character.
            val options =
                arrayOf(
                    "\u4e2a\u4eba\u8ba4\u8bc1",
                    "\u673a\u6784\u8ba4\u8bc1",
                    "\u4e1a\u52a1\u8ba4\u8bc1",
                )
            // itemShape(index, options.size) gives the first and last of the three segments the
            // rounded outer corners. Segments are disabled while busy, so the type cannot change
            // during a submission.
            options.forEachIndexed { index, label ->
                SegmentedButton(
                    selected = verifyType.value == label,
                    onClick = { verifyType.value = label },
                    shape = SegmentedButtonDefaults.itemShape(index, options.size),
                    enabled = !busy.value,
                ) {
                    // 12 sp on a single line with an ellipsis keeps long labels within a third of
                    // the row.
                    Text(label, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // The title is a single line, and its label and placeholder come from SharedComposables.
        OutlinedTextField(
            value = title.value,
            onValueChange = { title.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = SharedComposables.titleLabel,
            placeholder = SharedComposables.titlePlaceholder,
            singleLine = true,
        )
        // The counter shows the current length out of 360 and takes the primary colour from 20
        // characters up, for example error at 19 and primary at 20. The box shows between 4 and 7
        // lines.
        OutlinedTextField(
            value = reason.value,
            onValueChange = { reason.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = SharedComposables.reasonLabel,
            placeholder = SharedComposables.reasonPlaceholder,
            supportingText = {
                val count = reason.value.length
                Text(
                    "${count}/360",
                    color = if (count >= 20) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
                )
            },
            maxLines = 7,
            minLines = 4,
        )
        // Single-line evidence field with a leading icon.
        OutlinedTextField(
            value = evidence.value,
            onValueChange = { evidence.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = SharedComposables.evidenceLabel,
            placeholder = SharedComposables.evidencePlaceholder,
            leadingIcon = SharedComposables.evidenceIcon,
            singleLine = true,
        )
        // The button needs both conditions: it is disabled while busy and whenever formValid is
        // false.
        Button(
            onClick = { confirmSubmit.value = true },
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy.value && formValid,
            shape = RoundedCornerShape(7.dp),
            content = SharedComposables.submitApplicationLabel,
        )
    }
}
