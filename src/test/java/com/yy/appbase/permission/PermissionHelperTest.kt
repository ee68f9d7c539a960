/*
 * Tests PermissionHelper against Robolectric's shadows. Each request is answered through answer(),
 * which reads the permission request the activity started for a result, grants it or not in the
 * shadow app, and sends the result back. Listener calls are gathered in heard in the order they
 * came, and toasts show which tip or refusal text the helper displayed. Later tests cover the
 * storage reminder dialog and float-window, shortcut and notification checks, including a Vivo
 * provider queried on Android O, plus the app settings page.
 */
package com.yy.appbase.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.yy.appbase.R
import com.yy.appbase.permission.helper.IPermissionListener
import com.yy.appbase.permission.helper.PermissionHelper
import com.yy.base.env.RuntimeContext
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: Activity
    /**
     * Each listener call is stored as "granted" or "denied" followed by the comma-joined
     * permission names, so a group shows up as one entry.
     */
    private val heard = ArrayList<String>()
    private val listener = object : IPermissionListener {
        override fun onPermissionGranted(permission: Array<String>) { heard += "granted " + permission.joinToString() }
        override fun onPermissionDenied(permission: Array<String>) { heard += "denied " + permission.joinToString() }
    }

    @Before
    fun setUp() {
        RuntimeContext.sApplicationContext = app
        // A new activity for each test, taken through setup() to the resumed state, so earlier
        // requests and results don't carry over.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun str(id: Int) = app.getString(id)
    /**
     * Runs the main looper's queued tasks, where the helper's requests and callbacks are posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Plays the system's permission screen: answers the pending request, granting it or not. */
    private fun answer(grant: Boolean): Array<String> {
        // Idling first lets a request the helper has posted reach the activity before it is read.
        idle()
        // Robolectric records requestPermissions as an activity started for a result, which holds
        // the asked names in EXTRA_REQUEST_PERMISSIONS_NAMES.
        val request = shadowOf(activity).nextStartedActivityForResult!!
        val names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting in the shadow app as well makes later has...Permission checks see the
        // permission as held.
        if (grant) shadowOf(app).grantPermissions(*names)
        val result = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                IntArray(names.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        // Sends the answer back to the activity as the result of that same request intent, with
        // one result code per name.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result)
        // Idles again so that listener calls and toasts made on the result have happened before
        // the caller asserts.
        idle()
        return names
    }

    @Test
    fun cameraIsAskedForAndGranted() {
        assertFalse(PermissionHelper.hasCameraPermission(activity))
        PermissionHelper.requestCameraPermission(activity, listener)
        // Only CAMERA is asked for.
        assertEquals(listOf(Manifest.permission.CAMERA), answer(true).toList())
        assertEquals(listOf("granted " + Manifest.permission.CAMERA), heard)
        assertTrue(PermissionHelper.hasCameraPermission(activity))
        PermissionHelper.requestCameraPermission(activity, listener)
        // Once the permission is held, a second request starts no system screen but still reports
        // granted, so the count reaches two.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(2, heard.count { it == "granted " + Manifest.permission.CAMERA })
    }

    @Test
    fun refusalsTellTheListenerAndToastTheDenyTip() {
        // tip is the toast expected before asking (null for none), and denyTip is the toast
        // expected after a refusal.
        class Case(val request: () -> Unit, val group: Array<String>, val tip: Int?, val denyTip: Int)
        val cases = listOf(
            Case({ PermissionHelper.checkStoragePermission(activity, listener) }, Permission.Group.STORAGE, null, R.string.permission_storage_setting_instructions),
            Case({ PermissionHelper.requestRecordAudioPermission(activity, listener) }, Permission.Group.RECORD_AUDIO, null, R.string.permission_record_audio_setting_instructions),
            Case({ PermissionHelper.requestContactPermission(activity, listener) }, Permission.Group.CONTACTS_READ, R.string.contact_pemission_access_illustate, R.string.contact_pemission_tips),
            Case({ PermissionHelper.requestQuizContactPermission(activity, listener) }, Permission.Group.CONTACTS_READ, R.string.summary_quiz_contact_permission, R.string.contact_pemission_tips),
            Case({ PermissionHelper.requestLocationPermission(activity, listener, false) }, Permission.Group.LOCATION, R.string.permission_location_access_illustate, R.string.permission_location_settting_instructions))
        for (c in cases) {
            heard.clear()
            // Clearing toasts makes a case with no tip read null, instead of the previous case's
            // refusal text.
            ShadowToast.reset()
            c.request()
            assertEquals(c.tip?.let { str(it) }, ShadowToast.getTextOfLatestToast())
            // The whole group is asked for at once, for example every name in
            // Permission.Group.STORAGE.
            assertEquals(c.group.toList(), answer(false).toList())
            assertEquals(listOf("denied " + c.group.joinToString()), heard)
            assertEquals(str(c.denyTip), ShadowToast.getTextOfLatestToast())
        }
        // a user who refused before is reminded why, before the system asks again
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true)
        PermissionHelper.requestRecordAudioPermission(activity, listener)
        assertEquals(str(R.string.permissionhelper_record_audio_access_instructions), ShadowToast.getTextOfLatestToast())
        answer(true)
        assertEquals("granted " + Manifest.permission.RECORD_AUDIO, heard.last())
    }

    @Test
    fun locationTipIsShownOnceThenOnlyAForcedRequestAsksAgain() {
        PermissionHelper.requestLocationPermission(activity, listener, false)
        answer(false)
        // The first refusal marks the location tip as shown.
        assertTrue(PermissionHelper.hasLocationTipShow())
        heard.clear()
        PermissionHelper.requestLocationPermission(activity, listener, false)
        idle()
        // After that, a request that is not forced opens no system screen and reports denied
        // straight away.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(listOf("denied " + Permission.Group.LOCATION.joinToString()), heard)
        // Passing true forces the request, so the system is asked again.
        PermissionHelper.requestLocationPermission(activity, listener, true)
        answer(true)
        assertEquals("granted " + Permission.Group.LOCATION.joinToString(), heard.last())
        // After the grant, hasLocationPermissionNotRequest returns true.
        assertTrue(PermissionHelper.hasLocationPermissionNotRequest(activity))
    }

    @Test
    fun storageRemindDialogGoesOnToTheRequestOrFinishesTheActivity() {
        fun show(): Dialog {
            PermissionHelper.showStorageRemindDialog(activity, listener)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            return dialog
        }
        fun texts(v: View): List<TextView> =
            if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull(v as? TextView)
        fun button(dialog: Dialog, text: Int) = texts(dialog.window!!.decorView).single { it is Button && it.text == str(text) }

        var dialog = show()
        assertTrue(texts(dialog.window!!.decorView).any { it.text == str(R.string.permission_storage_access_suggestion) })
        // OK closes the dialog and goes on to the storage request, which answer(true) then grants.
        button(dialog, R.string.contact_dialog_ok).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(Permission.Group.STORAGE.toList(), answer(true).toList())
        assertEquals(listOf("granted " + Permission.Group.STORAGE.joinToString()), heard)
        assertFalse(activity.isFinishing)

        dialog = show()
        // Pressing back finishes the activity; the idle lets anything the dialog posted run first.
        dialog.onBackPressed()
        idle()
        assertTrue(activity.isFinishing)

        // The previous activity is finishing, so the cancel case needs a new one.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        dialog = show()
        button(dialog, R.string.contact_dialog_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
    }

    class VivoProvider : ContentProvider() {
        /**
         * mode is the value the provider returns, and asked records the selection argument from
         * the last query.
         */
        companion object { var mode = 1; var asked: String? = null }
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, args: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("pkgname", "currentlmode")).apply { asked = args?.single(); addRow(arrayOf(asked, mode)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun platformChecksFloatWindowOnVivoAndTheSettingsPage() {
        // The result follows the overlay setting: false until canDrawOverlays is set to true.
        assertFalse(PermissionHelper.hasFloatWinPermission(activity))
        ShadowSettings.setCanDrawOverlays(true)
        assertTrue(PermissionHelper.hasFloatWinPermission(activity))

        val sdk = Build.VERSION.SDK_INT
        ShadowBuild.setManufacturer("vivo")
        try {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O)
            Robolectric.setupContentProvider(VivoProvider::class.java, "com.iqoo.secure.provider.secureprovider")
            // On Vivo with O, the provider's mode 1 gives false even though overlays are allowed,
            // and the query asks about the app's own package.
            assertFalse(PermissionHelper.hasFloatWinPermission(activity))
            assertEquals(app.packageName, VivoProvider.asked)
            VivoProvider.mode = 0
            // Mode 0 lets it through.
            assertTrue(PermissionHelper.hasFloatWinPermission(activity))
            ShadowSettings.setCanDrawOverlays(false)
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
            // On P, with the provider still at mode 0, turning the overlay setting off gives
            // false.
            assertFalse(PermissionHelper.hasFloatWinPermission(activity))
        } finally {
            // SDK_INT is a static shared by every later test, so it is put back even when an
            // assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        assertFalse(PermissionHelper.checkShortCutPermission(activity))
        shadowOf(app).grantPermissions("com.android.launcher.permission.INSTALL_SHORTCUT")
        // The shortcut check follows whether INSTALL_SHORTCUT is granted.
        assertTrue(PermissionHelper.checkShortCutPermission(activity))
        assertTrue(PermissionHelper.checkNotificationPermission(activity))
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        // The notification check follows the NotificationManager's enabled flag, which is true by
        // default.
        assertFalse(PermissionHelper.checkNotificationPermission(activity))

        PermissionHelper.actionToPermissionSetttingPager(activity)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings page is opened as the app-details screen for this package.
        assertEquals("package:" + app.packageName, settings.dataString)
    }
}
