/*
 * Supplies the content of a lazy list, likely a horizontal row, with one fixed-width card for each
 * submission media item. Each card shows a preview: the image itself, a video frame with a play
 * icon, or a generic file icon. Below the preview are the item's name and four buttons in two
 * rows. Each button passes that card's item to the callback given at construction, so this class
 * only renders and never changes the list.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SubmissionMediaItems(
    private val media: List<SubmissionMedia>,
    private val onInsert: (SubmissionMedia) -> Unit,
    private val onCover: (SubmissionMedia) -> Unit,
    private val onQr: (SubmissionMedia) -> Unit,
    private val onDelete: (SubmissionMedia) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Items are keyed by their URI string. Compose requires lazy-list keys to be unique, so
        // one list must not hold two items with the same URI.
        lazyRow.items(media, key = { it.uri.toString() }) { item ->
            Card(Modifier.width(220.dp)) {
                Column(Modifier.width(220.dp).padding(8.dp), Arrangement.spacedBy(5.dp)) {
                    Box(
                        Modifier.fillMaxWidth().height(124.dp).clip(RoundedCornerShape(8.dp)).background(Color(237, 243, 248)),
                        Alignment.Center,
                    ) {
                        // The image check comes first, so an item flagged as both image and video
                        // shows as an image. An item with neither flag falls through to the file
                        // icon.
                        if (item.previewImage) {
                            ImageViewWithGifSupport(item.uri, item.name, Modifier.fillMaxSize(), alignment = Alignment.Center)
                        } else if (item.previewVideo) {
                            // Box stacks its children, so the play icon added next is drawn
                            // centred on top of this frame.
                            VideoThumbFrame(item, Modifier.fillMaxWidth().height(124.dp), Alignment.Center)
                            AppIcon("play", 34.dp, PokeBlue)
                        } else {
                            AppIcon("file", size = 36.dp, tint = PokeBlue)
                        }
                    }
                    // The name is kept to one line with an ellipsis so that long names do not
                    // change the card's height.
                    Text(item.name, maxLines = 1, overflow = TextOverflow.Ellipsis, fontSize = 11.sp)
                    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(3.dp)) {
                        // Both buttons get weight 1f, so each row splits into two equal halves
                        // inside the 220 dp card.
                        MiniAction("插入投稿", "plus", Modifier.weight(1f)) {
                            onInsert(item)
                        }
                        MiniAction("封面", "image", Modifier.weight(1f)) {
                            onCover(item)
                        }
                    }
                    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(3.dp)) {
                        MiniAction("二维码", "image", Modifier.weight(1f)) {
                            onQr(item)
                        }
                        MiniAction("删除", "close", Modifier.weight(1f)) {
                            onDelete(item)
                        }
                    }
                }
            }
        }
    }
}
