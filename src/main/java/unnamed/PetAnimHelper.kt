/*
 * Runs a pet's endless wander: startAnim picks a random target and walks there over a 3 s
 * ValueAnimator, then idles for 2 s and calls itself again. Only the latest animator is stored,
 * and getValueAnimator exposes it so callers can end or cancel the current step.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import kotlin.random.Random

/** Walks the pet to random points inside the host's border, idling between walks. */
class PetAnimHelper(private val host: PetHost) {
    private var valueAnimator: ValueAnimator? = null

    fun getValueAnimator(): ValueAnimator? = valueAnimator

    fun startAnim() {
        valueAnimator?.cancel()
        val fromX = host.getCurX()
        val fromY = host.getCurY()
        // The bound plus one lets the far edge be reached: a border of 300 and a pet of 100 give
        // 0..200, and a pet wider than the border gets 0.
        val toX = Random.nextInt(maxOf(host.getBorderWidth() - host.getPetWidth(), 0) + 1)
        val toY = Random.nextInt(maxOf(host.getBorderHeight() - host.getPetHeight(), 0) + 1)
        play(PetAnimLottie.WALK, 3000) { play(PetAnimLottie.IDLE, 2000) { startAnim() } }.addUpdateListener {
            host.setPosition(fromX + ((toX - fromX) * it.animatedFraction).toInt(), fromY + ((toY - fromY) * it.animatedFraction).toInt())
        }
    }

    private fun play(lottie: PetAnimLottie, millis: Long, onDone: () -> Unit): ValueAnimator {
        val fileName = host.getLottieFileName(lottie)
        // An empty file name keeps the current Lottie animation, but the timing and chaining still
        // run.
        if (fileName.isNotEmpty()) host.getLottieView().apply {
            setAnimation(fileName)
            repeatCount = LottieDrawable.INFINITE
            playAnimation()
        }
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = millis
            valueAnimator = this
            addListener(object : AnimatorListenerAdapter() {
                // end() sets the fraction to 1, so ending a step runs onDone and starts the next
                // one.
                override fun onAnimationEnd(animation: Animator) {
                    // A cancelled animation ends short of the whole fraction
                    if (animatedFraction == 1f) onDone()
                }
            })
            start()
        }
    }
}
