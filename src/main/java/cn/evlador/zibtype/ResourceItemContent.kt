/*
 * Renders the resource at a given index of items as a card. The card's click action opens that
 * resource with the stored version id and kind.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ResourceItemContent(
    private val items: List<PokedexResource>,
    private val open: (Int, String, Int) -> Unit,
    private val versionId: Int,
    private val kind: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val resource = items[index]
        // A new action is built on each composition and carries this resource's id.
        ResourceCardItem(resource, OpenResourceAction(open, versionId, kind, resource))
    }
}
