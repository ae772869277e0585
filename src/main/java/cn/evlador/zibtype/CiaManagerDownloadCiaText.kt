/*
 * Emits the fixed label for downloading the CIA management component, callable only inside row
 * content.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.CiaManagerDownloadCiaText() {
    Text("下载 CIA 管理组件")
}
