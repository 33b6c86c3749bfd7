/*
 * A draggable pet that lives inside an activity's layout: it inflates a layout holding a Lottie
 * view and exposes its position, size and bounds through PetHost, so PetAnimHelper can drive the
 * animation. Dragging cancels the running animator, moves the view by raw-touch deltas clamped to
 * the screen, and lifting the finger restarts the animation. The parent's measured size is read
 * once, after layout, through a posted callback.
 */
package com.dalritro.pipi.wallpaper.pet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R

import unnamed.PetAnimHelper
import unnamed.PetHelper
import unnamed.PetHost

/**
 * 在Activity上显示的
 */
@SuppressLint("ClickableViewAccessibility")
class PetView4Act @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), PetHost {
    /**
     * Stays null until setPetBean is called; until then getLottieFileName returns an empty string.
     */
    private var petBean: PetBean? = null

    /**
     * Both stay 0 until the posted updateParentSize runs, so the border getters report 0 before
     * the first layout pass.
     */
    var parentWidth = 0
    var parentHeight = 0

    override fun getBorderWidth(): Int = parentWidth
    override fun getBorderHeight(): Int = parentHeight
    override fun getCurX() = x.toInt()
    override fun getCurY() = y.toInt()
    override fun getPetWidth(): Int = measuredWidth
    override fun getPetHeight(): Int = measuredHeight
    override fun getLottieView(): LottieAnimationView = findViewById(R.id.lottiePet)
    override fun getLottieFileName(lottie: PetAnimLottie): String {
        return if (petBean != null) {
            with(PetHelper) {
                myGetPetAssetsBaseName(petBean!!) + myGetPetLottieFileNameSuffix(lottie)
            }
        } else {
            ""
        }
    }

    fun setPetBean(bean: PetBean) {
        this.petBean = bean
        petAnimHelper.startAnim()
    }

    override fun setPosition(xi: Int, yi: Int) {
        x = xi.toFloat()
        y = yi.toFloat()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Hits are cached. A miss leaves the lambda through return null before getOrPut can store
     * anything, so a missing id is searched again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }
    }

    lateinit var lottieAnimationView: LottieAnimationView

    init {
        setBackgroundColor(Color.TRANSPARENT)
        LayoutInflater.from(context).inflate(R.layout.layout_pet_view_window, this)
        lottieAnimationView = findViewById(R.id.lottiePet)
        // Posting delays the read until the view is attached and the parent has been measured. The
        // parent must be a ViewGroup, or the cast in updateParentSize throws.
        post {
            updateParentSize(this@PetView4Act)
        }
    }

    private var lastTouchRawX = 0f
    private var lastTouchRawY = 0f
    var recordDownTime = 0L

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancelling stops the helper's animator from moving the view while the finger
                // drags it.
                petAnimHelper.getValueAnimator()?.cancel()
                recordDownTime = System.currentTimeMillis()
                lastTouchRawX = ev.rawX
                lastTouchRawY = ev.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val rawX = ev.rawX
                val rawY = ev.rawY
                // Raw coordinates are screen-based, so the deltas do not shift as the view itself
                // moves. For example, lastTouchRawX 100 and rawX 130 give deltaX 30, which moves x
                // from 50 to 80.
                val deltaX = rawX - lastTouchRawX
                val deltaY = rawY - lastTouchRawY
                lastTouchRawX = rawX
                lastTouchRawY = rawY

                var newX = x.toInt() + deltaX.toInt()
                var newY = y.toInt() + deltaY.toInt()
                // 限制 X 不超出屏幕
                if (newX < 0) newX = 0
                else if (newX > ScreenUtils.getScreenWidth() - measuredWidth) {
                    newX = ScreenUtils.getScreenWidth() - measuredWidth
                }
                // 限制 Y 不超出屏幕
                with(PetHelper) {
                    // Keeps y between the top offset and the screen height minus the bottom and
                    // extra bottom offsets.
                    if (newY < getScreenOffsets().getTopOffset()) newY = getScreenOffsets().getTopOffset()
                    else if (newY > ScreenUtils.getScreenHeight() - getScreenOffsets().getBottomOffset() - getScreenOffsets().getExtraBottomOffset()) {
                        newY = ScreenUtils.getScreenHeight() - getScreenOffsets().getBottomOffset() - getScreenOffsets().getExtraBottomOffset()
                    }
                }
                // 更新视图位置
                x = newX.toFloat()
                y = newY.toFloat()
            }

            MotionEvent.ACTION_UP -> {
                petAnimHelper.startAnim()
            }
        }
        // Returning true consumes the DOWN event, so the later MOVE and UP events keep arriving
        // here.
        return true
    }

    @JvmField
    var viewCache = mutableMapOf<Int, View>()
    var petAnimHelper: PetAnimHelper = PetAnimHelper(this)

    companion object {
        private fun updateParentSize(act: PetView4Act) {
            val parent = act.parent as ViewGroup
            act.apply {
                parentWidth = parent.measuredWidth
                parentHeight = parent.measuredHeight
            }
        }
    }

}
