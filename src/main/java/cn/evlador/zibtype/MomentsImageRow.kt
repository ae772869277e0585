/*
 * Adds one LazyRow item per selected image URI, each an 82dp rounded thumbnail with a remove
 * button in its top-right corner; removing writes a new list back to selectedImages, which
 * recomposes the row without that image.
 */
package cn.evlador.zibtype

import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

internal class MomentsImageRow(
    private val selectedImages: MutableState<List<Uri>>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Keys are the URI strings, so each thumbnail keeps its slot when another is removed; two
        // equal URIs in the list would produce duplicate keys, which lazy lists reject.
        lazyRow.items(selectedImages.value, key = Uri::toString) { uri ->
            Box(
                modifier = Modifier
                    .size(82.dp)
                    .clip(RoundedCornerShape(9.dp))
            ) {
                // Crop fills the square box and cuts off any overflow instead of letterboxing.
                AsyncImage(
                    model = uri,
                    contentDescription = "待上传图片",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Subtracting the URI builds a new list without its first occurrence, so the state
                // sees a changed value.
                IconButton(
                    onClick = {
                        selectedImages.value = selectedImages.value - uri
                    },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(27.dp)
                        .background(
                            Color.Black.copy(alpha = 0.55f),
                            RoundedCornerShape(bottomStart = 9.dp)
                        )
                ) { removeImageIcon() }
            }
        }
    }
}
