/*
 * What PetAnimHelper needs from the view it moves: sizes, current position, the Lottie view and
 * file names, and a position setter.
 */
package unnamed

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie

interface PetHost {
    fun getBorderWidth(): Int
    fun getBorderHeight(): Int
    fun getCurX(): Int
    fun getCurY(): Int
    fun getPetWidth(): Int
    fun getPetHeight(): Int
    fun getLottieView(): LottieAnimationView
    fun getLottieFileName(lottie: PetAnimLottie): String
    fun setPosition(xi: Int, yi: Int)
}
