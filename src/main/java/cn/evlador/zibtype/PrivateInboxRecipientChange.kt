/*
 * Stores the recipient input cut to its first 32 characters, so a 40-character paste keeps 32.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class PrivateInboxRecipientChange(
    private val recipientState: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        recipientState.value = value.take(32)
    }
}
