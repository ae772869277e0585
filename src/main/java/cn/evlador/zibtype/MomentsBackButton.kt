/*
 * Draws a back-arrow icon button that calls the back callback given at construction when tapped.
 */
package cn.evlador.zibtype

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Because it implements the composable function type, an instance can be passed wherever a
 * composable lambda is expected.
 */
internal class MomentsBackButton(private val back: () -> Unit) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = back,
        ) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
        }
    }
}
