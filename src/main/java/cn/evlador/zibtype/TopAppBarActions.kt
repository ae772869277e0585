/*
 * Places three icon buttons in the top app bar row: the first two set their visibility flags to
 * true, and the third reloads the game list from the library.
 */
package cn.evlador.zibtype

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.TopAppBarActions(
    showCoreCenter: MutableState<Boolean>,
    showCiaManager: MutableState<Boolean>,
    library: RomLibrary,
    games: MutableState<List<RomGame>>,
) {
    IconButton(
        onClick = { setShowCoreCenter(showCoreCenter, true) },
        content = coreCenterIconContent,
    )
    IconButton(
        onClick = { setShowCiaManager(showCiaManager, true) },
        content = ciaManagerIconContent,
    )
    // Reload replaces the games state with a fresh library listing rather than editing the current
    // list.
    IconButton(
        onClick = { setGames(games, library.listGames()) },
        content = reloadIconContent,
    )
}
