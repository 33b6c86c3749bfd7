/*
 * Reads this app's version name and code, and the device's SDK level.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat

object AppInfoUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * PackageInfoCompat reads the long code where the SDK has one and the int code elsewhere.
     */
    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
