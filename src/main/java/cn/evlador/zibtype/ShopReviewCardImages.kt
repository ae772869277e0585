/*
 * Adds a review's images to a lazy list, one item per image. Coil loads each one asynchronously
 * into an 86 dp square with 6 dp rounded corners.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/** 评价图片延迟列表 */
internal class ShopReviewCardImages(
    private val review: ShopReview,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val images = review.images
        // With a null key, items are identified by position, and contentType null puts all of them
        // under one type. A review with no images adds no items.
        scope.items(
            count = images.size,
            key = null,
            contentType = { null },
        ) { index ->
            val image = images[index]
            // Crop fills the square and trims whatever overflows the image's own aspect ratio.
            AsyncImage(
                model = image,
                contentDescription = "评价图片",
                modifier = Modifier.size(86.dp).clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
