/*
 * Writes each edited email straight into its own state holder, outside the profile.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class EmailChangeHandler(private val email: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { email.value = value }
}
