/*
 * Builds the main-thread dispatcher around an asynchronous Handler on the main looper.
 * createMainHandler picks how to get that Handler based on the platform version.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlerFactory {

    @JvmField
    val mainDispatcher: MainDispatcherBase? = runCatching {
        HandlerContext(
            createMainHandler(
                Looper.getMainLooper(),
                true
            )
        )
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        return if (async) {
            // On API 28 and later, createAsync is called by reflection. Earlier versions try the
            // constructor that takes an async flag and fall back to a plain Handler if it isn't
            // there. Asynchronous messages aren't held back by synchronization barriers.
            if (Build.VERSION.SDK_INT >= 28) {
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                method.invoke(null, looper) as Handler
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null, true)
                } catch (ignored: NoSuchMethodException) {
                    Handler(looper)
                }
            }
        } else Handler(looper)
    }
}
