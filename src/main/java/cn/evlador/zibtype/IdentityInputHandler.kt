/*
 * Updates the identity state from field input, dropping any edit that would exceed 128 characters.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

internal class IdentityInputHandler(
    private val identity: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length > 128) return
        identity.value = value
    }
}
