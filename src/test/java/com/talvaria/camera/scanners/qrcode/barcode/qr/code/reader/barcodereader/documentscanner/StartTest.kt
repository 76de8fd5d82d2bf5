/*
 * Covers the launch path: the splash's delayed routing to the privacy policy or to home, its
 * handling of notification extras, and the application's foreground flag. The policy choice
 * persists in shared preferences, so the second half of the first test depends on the first half
 * having agreed.
 */
package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.content.Context
import android.content.Intent
import androidx.startup.InitializationProvider
import com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner.NewActvity.HomeActvity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunShowsThePolicyAndAgreeingOpensHome() {
        val splash = launch<splash>()
        // Nothing is started before the splash delay ends; the next 1000 ms reach 8 s, and on a
        // first run the policy screen opens.
        idle(7000)
        assertNull(splash.nextStarted())
        idle(1000)
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java,
            splash.assertOpened(PrivacyPolicyActivity::class.java)).setup().get()
        policy.click(R.id.btn_agree)
        policy.assertOpened(HomeActvity::class.java)
        // Agreeing stores agrementAsighned, which makes the next splash skip the policy.
        assertTrue(app.getSharedPreferences("my_shared_prefs", Context.MODE_PRIVATE).getBoolean("agrementAsighned", false))

        val again = launch<splash>()
        idle(8000)
        again.assertOpened(HomeActvity::class.java)
    }

    @Test
    fun notificationPayloadRestartsSplashOrOpensTheLink() {
        // A content_type of "self" restarts the splash and finishes the current one.
        val self = launch<splash>(Intent(app, splash::class.java).putExtra("content_type", "self"))
        self.assertOpened(splash::class.java)
        assertTrue(self.isFinishing)

        val link = launch<splash>(Intent(app, splash::class.java)
            .putExtra("content_type", "app").putExtra("appid", "https://example.org/app"))
        val view = link.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/app", view.dataString)
        assertTrue(link.isFinishing)
    }

    @Test
    fun lifeCycleFollowsTheForeground() {
        // Sets up the androidx startup provider so that its initializers run, as they would at
        // process start, before the flag is read.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        val lifeCycle = app as LifeCycle
        assertFalse(lifeCycle.app)
        val screen = Robolectric.buildActivity(TestBottomSheet::class.java).setup()
        assertTrue(lifeCycle.app)
        screen.pause().stop()
        // The stop reaches the flag only after looper time has passed, so 1000 ms are run before
        // checking.
        idle(1000)
        assertFalse(lifeCycle.app)
    }
}
