/*
 * Fills the library LazyColumn in this order: header, optional notice card, then one of two
 * bodies, then a footer. The body is either the empty-library view or one folder row per
 * RomSystem, in enum order, with that system's games listed under it. Each call reads the current
 * values of the shared MutableState fields. It passes the expanded-system set, the delete target
 * and the action game down to the rows, which can change them.
 */
package cn.evlador.zibtype

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState

private class LibraryLazyColumnContent(
    private val games: MutableState<List<RomGame>>,
    private val importer: ManagedActivityResultLauncher<Array<String>, List<Uri>>,
    private val busy: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val expandedSystems: MutableState<Set<RomSystem>>,
    private val isArm64Device: Boolean,
    private val context: Context,
    private val deleteTarget: MutableState<RomGame?>,
    private val actionGame: MutableState<RomGame?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item { LibraryHeader(games, importer, busy) }
        notice.value?.let { text -> lazyColumn.item { NoticeCard(text) } }
        // A running import keeps the folder layout on screen even while the list is still empty,
        // because this view needs both conditions.
        if (games.value.isEmpty() && !busy.value) {
            lazyColumn.item { EmptyLibraryContent(importer) }
        } else {
            // One collapsible section per platform; games are listed only when the section is expanded.
            RomSystem.entries.forEach { system ->
                val systemGames = games.value.filter { it.system == system }
                val expanded = expandedSystems.value.contains(system)
                // The key uses the enum name, so it stays the same across rebuilds, and the folder
                // row keeps its identity when the game lists change.
                lazyColumn.item(key = "platform-${system.name}") {
                    PlatformFolderItem(system, systemGames, expanded, expandedSystems)
                }
                if (expanded) {
                    if (systemGames.isNotEmpty()) {
                        // Game ids act as LazyColumn keys, so they must be unique across all
                        // systems' games shown at once.
                        lazyColumn.items(systemGames.size, key = { index -> systemGames[index].id }) { index ->
                            GameListItem(
                                systemGames,
                                index,
                                isArm64Device,
                                context,
                                notice,
                                deleteTarget,
                                actionGame
                            )
                        }
                    } else {
                        // An expanded system with no games shows a hint row instead of collapsing
                        // to nothing.
                        lazyColumn.item(key = "empty-${system.name}") { EmptySystemHint() }
                    }
                }
            }
        }
        lazyColumn.item { LibraryFooter() }
    }
}
