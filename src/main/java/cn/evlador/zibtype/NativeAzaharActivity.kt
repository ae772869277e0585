/*
 * Runs a game file on the NativeLibrary backend, drawn into a full-screen SurfaceView with an
 * on-screen touch gamepad on top. onCreate resolves the ROM path from the intent and sets up the
 * user directory, and it finishes the activity on any failure. surfaceCreated then hands the
 * surface to the native side, starts emulation on a background thread and begins the per-frame
 * loop. Pause, resume and destroy are passed on to the native side. Touch buttons send press and
 * release events keyed by Android key codes. If the native run throws, the same file is reopened
 * in EmulatorActivity.
 */
package cn.evlador.zibtype

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import org.obsator.citra_emu.NativeLibrary

class NativeAzaharActivity : ComponentActivity(), SurfaceHolder.Callback {
    /**
     * Lets surfaceCreated start the emulation thread and frame loop at most once, even if the
     * surface is recreated. It also keeps surfaceChanged and onResume from reaching the native
     * side before startup.
     */
    private val started = AtomicBoolean(false)
    /**
     * Set only in onDestroy. The frame runnable checks it before each frame and before re-posting
     * itself, so the loop ends after destruction.
     */
    private var stopped = false
    private lateinit var game: RomGame
    private lateinit var userDirectory: File
    private lateinit var surfaceView: SurfaceView

    // Drives the native frame loop once per animation frame until the activity is destroyed.
    private val frameRunnable = object : Runnable {
        override fun run() {
            if (!stopped) {
                // A frame that throws is swallowed, so one failed frame does not end the loop.
                runCatching { NativeLibrary.doFrame() }
                window.decorView.postOnAnimation(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, so that together with hideBars the surface
        // fills the whole screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val library = RomLibrary(applicationContext)
        val path = intent.getStringExtra(EXTRA_ROM_PATH)
        // A missing extra (null path) and a path that resolveGame cannot resolve both lead to the
        // toast-and-finish branch below.
        val resolved = path?.let { library.resolveGame(it) }
        if (resolved == null) {
            Toast.makeText(this, "游戏文件不存在", Toast.LENGTH_LONG).show()
            finish()
            return
        }
        game = resolved
        userDirectory = library.azaharUserDirectory()
        NativeLibrary.appContext = applicationContext
        // Native setup runs in a fixed order: config, then preparing and setting the user
        // directory, then the log file, then the screen layout for the current rotation. Any
        // exception in these steps aborts startup.
        runCatching {
            AzaharConfig.ensure(userDirectory)
            NativeLibrary.prepareUserDirectory(userDirectory.absolutePath)
            NativeLibrary.setUserDirectory(userDirectory.absolutePath)
            NativeLibrary.createLogFile()
            @Suppress("DEPRECATION")
            val rotation = windowManager.defaultDisplay.rotation
            NativeLibrary.swapScreens(false, rotation)
        }.onFailure {
            Toast.makeText(this, "Azahar 原生后端初始化失败：${it.message}", Toast.LENGTH_LONG).show()
            finish()
            // runCatching and onFailure are inline, so this return leaves onCreate and no views
            // are built.
            return
        }

        // The callback is registered before the view is attached, so surfaceCreated fires once the
        // view gets its surface.
        surfaceView = SurfaceView(this).apply {
            holder.addCallback(this@NativeAzaharActivity)
        }
        val root = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(surfaceView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ))
            // Children stack in the order they are added, so the toolbar and pads draw over the
            // surface.
            addView(toolbar(), FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                dp(58),
                Gravity.TOP,
            ))
            addView(dpad(), FrameLayout.LayoutParams(
                dp(166),
                dp(166),
                Gravity.START or Gravity.BOTTOM,
            ).apply { setMargins(dp(18), 0, 0, dp(24)) })
            addView(actionPad(), FrameLayout.LayoutParams(
                dp(184),
                dp(174),
                Gravity.END or Gravity.BOTTOM,
            ).apply { setMargins(0, 0, dp(15), dp(20)) })
            // The 194dp bottom margin puts L just above the d-pad, which takes 24 + 166 = 190dp,
            // leaving a 4dp gap.
            addView(button("L", KeyEvent.KEYCODE_BUTTON_L1), FrameLayout.LayoutParams(
                dp(74),
                dp(42),
                Gravity.START or Gravity.BOTTOM,
            ).apply { setMargins(dp(28), 0, 0, dp(194)) })
            addView(button("R", KeyEvent.KEYCODE_BUTTON_R1), FrameLayout.LayoutParams(
                dp(74),
                dp(42),
                Gravity.END or Gravity.BOTTOM,
            ).apply { setMargins(0, 0, dp(28), dp(194)) })
        }
        setContentView(root)
        hideBars(root)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Only the first caller gets past this point; later surfaces are handled by
        // surfaceChanged.
        if (!started.compareAndSet(false, true)) return
        NativeLibrary.surfaceChanged(holder.surface)
        NativeLibrary.updateFramebuffer(
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        )
        // The native run is called on its own thread so the call does not block the UI thread. Its
        // failure is posted back to the UI thread, where the fallback's toast and startActivity
        // run.
        Thread {
            runCatching { NativeLibrary.run(game.file.absolutePath) }
                .onFailure {
                    runOnUiThread {
                        fallbackToLibretro()
                    }
                }
        }.start()
        // The frame loop starts at once and does not wait for the run thread.
        window.decorView.postOnAnimation(frameRunnable)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // Surface changes before startup are ignored, because surfaceCreated passes the current
        // surface itself.
        if (started.get()) NativeLibrary.surfaceChanged(holder.surface)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        runCatching { NativeLibrary.surfaceDestroyed() }
    }

    override fun onPause() {
        runCatching { NativeLibrary.pauseEmulation() }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume comes before any surface exists; the check keeps it from unpausing
        // emulation that has not started.
        if (started.get()) runCatching { NativeLibrary.unPauseEmulation() }
    }

    override fun onDestroy() {
        // The flag is set before stopping, so a frame runnable that is already posted does not run
        // another frame or re-post itself.
        stopped = true
        runCatching { NativeLibrary.stopEmulation() }
        super.onDestroy()
    }

    private fun fallbackToLibretro() {
        // Skips the switch if the activity is already closing, for example after the back bar was
        // tapped.
        if (isFinishing) return
        Toast.makeText(this, "原生 Azahar 无法读取此文件，已切换兼容模式", Toast.LENGTH_LONG).show()
        startActivity(EmulatorActivity.intent(this, game.file.absolutePath))
        finish()
    }

    private fun toolbar() = TextView(this).apply {
        text = "返回    ${game.title}"
        setTextColor(Color.WHITE)
        textSize = 16f
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dp(18), 0, 0, 0)
        setBackgroundColor(Color.argb(190, 15, 17, 20))
        setOnClickListener { finish() }
    }

    /**
     * Four 54dp buttons sit at the edges of the 166dp square that onCreate gives this pad. That
     * leaves a 58dp empty centre, since 166 − 2 × 54 = 58.
     */
    private fun dpad() = FrameLayout(this).apply {
        addView(
            button("↑", KeyEvent.KEYCODE_DPAD_UP),
            FrameLayout.LayoutParams(dp(54), dp(54), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        )
        addView(
            button("←", KeyEvent.KEYCODE_DPAD_LEFT),
            FrameLayout.LayoutParams(dp(54), dp(54), Gravity.START or Gravity.CENTER_VERTICAL)
        )
        addView(
            button("→", KeyEvent.KEYCODE_DPAD_RIGHT),
            FrameLayout.LayoutParams(dp(54), dp(54), Gravity.END or Gravity.CENTER_VERTICAL)
        )
        addView(
            button("↓", KeyEvent.KEYCODE_DPAD_DOWN),
            FrameLayout.LayoutParams(dp(54), dp(54), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )
    }

    /**
     * A and B use the accent colour; X and Y use the plain one.
     */
    private fun actionPad() = FrameLayout(this).apply {
        addView(
            button("X", KeyEvent.KEYCODE_BUTTON_X),
            FrameLayout.LayoutParams(dp(58), dp(58), Gravity.TOP or Gravity.CENTER_HORIZONTAL)
        )
        addView(
            button("Y", KeyEvent.KEYCODE_BUTTON_Y),
            FrameLayout.LayoutParams(dp(58), dp(58), Gravity.START or Gravity.CENTER_VERTICAL)
        )
        addView(
            button("A", KeyEvent.KEYCODE_BUTTON_A, accent = true),
            FrameLayout.LayoutParams(dp(58), dp(58), Gravity.END or Gravity.CENTER_VERTICAL)
        )
        addView(
            button("B", KeyEvent.KEYCODE_BUTTON_B, accent = true),
            FrameLayout.LayoutParams(dp(58), dp(58), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        )
    }

    private fun button(label: String, key: Int, accent: Boolean = false) = TextView(this).apply {
        text = label
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 18f
        typeface = Typeface.DEFAULT_BOLD
        val base = if (accent) Color.rgb(229, 57, 53) else Color.rgb(40, 43, 49)
        // The base colour is rebuilt with its own alpha: 205 for accent buttons and 180 for the
        // rest.
        setBackgroundColor(Color.argb(if (accent) 205 else 180, Color.red(base), Color.green(base), Color.blue(base)))
        // Every event is consumed. Move events are ignored, so sliding a finger off keeps the key
        // held until UP or CANCEL. CANCEL also releases the key, so an interrupted gesture does
        // not leave it stuck down.
        setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    view.alpha = .65f
                    NativeLibrary.onGamePadEvent("Touchscreen", key, 1)
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    view.alpha = 1f
                    NativeLibrary.onGamePadEvent("Touchscreen", key, 0)
                    view.performClick()
                }
            }
            true
        }
    }

    private fun hideBars(root: View) {
        val controller = WindowInsetsControllerCompat(window, root)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Truncates rather than rounds. For example, at density 2.75, dp(58) is 159.5, which becomes
     * 159 pixels.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        // The same key is written by intent() and read in onCreate.
        private const val EXTRA_ROM_PATH = "rom_path"

        fun intent(context: Context, path: String): Intent =
            Intent(context, NativeAzaharActivity::class.java).putExtra(EXTRA_ROM_PATH, path)
    }
}
