package cn.evlador.zibtype

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class LaunchGameAction(
    private val playable: Boolean,
    private val context: Context,
    private val game: RomGame,
    private val notice: MutableState<String?>
) : () -> Unit {

    /**
     * Opens the game in the emulator, or reports that 3DS emulation needs an ARM64 device.
     */
    override fun invoke() {
        // The caller makes playable false only for 3DS games on non-ARM64 devices.
        if (playable) {
            context.startActivity(EmulatorActivity.intent(context, game.file.absolutePath))
        } else {
            // The message is kept in notice as well as shown in a short-lived toast.
            notice.value = "Nintendo 3DS 模拟需要 ARM64 设备"
            Toast.makeText(context, "Nintendo 3DS 模拟需要 ARM64 设备", Toast.LENGTH_LONG).show()
        }
    }
}
