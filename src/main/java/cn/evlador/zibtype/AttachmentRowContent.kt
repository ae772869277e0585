/*
 * Fills a lazy row with one 78 dp rounded thumbnail tile per attachment. Each tile shows the image
 * cropped to fill it, with a delete button in its top-end corner. invoke serves as the LazyRow
 * content lambda. Each click goes to a RemoveAttachmentAction, which shares the attachments,
 * draftToken and notice states with this class. A successful removal therefore rewrites the same
 * list this content reads, and the row redraws without that tile.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

// Items of the attachment LazyRow.
internal class AttachmentRowContent(
    private val attachments: MutableState<List<ForumAttachment>>,
    private val removeAttachment: (String, Int, (String?) -> Unit) -> Unit,
    private val draftToken: MutableState<String>,
    private val notice: MutableState<String?>,
) : (LazyListScope) -> Unit {
    /**
     * Reads attachments.value each time the lazy scope is built, so a replaced list yields a fresh
     * set of items, and an empty list yields no tiles at all.
     */
    override fun invoke(scope: LazyListScope) {
        // Keying by attachment id keeps each tile's state tied to its own attachment when its
        // neighbours are removed. Ids must be unique, since lazy lists reject duplicate keys. A
        // null content type puts every tile in one reuse pool.
        scope.items(attachments.value, key = AttachmentIdKey, contentType = { null }) { attachment ->
                    Box(
                        Modifier
                            .size(78.dp)
                            .clip(RoundedCornerShape(7.dp))
                            .background(Color(0xFFF0F2F5)),
                    ) {
                        AsyncImage(
                            model = authenticatedMediaModel(
                                    attachment.url,
                                ),
                            contentDescription = attachment.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                        IconButton(
                            onClick = remember(removeAttachment, draftToken, attachment, notice) {
                                RemoveAttachmentAction(
                                    removeAttachment = removeAttachment,
                                    attachment = attachment,
                                    draftToken = draftToken,
                                    attachments = attachments,
                                    notice = notice,
                                )
                            },
                            modifier = Modifier.align(Alignment.TopEnd).size(27.dp).background(
                                    Color.Black.copy(alpha = 0.55f),
                                    RoundedCornerShape(0.dp, 0.dp, 0.dp, 7.dp) // Rounded bottom-start corner
                                ),
                        ) {
                            Icon(
                                Icons.Default.Delete,
                                contentDescription = "移除图片",
                                modifier = Modifier.size(15.dp),
                                tint = Color.White,
                            )
                        }
                    }
        }
    }
}
