/*
 * Page callback for the resource list: each call hands the version id, the section, query and
 * filter holders, and the requested page to reloadResources. Here versionId comes before the
 * loader, the reverse of the Pokémon reload classes.
 */
package cn.evlador.zibtype

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PokedexReloadResourcesPage(
    private val versionId: Int,
    private val loadResources: (Int, String, String, String, Int) -> Unit,
    private val section: MutableIntState,
    private val query: MutableState<String>,
    private val resourceFilter: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(page: Int) {
        reloadResources(
            versionId,
            loadResources,
            section,
            query,
            resourceFilter,
            page,
        )
    }

}
