/*
 * Builds pet asset names, with cat and WALK giving cat/ and walk.json. It also reports screen
 * offsets: the status bar height at the top, the navigation bar height at the bottom, and an extra
 * bottom fixed at 0.
 */
package unnamed

import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.pet.PetBean

object PetHelper : ContextHolder() {
    fun myGetPetAssetsBaseName(bean: PetBean): String = bean.name + "/"

    fun myGetPetLottieFileNameSuffix(lottie: PetAnimLottie): String = lottie.name.lowercase() + ".json"

    fun getScreenOffsets(): ScreenOffsets = ScreenOffsets

    object ScreenOffsets {
        fun getTopOffset(): Int = BarUtils.getStatusBarHeight()
        fun getBottomOffset(): Int = BarUtils.getNavBarHeight()
        fun getExtraBottomOffset(): Int = 0
    }
}
