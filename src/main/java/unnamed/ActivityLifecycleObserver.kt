/*
 * Tracks whether a payment page is opening: onPayStart sets the flag, and the next resume of any
 * activity clears it. The clearing only happens once this object is registered as the
 * Application's activity lifecycle callbacks.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityLifecycleObserver : Application.ActivityLifecycleCallbacks {
    // Set while a payment page opens, until an activity resumes
    var isPaying = false
        private set

    fun onPayStart() {
        isPaying = true
    }

    override fun onActivityResumed(activity: Activity) {
        isPaying = false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
