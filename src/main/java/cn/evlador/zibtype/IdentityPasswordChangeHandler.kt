/*
 * Stores the typed identity password in its own state holder, kept apart from the profile.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class IdentityPasswordChangeHandler(private val identityPassword: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { identityPassword.value = value }
}
