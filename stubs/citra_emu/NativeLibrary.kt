// Stand-in for org.obsator.citra_emu.NativeLibrary, the interface of the Azahar emulator core that
// NativeAzaharActivity drives (the core, native code that runs a 3DS game on the surface, cannot run
// here). It keeps what the player hands it (the user directory, the game, the paused state and the
// buttons held on the touch controls) and draws nothing. Running a game checks that its file is
// there: a file that isn't there fails, as the core fails on a file it cannot read. Compiled as main
// code (app.xml adds stubs/citra_emu after the <!-- FILES --> marker).
package org.obsator.citra_emu

import android.content.Context
import android.view.Surface
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object NativeLibrary {
    lateinit var appContext: Context
    var userDirectory = ""
        private set
    /** The game the core runs; empty while none runs. */
    @Volatile var game = ""
        private set
    var paused = false
        private set
    /** The key codes of the buttons held on the touch controls. */
    val held: MutableSet<Int> = ConcurrentHashMap.newKeySet()

    fun prepareUserDirectory(path: String) {
        File(path, "log").mkdirs()
    }

    fun setUserDirectory(path: String) {
        userDirectory = path
    }

    fun createLogFile() {
        File(userDirectory, "log/azahar_log.txt").writeText("")
    }

    fun swapScreens(swap: Boolean, rotation: Int) {}

    fun surfaceChanged(surface: Surface?) {}

    fun updateFramebuffer(portrait: Boolean) {}

    fun surfaceDestroyed() {}

    fun run(path: String) {
        require(File(path).isFile) { "无法读取 $path" }
        game = path
        paused = false
    }

    fun doFrame() {}

    fun pauseEmulation() {
        paused = true
    }

    fun unPauseEmulation() {
        paused = false
    }

    fun stopEmulation() {
        game = ""
    }

    fun onGamePadEvent(device: String, button: Int, action: Int): Boolean {
        if (action == 1) held += button else held -= button
        return true
    }
}
