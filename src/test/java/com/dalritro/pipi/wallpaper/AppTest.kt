/*
 * Robolectric tests for app startup, request headers, the payment flow and the pet view, run
 * against a loopback LocalServer that the tests install as NetworkConfig's hosts. Posted replies
 * and delayed main-thread work run only when idleFor advances the main looper.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import android.view.MotionEvent
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.pet.*
import com.dalritro.pipi.wallpaper.vip.bean.*
import com.polestar.core.adcore.core.SceneAdSdk
import com.polestar.core.base.services.function.FunctionInnerBuy
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.*
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import unnamed.*

fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

/**
 * Advances the main looper's clock by millis, running the tasks that fall due, such as
 * HttpHelper's posted replies.
 */
fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

// A server on 127.0.0.1, set in NetworkConfig, that keeps the requests
class LocalServer(primary: Boolean = true) {
    // Each entry pairs the X-Headers value, null when absent, with the request body.
    private val requests = LinkedBlockingQueue<Pair<String?, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        server.createContext("/") {
            requests += it.requestHeaders.getFirst(HttpHelper.HEADERS) to it.requestBody.reader().readText()
            // Length 2 matches the body {}, which HttpHelper parses as an empty JSON object.
            it.sendResponseHeaders(200, 2)
            it.responseBody.use { out -> out.write("{}".toByteArray()) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        // With primary false, the primary host is loopback port 1, where connections are normally
        // refused, so a post reaches this server only through HttpHelper's backup-host fallback.
        val hosts = NetworkConfig.Builder().setPrimaryHost(if (primary) url else "http://127.0.0.1:1").setBackupHost(url)
        // Each new LocalServer replaces NetworkManager's config, so later posts go to it.
        NetworkManager.init(RuntimeEnvironment.getApplication(), hosts.build())
    }

    fun take(millis: Long = 5000) = requests.poll(millis, TimeUnit.MILLISECONDS)

    fun stop() = server.stop(0)
}

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The application's onCreate has already run when the test starts; the last steps show that
     * resuming a new activity clears the paying flag set by onPayStart.
     */
    @Test
    fun startRunsEveryInit() {
        assertSame(app, MainApplication.instance)
        assertSame(app, NetworkManager.getContext())
        assertEquals(1, NetworkManager.config.mode)
        assertTrue(AppStateManager.isReady())
        ActivityLifecycleObserver.onPayStart()
        newActivity()
        assertFalse(ActivityLifecycleObserver.isPaying)
    }

    /**
     * A post whose primary host fails still carries the provider's headers to the backup. Once
     * AppStateManager is forced back to state 0, the provider gives null.
     */
    @Test
    fun headersGoWithRequestsOnceReady() {
        val provider = HeaderManager.provider!!
        val server = LocalServer(primary = false)
        HttpHelper.post("", JSONObject(), null)
        assertEquals(provider.getHeaders().toString(), server.take()!!.first)
        server.stop()
        // A Kotlin object's private property is a static field on its class, so setInt takes a
        // null receiver.
        AppStateManager::class.java.getDeclaredField("state").apply { isAccessible = true }.setInt(null, 0)
        assertNull(provider.getHeaders())
    }

    /**
     * Reports the only running process as this pid under a ":remote" name. Running onCreate again
     * then sets neither the instance nor NetworkManager's config.
     */
    @Test
    fun otherProcessRunsNoInit() {
        val config = NetworkManager.config
        MainApplication.instance = null
        val other = ActivityManager.RunningAppProcessInfo(app.packageName + ":remote", Process.myPid(), null)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(other))
        app.onCreate()
        assertNull(MainApplication.instance)
        assertSame(config, NetworkManager.config)
    }
}

@RunWith(RobolectricTestRunner::class)
class PayManagerTest {
    private val server = LocalServer()
    private val results = mutableListOf<Int>()
    /**
     * Successes are recorded as 100 plus the result and failures as the error, so one list keeps
     * both in order.
     */
    private val callback = object : ActionCallback<Int, Int> {
        override fun onSuccess(result: Int) { results += 100 + result }
        override fun onFail(error: Int) { results += error }
    }

    @After
    fun stop() {
        server.stop()
        // Puts back the default FunctionInnerBuy, which answers every order unpaid, after tests
        // that override it.
        SceneAdSdk.innerBuy = FunctionInnerBuy()
    }

    private fun pay(discounts: List<VipRealBean> = listOf(VipRealBean("d1", 7))) =
        PayManager.startPay(newActivity(), VipProductBean("Gold", "9.9", "g1", discounts), callback, helper = null)

    // The dialog shows the product, and the button closes it
    private fun click(button: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Gold", dialog.findViewById<TextView>(R.id.tvGoodsName).text)
        dialog.findViewById<TextView>(button).performClick()
        assertFalse(dialog.isShowing)
    }

    /**
     * Orders come back unpaid by default, so the failure popup appears. Retry shows a toast once
     * the looper runs, and the two attempts end in errors 3 and then 4.
     */
    @Test
    fun unpaidRetryFailsWithToastAndCancelFails() {
        pay()
        click(R.id.btnRetry)
        idleFor(10)
        assertNotNull(ShadowToast.getLatestToast())
        pay()
        click(R.id.btnCancel)
        assertEquals(listOf(3, 4), results)
    }

    @Test
    fun paidOrderIsUploadedAndLoginRefreshed() {
        val ordered = mutableListOf<String>()
        SceneAdSdk.innerBuy = object : FunctionInnerBuy() {
            override fun orderWithCommodity(config: OrderConfig, onPaid: (PaidResult) -> Unit, onFailed: (FailedResult) -> Unit) {
                ordered += config.commodityID
                onPaid(PaidResult("1"))
            }
        }
        pay()
        // A paid order makes two posts from separate threads, so their arrival order can vary and
        // the expected body is looked for in both.
        val bodies = listOf(server.take()!!.second, server.take()!!.second)
        assertTrue(JSONObject().put("", "9.9").put("", "d1").put("", "7").toString() in bodies)
        click(R.id.btnOk)
        assertEquals(listOf(100), results)
        // A second of main-looper time sends one more delayed request, the login refresh the test
        // name points to.
        idleFor(1000)
        assertNotNull(server.take())
        // With no discounts, the product's own id g1 is ordered. Cancelling PayManager's pending
        // messages stops its delayed follow-up, so after the two order posts nothing arrives
        // within 500 ms.
        pay(emptyList())
        PayManager.cancelPendingMessages()
        idleFor(1000)
        assertEquals(listOf("d1", "g1"), ordered)
        repeat(2) { server.take() }
        assertNull(server.take(500))
    }

    /**
     * The first setCallback starts a countdown that ticks each second from 29:59 in real time. A
     * second call, with countdownSeconds at 100, does not restart it at 29:59, so the count stays
     * at or below 100.
     */
    @Test
    fun countdownStartsOnlyTheFirstTime() {
        val ticks = LinkedBlockingQueue<String>()
        val resultCallback = object : PayManager.ResultCallback {
            override fun onResult(success: String, error: String) { ticks += "$success:$error" }
        }
        PayManager.setCallback(resultCallback)
        assertEquals("29:59", ticks.poll(3, TimeUnit.SECONDS))
        assertEquals("29:58", ticks.poll(3, TimeUnit.SECONDS))
        PayManager.countdownSeconds = 100
        PayManager.setCallback(resultCallback)
        assertTrue(PayManager.countdownSeconds <= 100)
        PayManager.countdownSeconds = 0
    }
}

@RunWith(RobolectricTestRunner::class)
class PetView4ActTest {
    private val activity = newActivity()
    private val pet = PetView4Act(activity)

    /**
     * Lays the pet out in a 300 by 400 parent and idles the looper so layout runs before the cat
     * pet is set.
     */
    init {
        val parent = FrameLayout(activity).apply { addView(pet, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) }
        activity.setContentView(parent, LayoutParams(300, 400))
        idleFor(0)
        pet.setPetBean(PetBean("cat"))
    }

    private fun touch(action: Int, at: Float) = pet.onTouchEvent(MotionEvent.obtain(0, 0, action, at, at + 10, 0))

    /**
     * Checks the parent size the pet records, its view cache, and that the walk file loads from
     * assets. It also checks that ten ended steps keep the pet inside the parent at more than one
     * x.
     */
    @Test
    fun showsPetAndWandersInsideParent() {
        assertEquals(300, pet.parentWidth)
        assertEquals(400, pet.parentHeight)
        assertSame(pet.lottieAnimationView, pet.findCachedViewById(R.id.lottiePet))
        assertNull(pet.findCachedViewById(R.id.btnOk))
        pet.clearViewCache()
        assertTrue(pet.viewCache.isEmpty())
        assertNotNull(LottieCompositionFactory.fromAssetSync(activity, pet.getLottieFileName(PetAnimLottie.WALK)).value)
        // Steps by hand: Robolectric would run the endless walk at once
        val xs = mutableSetOf<Float>()
        repeat(10) {
            // end() finishes the step at fraction 1, which chains to the next step and so stores a
            // new animator.
            pet.petAnimHelper.getValueAnimator()!!.end()
            assertTrue(pet.x in 0f..300f - pet.measuredWidth && pet.y in 0f..400f - pet.measuredHeight)
            xs += pet.x
        }
        assertTrue(xs.size > 1)
    }

    /**
     * A press stops the walk, moves follow the finger's delta, and release starts the walk again.
     * The pet is clamped to the screen, not the parent: 0 at the left, the status bar height at
     * the top, and the screen width less the pet width at the right.
     */
    @Test
    fun dragIsClampedToTheScreen() {
        val offsets = PetHelper.getScreenOffsets()
        touch(MotionEvent.ACTION_DOWN, 100f)
        assertFalse(pet.petAnimHelper.getValueAnimator()!!.isRunning)
        touch(MotionEvent.ACTION_MOVE, 150f)
        assertEquals(50f, pet.x)
        assertEquals(50f, pet.y)
        touch(MotionEvent.ACTION_MOVE, -9000f)
        assertEquals(0f, pet.x)
        assertEquals(offsets.getTopOffset().toFloat(), pet.y)
        touch(MotionEvent.ACTION_MOVE, 9000f)
        assertEquals(ScreenUtils.getScreenWidth() - pet.measuredWidth.toFloat(), pet.x)
        // Unlike x, the bottom limit subtracts both bottom offsets but no pet height.
        assertEquals(ScreenUtils.getScreenHeight() - offsets.getBottomOffset() - offsets.getExtraBottomOffset().toFloat(), pet.y)
        touch(MotionEvent.ACTION_UP, 9000f)
        assertTrue(pet.petAnimHelper.getValueAnimator()!!.isRunning)
    }
}
