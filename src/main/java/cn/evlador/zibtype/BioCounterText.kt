/*
 * Shows the bio's character count against a fixed 500, reread from profile state on each
 * recomposition.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class BioCounterText(private val profile: MutableState<AuthorProfileSettings>) {
    @Composable
    fun invoke() { Text("${profile.value.bio.length} / 500") }
}
