/*
 * Holds a composable lambda drawing the auto-mirrored back arrow, which flips direction in
 * right-to-left layouts.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal val backArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
