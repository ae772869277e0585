/*
 * Builds rating chips in a lazy row bound to one shared integer; a chip shows selected when that
 * integer equals its value.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

// One filter chip per star rating from 1 to 5
internal class ShopReviewRatingItems(
    private val rating: MutableIntState,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val values = (1..5).toList()
        lazyRow.items(values) { value ->
            FilterChip(
                selected = rating.intValue == value,
                onClick = remember(value) { ShopReviewDialogSetRating(value, rating) },
                label = { ShopReviewDialogRatingLabel(value)() },
            )
        }
    }
}
