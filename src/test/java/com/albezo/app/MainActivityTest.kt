/*
 * The tests open file requests with choose(), whose callback appends to got. They reply with
 * answer(), which takes started choosers in the order they were launched. Each test checks both
 * the chooser intent and the sequence of values the page receives.
 */
package com.albezo.app

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts MainActivity under Robolectric and drives the page's file input through its WebChromeClient.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own resumed activity and
     * an empty queue of started activities.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val web = activity.findViewById<WebView>(R.id.web)!!
    /**
     * Each entry is one callback delivery, in order; null means the page got no files.
     */
    private val got = mutableListOf<Array<Uri>?>()

    /**
     * Only the accept types vary; every request allows multiple selection and has capture turned
     * off.
     */
    private fun params(vararg types: String) = object : FileChooserParams() {
        override fun getMode() = MODE_OPEN_MULTIPLE
        override fun getAcceptTypes() = arrayOf(*types)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
    }

    /**
     * Returns onShowFileChooser's Boolean, which says whether the request was taken on.
     */
    private fun choose(vararg types: String) =
        shadowOf(web).webChromeClient!!.onShowFileChooser(web, ValueCallback { got += it }, params(*types))

    private fun answer(code: Int, data: Intent?) {
        // nextStartedActivityForResult removes the intent from the queue, so each answer goes to
        // the oldest unanswered chooser.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(chooser, code, data)
    }

    @Test
    fun startsAlbeZoAppAndLoadsTheSite() {
        assertTrue(activity.application is AlbeZoApp)
        assertEquals(BuildConfig.SITE_URL, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun picksOneFileManyFilesOrNone() {
        val one = Uri.parse("content://docs/1")
        val two = Uri.parse("content://docs/2")

        assertTrue(choose("application/pdf"))
        // peek leaves the chooser queued so answer() can still reply to it.
        val chooser = shadowOf(activity).peekNextStartedActivityForResult().intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.attach_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        answer(RESULT_OK, Intent().setData(one))

        choose("application/pdf")
        // Two URIs in clipData stand for a multi-select result; the expected list keeps their
        // order.
        answer(RESULT_OK, Intent().apply { clipData = ClipData.newRawUri(null, one).apply { addItem(ClipData.Item(two)) } })

        choose("application/pdf")
        answer(RESULT_CANCELED, null)

        assertEquals(listOf(listOf(one), listOf(one, two), null), got.map { it?.toList() })
    }

    @Test
    fun offersTheCameraForImagesAndReturnsItsPhoto() {
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "cam"; name = "Cam" } }
        // Registering a resolver for image capture makes a camera appear installed.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)

        choose("application/pdf")
        // This chooser is popped but never answered. The image request that follows replaces it,
        // which is why got starts with null.
        assertNull(shadowOf(activity).nextStartedActivityForResult.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))

        choose("image/*")
        val chooser = shadowOf(activity).peekNextStartedActivityForResult().intent
        val capture = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertTrue(photo.toString(), photo.toString().startsWith("content://com.albezo.app.fileprovider/attachments/"))
        // The result comes back with no data, yet the page is expected to receive the photo URI
        // made earlier.
        answer(RESULT_OK, null)

        assertArrayEquals(arrayOf(null, arrayOf(photo)), got.toTypedArray())
    }

    @Test
    fun aNewRequestOrAMissingChooserGivesThePageNull() {
        choose()
        // A second request before the first is answered gives the first callback null, while the
        // second stays pending.
        choose()
        assertEquals(listOf(null), got)

        // With this set, starting an activity that nothing resolves fails, so the chooser cannot
        // start.
        shadowOf(activity.application).checkActivities(true)
        assertFalse(choose())
        // Two more nulls arrive: one for the pending request that was replaced and one for the
        // request that could not start.
        assertEquals(listOf(null, null, null), got)
    }
}
