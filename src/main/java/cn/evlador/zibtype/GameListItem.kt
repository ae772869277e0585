/*
 * Builds one game row for a lazy list and wires its play, delete and long-press callbacks to
 * actions that write shared state holders.
 */
package cn.evlador.zibtype

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun LazyItemScope.GameListItem(
    items: List<RomGame>,
    index: Int,
    isArm64Device: Boolean,
    context: Context,
    notice: MutableState<String?>,
    deleteTarget: MutableState<RomGame?>,
    actionGame: MutableState<RomGame?>
) {
    val game = items[index]
    // Only 3DS depends on the device: when isArm64Device is false, a 3DS game is unplayable, and
    // games of every other system stay playable.
    val playable = game.system != RomSystem.N3DS || isArm64Device
    GameRow(
        game = game,
        playable = playable,
        onPlay = LaunchGameAction(playable, context, game, notice),
        onDelete = RequestDelete(game, deleteTarget),
        onLongPress = SetActionGame(game, actionGame)
    )
}
