// Stand-in for the player view that runs a libretro core (a renderer, which cannot run here): it
// loads the core file and the game (it only checks that both are there and reads the battery save),
// reports a start error when either is missing, writes the battery save and resets. It draws nothing.
// Compiled as main code (app.xml adds stubs/player after the <!-- FILES --> marker).
package cn.evlador.zibtype

import android.content.Context
import android.view.View
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

class RetroView(context: Context, val corePath: String, val gamePath: String, private val savePath: String) : View(context) {
    private val errors = MutableSharedFlow<Int>(replay = 1)
    /** Start errors: [ERROR_LOAD_CORE] or [ERROR_LOAD_GAME]. */
    val startErrors: Flow<Int> = errors
    /** The game's battery save; a game without one starts a fresh one, as a game does once the player saves. */
    private var sram = ByteArray(0)

    init {
        start()
    }

    fun reset() = start()

    /** Writes the battery save to the save file. */
    fun writeSave() {
        if (sram.isEmpty()) return
        File(savePath).apply { parentFile?.mkdirs() }.writeBytes(sram)
    }

    private fun start() {
        when {
            !File(corePath).isFile -> errors.tryEmit(ERROR_LOAD_CORE)
            !File(gamePath).isFile -> errors.tryEmit(ERROR_LOAD_GAME)
            else -> sram = File(savePath).takeIf { it.isFile }?.readBytes()
                ?: "SRAM ${File(gamePath).nameWithoutExtension}\n".toByteArray(Charsets.UTF_8)
        }
    }

    companion object {
        const val ERROR_LOAD_CORE = 1
        const val ERROR_LOAD_GAME = 2
    }
}
