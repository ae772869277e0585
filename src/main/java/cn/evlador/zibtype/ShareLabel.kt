/*
 * Holds a composable lambda rendering the share text at 11sp.
 */
package cn.evlador.zibtype

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal val shareLabel: @Composable () -> Unit = { Text("分享", fontSize = 11.sp) }
