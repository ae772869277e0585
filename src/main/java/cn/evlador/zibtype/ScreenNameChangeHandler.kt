/*
 * Writes each edited screen name straight into its own state holder.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableState

private class ScreenNameChangeHandler(private val screenName: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) { screenName.value = value }
}
