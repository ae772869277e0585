/*
 * Draws one entry of a media list as a 206dp-wide card for a lazy list. The card shows a cropped
 * thumbnail with an optional "当前" badge, the entry's name, a line with its dimensions and size,
 * and two rows of text buttons. The class holds the list and four callbacks. Each call to invoke
 * reads the entry at the given index, and each button hands that entry to its own callback.
 * Nothing is stored between calls beyond the constructor values.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Holds the entries and the callbacks for every card. The caller picks which entry a card shows by
 * passing an index to invoke.
 */
internal class SubmissionMediaItem(
    private val items: List<SubmissionMedia>,
    private val onInsert: (SubmissionMedia) -> Unit,
    private val onCover: (SubmissionMedia) -> Unit,
    private val onQr: (SubmissionMedia) -> Unit,
    private val onDelete: (SubmissionMedia) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie in 0 until items.size, because an out-of-range index makes the list
        // lookup throw IndexOutOfBoundsException.
        val item = items[index]
        Column(
            modifier = Modifier.width(206.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The box has a fixed 126dp height, so every card lines up whatever the image's shape.
            // The clip comes before the background, so both the gray fill and the image get
            // rounded corners. The gray fill shows while the image loads or if it fails to load.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(126.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFFF0F2F5)),
                contentAlignment = Alignment.TopStart
            ) {
                // The image is built from the model that authenticatedMediaModel returns for
                // item.appUrl. Crop keeps the aspect ratio, fills the whole box and cuts off the
                // overflow. The entry's name also serves as the accessibility description.
                AsyncImage(
                    model = authenticatedMediaModel(item.appUrl),
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // The badge appears only for an entry whose current flag is true. It is declared
                // after the image in the Box, so it is drawn on top, pinned to the top-left
                // corner.
                if (item.current) {
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(6.dp),
                        shape = RoundedCornerShape(4.dp),
                        color = Color.Black.copy(alpha = 0.7f),
                    ) {
                        Text(
                            text = "当前",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                        )
                    }
                }
            }
            // The name is limited to one line with an ellipsis, so a long name cannot make the
            // card taller.
            Text(
                text = item.name,
                modifier = Modifier.padding(top = 7.dp),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Size is divided by 1024 and shown with one decimal, for example 2560 becomes 2.5 KB.
            // String.format uses the default locale, so the decimal separator may be a comma.
            Text(
                text = "${item.width} × ${item.height} · ${
                    String.format("%.1f", item.size / 1024.0)
                } KB",
                modifier = Modifier.padding(top = 2.dp),
                color = Color.Gray,
                fontSize = 10.sp,
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                // remember is keyed on both the callback and the item, so the click lambda is kept
                // across recompositions and rebuilt only when either one changes. weight(1f) gives
                // the two buttons in each row equal widths.
                TextButton(
                    onClick = remember(onInsert, item) { { onInsert(item) } },
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(2.dp),
                ) { Text("插入", maxLines = 1) }
                TextButton(
                    onClick = remember(onCover, item) { { onCover(item) } },
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(2.dp),
                ) { Text("封面", maxLines = 1) }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start,
            ) {
                TextButton(
                    onClick = remember(onQr, item) { { onQr(item) } },
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(2.dp),
                ) { Text("二维码", maxLines = 1) }
                // This button uses the theme's error color, unlike the other three, which keep the
                // default text button colors.
                TextButton(
                    onClick = remember(onDelete, item) { { onDelete(item) } },
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(2.dp),
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = MaterialTheme.colorScheme.error
                    )
                ) { Text("删除", maxLines = 1) }
            }
        }
    }
}
