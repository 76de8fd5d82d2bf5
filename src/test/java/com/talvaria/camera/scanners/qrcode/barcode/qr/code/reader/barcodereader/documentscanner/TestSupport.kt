package com.talvaria.camera.scanners.qrcode.barcode.qr.code.reader.barcodereader.documentscanner

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Builds, starts and shows an activity the way the system would. */
inline fun <reified T : Activity> launch(intent: Intent? = null): T =
    Robolectric.buildActivity(T::class.java, intent ?: Intent(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

/** Runs what the main looper has due, or what falls due within the given time. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** Asserts that the next screen this activity started is [cls], and returns its intent. */
fun Activity.assertOpened(cls: Class<*>): Intent {
    val next = nextStarted()
    assertEquals(cls.name, next?.component?.className)
    return next!!
}

fun grantStorageAndCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
    android.Manifest.permission.CAMERA,
    android.Manifest.permission.READ_EXTERNAL_STORAGE,
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun storage(path: String) = File(Environment.getExternalStorageDirectory(), path)

/** The texts of the rows a RecyclerView shows, each row's TextViews joined. */
fun RecyclerView.rowTexts(): List<String> {
    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 480, 2000)
    return (0 until childCount).map { texts(getChildAt(it)).joinToString(" ") }
}

fun texts(v: View): List<String> = when (v) {
    is TextView -> listOf(v.text.toString())
    is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** A picture made by the test (what a camera app would hand back). */
fun picture(width: Int = 120, height: Int = 80, color: Int = 0xFF3366CC.toInt()): Bitmap =
    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
