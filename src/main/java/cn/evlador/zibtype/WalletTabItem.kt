/*
 * Builds a lazy-list item holding two equal-width filter chips that pick the wallet tab by writing
 * 0 or 1 into a caller-owned MutableIntState. Each chip reads that state to decide whether it is
 * selected, so one change re-renders both.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Returns a composable lambda rather than composing directly, so callers can pass it as a lazy
 * item's content.
 */
internal fun walletTabItem(tab: MutableIntState, data: WalletCenter): @Composable LazyItemScope.() -> Unit = {
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(8.dp), Alignment.Top) {
      // Selected only when the tab is 0; remember keeps one click lambda across recompositions.
      FilterChip(
        tab.intValue == 0,
        remember { { tab.intValue = 0 } },
        {
          Text("充值")
        },
        Modifier.weight(1.0f),
        leadingIcon = {
          Icon(Icons.Filled.AccountBalance, null)
        }
      )
      // Mirrors the first chip for tab 1, with its label drawn from the WalletCenter data.
      FilterChip(
        tab.intValue == 1,
        remember { { tab.intValue = 1 } },
        {
          WalletOrdersTabLabel(data)
        },
        Modifier.weight(1.0f),
        leadingIcon = {
          Icon(Icons.Filled.Key, null)
        }
      )
    }
}
