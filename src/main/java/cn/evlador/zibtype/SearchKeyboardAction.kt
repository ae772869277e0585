/*
 * Adapts submitSearch to a keyboard action handler and ignores the scope, so pressing the IME
 * search key submits.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.text.KeyboardActionScope

internal class SearchKeyboardAction(private val submitSearch: () -> Unit) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        submitSearch()
    }
}
