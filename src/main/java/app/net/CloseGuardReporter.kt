/*
 * Reaches dalvik.system.CloseGuard through reflection so that resource leaks can be reported
 * without a compile-time dependency. create() looks up get, open and warnIfOpen; if any lookup
 * fails, all three are null. open() returns a guard or null, and every reflective exception is
 * swallowed.
 */
package app.net

import java.lang.reflect.Method

class CloseGuardReporter(private val getMethod: Method?, private val openMethod: Method?, private val warnIfOpenMethod: Method?) {

	fun open(closer: String): Any? {
		getMethod?.let {
			try {
				val guard = getMethod.invoke(null);
				openMethod!!.invoke(guard, closer)
				return guard
			} catch (ignored: java.lang.Exception) {
			}
		}

		return null
	}

	fun warnIfOpen(closeGuard: Any?): Boolean {
		// True only when warnIfOpen was invoked without throwing; a null guard gives false.
		var reported = false;
		if (closeGuard != null) {
			try {
				warnIfOpenMethod!!.invoke(closeGuard)
				reported = true;
			} catch (ignored: java.lang.Exception) {
			}

		}

		return reported;
	}

	companion object {

		fun create() : CloseGuardReporter {
			var getMethod: Method?
			var openMethod: Method?
			var warnIfOpenMethod: Method?

			try {
				val closeGuardClass = Class.forName("dalvik.system.CloseGuard");
				getMethod = closeGuardClass.getMethod("get")
				openMethod = closeGuardClass.getMethod("open", String::class.java)
				warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
			} catch (ignored: java.lang.Exception) {
				getMethod = null
				openMethod = null
				warnIfOpenMethod = null
			}

			return CloseGuardReporter(getMethod, openMethod, warnIfOpenMethod)
		}

	}

}
