package start

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubbackend.StubBackend
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): the host's part of a start under Robolectric. Starts the stub backend, lets
 * Robolectric create the application class the manifest names, launches the manifest's launcher activity and
 * follows the steps of -Dsteps, separated by ';':
 *   tap:ID (a view by its id name)  type:ID=TEXT  back  wait:MS  shot:FILE.png
 * After the launch and after each step it prints the texts on screen. Without -Dsteps it does not run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartCommand {

    private val opened = ArrayList<ActivityController<out Activity>>()
    private val stopped = HashSet<ActivityController<out Activity>>()

    @Test
    fun start() {
        val steps = System.getProperty("steps")
        assumeTrue("no -Dsteps given", steps != null)
        StubBackend.start()
        // Robolectric's media player plays no file: it is told each track lasts five minutes.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300_000, 50) }
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = requireNotNull(app.packageManager.queryIntentActivities(launcher, 0).firstOrNull()) {
            "the manifest names no launcher activity"
        }.activityInfo
        println("== start: ${app.javaClass.name}, launcher ${info.name}")
        open(launcher.setClassName(app, info.name))
        settle(300)
        show("start")
        for (step in steps!!.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> find(arg).performClick()
                "type" -> (find(arg.substringBefore('=')) as EditText).setText(arg.substringAfter('='))
                "back" -> current().onBackPressed()
                "wait" -> settle(arg.toLong())
                "shot" -> shot(File(arg))
                else -> throw IllegalArgumentException("unknown step $step")
            }
            settle(100)
            show(step)
        }
    }

    /** Opens the activity [intent] names; as on Android, the one it covers pauses first and stops once it shows. */
    private fun open(intent: Intent) {
        // An activity of another app (a browser, the system's permission dialog) is not opened here.
        val component = intent.component?.takeIf { it.packageName == RuntimeEnvironment.getApplication().packageName }
            ?: return println("== not opened (not this app's): $intent")
        val cls = Class.forName(component.className).asSubclass(Activity::class.java)
        val below = top()?.takeIf { it !in stopped }
        below?.pause()
        opened.add(Robolectric.buildActivity(cls, intent).setup())
        below?.stop()?.also { stopped.add(it) }
    }

    /** Destroys [finished]; as on Android, the activity it uncovers restarts (restart starts it too) and resumes first. */
    private fun close(finished: ActivityController<out Activity>) {
        val covered = stopped.remove(finished)
        if (!covered) finished.pause()
        top()?.takeIf { stopped.remove(it) }?.restart()?.resume()
        if (!covered) finished.stop()
        finished.destroy()
    }

    private fun top(): ActivityController<out Activity>? = opened.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }

    private fun current(): Activity = top()!!.get()

    /** Runs the main looper for [ms] (clock and real time both), opening the activities that were started, then closing the finished ones. */
    private fun settle(ms: Long) {
        var left = ms
        do {
            val slice = minOf(left, 50L)
            Thread.sleep(slice)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice))
            left -= slice
            for (controller in ArrayList(opened)) {
                val next = shadowOf(controller.get()).nextStartedActivity ?: continue
                open(next)
            }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) open(next)
            opened.filter { it.get().isFinishing && !it.get().isDestroyed }.reversed().forEach { close(it) }
        } while (left > 0)
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun root(): View = dialog()?.window?.decorView ?: current().window.decorView

    private fun find(idName: String): View {
        val activity = current()
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        // Pages of the dynamic configuration have no id names: their views are found by their text.
        if (id == 0) return withText(root(), idName) ?: throw IllegalStateException("no id or text $idName on screen")
        return root().findViewById(id) ?: activity.window.decorView.findViewById(id)
            ?: throw IllegalStateException("no view $idName on screen")
    }

    private fun withText(view: View, text: String): View? = when {
        view.isShown && view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun show(step: String) {
        val texts = ArrayList<String>()
        collect(current().window.decorView, texts)
        dialog()?.let { collect(it.window!!.decorView, texts) }
        println("== after $step: ${current().javaClass.simpleName}${if (dialog() != null) " + dialog" else ""}")
        texts.forEach { println("   $it") }
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val name = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
            out.add((if (name != null) "[$name] " else "") + view.text.toString().replace('\n', ' '))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    private fun shot(file: File) {
        val view = root()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.absoluteFile.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot ${file.absolutePath}")
    }
}
