/*
 * Checks and requests Android runtime permissions for location, storage, camera, audio recording
 * and contacts, plus the draw-over-other-apps permission. Runtime permission checks and prompts go
 * through PermissionHelperUtil, with explanation and denial texts taken from string resources. The
 * location and contact flows keep two kinds of state: a persisted SettingFlags flag remembering
 * whether the explanation tip was already shown, and a plain static "dialog showing" flag that
 * stops a second prompt from starting while one is pending; each prompt's listener clears that
 * flag. Overlay permission on vivo devices is read from vendor content providers, and the settings
 * screen is opened through a vendor intent before falling back to the standard overlay settings
 * page.
 */
package com.yy.appbase.permission.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.yy.appbase.R;
import com.yy.appbase.permission.AndPermission;
import com.yy.appbase.permission.Permission;
import com.yy.appbase.permission.SettingService;
import com.yy.appbase.ui.dialog.OkCancelDialog;
import com.yy.appbase.ui.dialog.OkCancelDialogListener;
import com.yy.base.env.RuntimeContext;
import com.yy.base.logger.MLog;
import com.yy.base.utils.NotificationsUtils;
import com.yy.base.utils.ResourceUtils;
import com.yy.base.utils.SettingFlags;
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager;

/**
 * Holds only static helpers and static state, so every caller in the process shares the same
 * location and contact "showing" flags.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";

    public static boolean hasContactUserTipShow() {
        return SettingFlags.getBoolean("show_contacts_use_tips", false);
    }

    /**
     * Inside the party SDK the location tip always counts as already shown, so request flows there
     * skip the explanation text.
     */
    public static boolean hasLocationTipShow() {
        return RuntimeContext.isHagoPartySdk() ||
                SettingFlags.getBoolean("show_location_tips", false);
    }

    /**
     * 是否显示过测验获取联系人权限的提示
     *
     * @return boolean
     */
    public static boolean hasQuizContactUserTipShow() {
        return SettingFlags.getBoolean("show_quiz_contacts_use_tips", false);
    }

    /**
     * 是否显示定位权限提示弹框
     */
    private static boolean sLocationTipsDialogShowing = false;

    /**
     * 是否拥有定位权限，不引导权限申请
     *
     * @param activity Activity
     * @return 是否含有权限
     */
    public static boolean hasLocationPermissionNotRequest(Activity activity) {
        return hasLocationPermissionInner(activity);
    }

    /**
     * 是否拥有定位权限，无权限时自动引导权限申请
     *
     * @param activity Activity
     * @return 是否含有权限
     */
    public static boolean hasLocationPermission(Activity activity) {
        // In the party SDK this always reports no permission and never starts a prompt, regardless
        // of the real grant state.
        if (RuntimeContext.isHagoPartySdk()) {
            return false;
        }
        // From API 23 the answer is a plain check and no prompt is started here; the tip and
        // prompt logic below runs only on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasLocationPermissionInner(activity);
        }
        // A prompt started by an earlier call is still pending, so this returns false rather than
        // stacking a second dialog.
        if (sLocationTipsDialogShowing) {
            return false;
        }
        // The flag is set before the tip check; the shown-tip branch clears it again before
        // returning, so only the prompt branch leaves it set until a listener callback.
        sLocationTipsDialogShowing = true;
        boolean hasShow = hasLocationTipShow();
        if (hasShow) {
            String[] permissions = Permission.Group.LOCATION;
            if (!MLog.isLogLevelAboveDebug()) {
                MLog.debug(TAG, "hasContactPermission");
            }
            sLocationTipsDialogShowing = false;
            return PermissionHelperUtil.hasPermission(activity, permissions);
        }
        // First-time path: shows the location explanation and requests the permission; the caller
        // gets false now and the real result arrives asynchronously.
        requestLocationPermissionInner(activity, new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permission) {
                sLocationTipsDialogShowing = false;
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permission) {
                sLocationTipsDialogShowing = false;
            }
        }, ResourceUtils.getString(R.string.permission_location_access_illustate), false);
        return false;
    }

    /**
     * 是否拥有定位权限，无权限时，不自动引导权限申请
     *
     * @param activity Activity
     * @return 是否含有权限
     */
    private static boolean hasLocationPermissionInner(Activity activity) {
        String[] permissions = Permission.Group.LOCATION;
        return PermissionHelperUtil.hasPermission(activity, permissions);
    }

    /**
     * 申请定位权限
     *
     * @param activity Activity
     */
    public static void requestLocationPermission(Activity activity, IPermissionListener listener, boolean forceRequest) {
        String[] permissions = Permission.Group.LOCATION;
        // This check can itself start a prompt on pre-23 devices when the tip has not been shown,
        // in which case it returns false and the branch below still runs.
        if (hasLocationPermission(activity)) {
            if (listener != null) {
                listener.onPermissionGranted(permissions);
            }
            return;
        }

        boolean hasShow = hasLocationTipShow();
        // After the tip has been shown once, the system prompt is only repeated when forceRequest
        // is true, and then without the explanation text; otherwise the listener is told the
        // permission is denied.
        if (hasShow) {
            if (forceRequest) {
                requestLocationPermissionInner(activity, listener, "", false);
            } else {
                if (listener != null) {
                    listener.onPermissionDenied(permissions);
                }

            }
        } else {
            // Tip not yet shown: request with the location explanation text; the inner method
            // records the tip as shown.
            requestLocationPermissionInner(activity, listener,
                    ResourceUtils.getString(R.string.permission_location_access_illustate), false);
        }
    }

    /**
     * Variant that lets the caller supply the explanation text; unlike the other request paths it
     * goes straight to PermissionHelperUtil and does not set the persisted location-tip flag.
     */
    public static void requestLocationPermission(Activity activity, IPermissionListener listener, final String illustateTip) {
        String[] permissions = Permission.Group.LOCATION;
        if (hasLocationPermission(activity)) {
            if (listener != null) {
                listener.onPermissionGranted(permissions);
            }
        } else {
            String remindTip = "";
            String denyTip = ResourceUtils.getString(R.string.permission_location_settting_instructions);
            PermissionHelperUtil.requestPermission(activity, illustateTip, remindTip, denyTip, permissions, false, listener);
        }
    }

    /**
     * 申请定位权限
     *
     * @param activity Activity
     */
    private static void requestLocationPermissionInner(Activity activity, IPermissionListener listener,
                                                       final String illustateTip, boolean fromHasPermission) {
        MLog.info(TAG, "checkLocationPermission");
        // The tip is marked as shown before the request starts, so every later check through
        // hasLocationTipShow skips the explanation even if this prompt is dismissed.
        SettingFlags.setBoolean("show_location_tips", true);

        String[] permissions = Permission.Group.LOCATION;
        String remindTip = "";
        String denyTip = ResourceUtils.getString(R.string.permission_location_settting_instructions);
            PermissionHelperUtil.requestPermission(activity, illustateTip,remindTip, denyTip, permissions, fromHasPermission, listener);

        MLog.info(TAG, "checkLocationPermission end");
    }

    //检查存储权限
    public static void checkStoragePermission(final Activity activity, final IPermissionListener listener) {
        MLog.info(TAG, "checkStoragePermission");
        String[] permissions = Permission.Group.STORAGE;
        String remindTip = "";

        String denyTip = ResourceUtils.getString(R.string.permission_storage_setting_instructions);
        // Uses the overload without the fromHasPermission argument and shows neither an
        // explanation nor a remind text; only the denial text is passed.
        PermissionHelperUtil.requestPermission(activity, "", remindTip, denyTip, permissions, listener);
        MLog.info(TAG, "checkStoragePermission end");
    }

    //没有存储权限显示提升弹框
    public static void showStorageRemindDialog(final Activity activity, final IPermissionListener listener) {
        // Shows a prompt suggesting storage access: OK runs the storage request with the same
        // listener, while the cancel button or a back-press cancel finishes the whole activity.
        DialogLinkManager dialogLinkManager = new DialogLinkManager(activity);
        OkCancelDialog tipsDialog = new OkCancelDialog(ResourceUtils.getString(R.string.permission_storage_access_suggestion),
                ResourceUtils.getString(R.string.contact_dialog_ok), ResourceUtils.getString(R.string.contact_dialog_cancel),
                true, false, new OkCancelDialogListener() {
            @Override
            public void onCancel() {
                activity.finish();
            }

            @Override
            public void onOk() {
                checkStoragePermission(activity, listener);
            }
        });
        // Cancelling by back-press or outside touch goes through this separate listener, so it
        // must also finish the activity to match the cancel button.
        tipsDialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        dialogLinkManager.showDialog(tipsDialog);
    }

    /**
     * 申请相机权限
     *
     * @param activity Activity
     */
    public static void requestCameraPermission(final Activity activity, IPermissionListener listener) {
        MLog.info(TAG, "checkCameraPermission");
        String[] permissions = Permission.Group.CAMERA;
        String remindTip = ResourceUtils.getString(R.string.permission_camera_access_instructions);
        // The denial text is read through the activity rather than ResourceUtils, so a null
        // activity fails here before any request is made.
        String denyTip = activity.getString(R.string.toast_no_camera_permission);
        PermissionHelperUtil.requestPermission(activity, "", remindTip, denyTip, permissions, listener);
        MLog.info(TAG, "checkCameraPermission end");
    }

    /**
     * 申请相机、存储权限
     *
     * @param activity Activity
     */
    public static void requestStoreAndCameraPermission(final Activity activity, IPermissionListener listener) {
        MLog.info(TAG, "requestStoreAndCameraPermission");
        // Built as an explicit array instead of a predefined group so camera, read-storage and
        // write-storage are requested together in one prompt; the camera texts are reused for the
        // whole set.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String remindTip = ResourceUtils.getString(R.string.permission_camera_access_instructions);
        String denyTip = activity.getString(R.string.toast_no_camera_permission);
        PermissionHelperUtil.requestPermission(activity, "", remindTip, denyTip, permissions, listener);
        MLog.info(TAG, "requestStoreAndCameraPermission end");
    }

    /**
     * 是否有相机权限
     *
     * @param activity Activity
     * @return 是否有相机权限
     */
    public static boolean hasCameraPermission(Activity activity) {
        // Pure check: logs and queries the camera group without starting any prompt.
        MLog.info(TAG, "hasCameraPermission");
        String[] permissions = Permission.Group.CAMERA;
        return PermissionHelperUtil.hasPermission(activity, permissions);
    }

    /**
     * 申请录音权限
     *
     * @param activity 不为空
     * @param listener 回调Listener
     */
    public static void requestRecordAudioPermission(Activity activity, IPermissionListener listener) {
        MLog.info(TAG, "checkRecordAudioPermission");
        String[] permissions = Permission.Group.RECORD_AUDIO;
        // The remind text explains why audio recording is needed, while the deny text points the
        // user to system settings after a refusal.
        String remindTip = ResourceUtils.getString(R.string.permissionhelper_record_audio_access_instructions);

        String denyTip = ResourceUtils.getString(R.string.permission_record_audio_setting_instructions);
        PermissionHelperUtil.requestPermission(activity, "", remindTip, denyTip, permissions, listener);
        MLog.info(TAG, "checkRecordAudioPermission end");
    }

    /**
     * 申请录音权限
     *
     * @param activity  不为空
     * @param remindTip 提示信息
     * @param listener  回调Listener
     */
    public static void requestRecordAudioPermission(Activity activity, String remindTip, IPermissionListener listener) {
        MLog.info(TAG, "checkRecordAudioPermission");
        String[] permissions = Permission.Group.RECORD_AUDIO;

        String denyTip = ResourceUtils.getString(R.string.permission_record_audio_setting_instructions);
        PermissionHelperUtil.requestPermission(activity, "", remindTip, denyTip, permissions, listener);
        MLog.info(TAG, "checkRecordAudioPermission end");
    }

    /**
     * 查询录音权限
     *
     * @param activity 不为空
     * @return 是否有录音权限
     */
    public static boolean hasRecordAudioPermission(Activity activity) {
        // A null activity is treated as no permission instead of reaching the permission query.
        if (activity == null) {
            return false;
        }
        String[] permissions = Permission.Group.RECORD_AUDIO;
        // Uses the double-check variant, unlike the other checks here; the result is logged
        // together with device brand and model.
        boolean hasPermission = PermissionHelperUtil.hasPermissioWithDoubleCheck(activity, permissions);

        MLog.info(TAG, "hasRecordAudioPermission %s %s", hasPermission ? "true" : "false", Build.BRAND + Build.DEVICE);
        return hasPermission;
    }

    /**
     * 是否拥有通讯录权限，无权限时，不自动引导权限申请
     *
     * @param activity Activity
     * @return 是否含有权限
     */
    private static boolean hasContactPermissionInner(Activity activity) {
        // Pure check of the read-contacts group with logging; it never prompts.
        String[] permissions = Permission.Group.CONTACTS_READ;
        boolean result = PermissionHelperUtil.hasPermission(activity, permissions);
        MLog.info(TAG, "hasContactPermissionInner %s", result ? "true" : "false");
        return result;
    }

    /**
     * 是否显示contact权限提示弹框
     */
    private static boolean sContactTipsDialogShowing = false;

    /**
     * 是否拥有 contact 权限，无权限时自动引导权限申请
     *
     * @param activity Activity
     * @return 是否拥有权限
     */
    public static boolean hasContactPermission(Activity activity) {
        if (!MLog.isLogLevelAboveDebug()) {
            MLog.debug(TAG, "hasContactPermission");
        }
        // As with location, API 23 and above only check; the tip and prompt logic applies to older
        // releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return hasContactPermissionInner(activity);
        }
        if (sContactTipsDialogShowing) {
            return false;
        }
        // Unlike the location flow, the showing flag is set only when a prompt is actually about
        // to start, so the shown-tip branch simply reports the current grant.
        boolean hasShow = hasContactUserTipShow();
        if (hasShow) {
            String[] permissions = Permission.Group.CONTACTS_READ;
            sContactTipsDialogShowing = false;
            return PermissionHelperUtil.hasPermission(activity, permissions);
        }
        sContactTipsDialogShowing = true;
        String illustateTip = ResourceUtils.getString(R.string.contact_pemission_access_illustate);
        // Passes fromHasPermission as true, marking the request as coming from a check rather than
        // an explicit user request; both callbacks clear the pending flag.
        requestContactPermissionInner(activity, new IPermissionListener() {
            @Override
            public void onPermissionGranted(@NonNull String[] permission) {
                sContactTipsDialogShowing = false;
            }

            @Override
            public void onPermissionDenied(@NonNull String[] permission) {
                sContactTipsDialogShowing = false;
            }
        }, illustateTip, true);
        return false;
    }

    /**
     * 申请 contact 权限
     *
     * @param activity Activity
     * @param listener listener
     */
    public static void requestContactPermission(Activity activity, IPermissionListener listener) {
        String[] permissions = Permission.Group.CONTACTS_READ;

        boolean hasShow = hasContactUserTipShow();
        // A pending prompt counts the same as an already shown tip, so this goes through the check
        // path and does not show the explanation a second time.
        if (hasShow || sContactTipsDialogShowing) {
            if (hasContactPermission(activity)) {
                if (listener != null) {
                    listener.onPermissionGranted(permissions);
                }
            } else {
                // Tip already seen but permission missing: request again with no explanation text.
                requestContactPermissionInner(activity, listener, "", false);
            }
        } else {
            // First-time path: the request carries the contact explanation text.
            String illustateTip = ResourceUtils.getString(R.string.contact_pemission_access_illustate);
            requestContactPermissionInner(activity, listener, illustateTip, false);
        }
    }

    //============the quiz get contact permission relative methods==================

    /**
     * quiz get contact permission
     */
    public static void requestQuizContactPermission(Activity activity, IPermissionListener listener) {
        // Same decision flow as requestContactPermission, but it is keyed on the quiz-specific tip
        // flag and uses the quiz explanation text; it shares the contact pending flag and inner
        // request.
        String[] permissions = Permission.Group.CONTACTS_READ;
        boolean hasShow = hasQuizContactUserTipShow();
        // The check below goes through hasContactPermission, so on pre-23 devices it can start its
        // own prompt when the general contact tip has not been shown.
        if (hasShow || sContactTipsDialogShowing) {
            if (hasContactPermission(activity)) {
                if (listener != null) {
                    listener.onPermissionGranted(permissions);
                }
            } else {
                requestContactPermissionInner(activity, listener, "", false);
            }
        } else {
            String illustateTip = ResourceUtils.getString(R.string.summary_quiz_contact_permission);
            requestContactPermissionInner(activity, listener, illustateTip, false);
        }
    }

    /**
     * 申请通讯录权限
     *
     * @param activity Activity
     */
    private static void requestContactPermissionInner(Activity activity, IPermissionListener listener,
                                                      final String illustateTip, boolean fromHasPermission) {
        MLog.info(TAG, "checkContactPermission");
        String[] permissions = Permission.Group.CONTACTS_READ;
        String remindTip = "";

        // The denial text is fixed to the contact tips string for all callers; only the
        // explanation text varies.
        String denyTip = ResourceUtils.getString(R.string.contact_pemission_tips);
        PermissionHelperUtil.requestPermission(activity, illustateTip, remindTip, denyTip,
                permissions, fromHasPermission, listener);
    }

    @SuppressLint("NewApi")
    public static boolean checkNotificationPermission(Context context) {
        // Reads notification enablement through the application context rather than the passed
        // context.
        return NotificationsUtils.isNotificationEnabled(RuntimeContext.sApplicationContext);
    }

    public static boolean checkShortCutPermission(Activity activity) {
        // Checks the launcher install-shortcut permission by name with the double-check variant;
        // no prompt is shown.
        return PermissionHelperUtil.hasPermissioWithDoubleCheck(activity, "com.android.launcher.permission.INSTALL_SHORTCUT");
    }

    public static void actionToPermissionSetttingPager(Activity activity) {
        // Opens the permission settings screen for this app through the AndPermission setting
        // service; the call returns once the screen is launched and reports no result.
        SettingService settingService = AndPermission.permissionSetting(activity);
        settingService.execute();
    }

    public static boolean hasFloatWinPermission(Activity activity) {
        MLog.info(TAG, "hasFloatWinPermission");
        // Before API 23 overlay drawing needs no runtime grant, so the method falls through to
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MLog.info(TAG, "Build.VERSION_CODES$" + Build.VERSION.SDK_INT);
            if (filterVivoDevice()) {
                int vivoQueryResult = getVivoFloatPermissionStatus(activity);
                MLog.info(TAG, "query " + vivoQueryResult);
                // The vivo provider reports 0 for allowed and any other value, including the
                // default 1 when no row exists, counts as denied.
                if (vivoQueryResult == 0) {
                    // Funtouch has permission
                    MLog.info(TAG, "hasFloatWinPermission");
                    return true;
                } else {
                    return false;
                }
            } else {
                // Non-vivo devices, and vivo on API 28 and above, use the platform overlay check.
                return Settings.canDrawOverlays(activity);
            }
        }

        return true;
    }

    /**
     * 是否是vivo 系统手机 且 6.0 到 9.0 之前
     */
    public static boolean filterVivoDevice(){
        // Manufacturer is compared case-insensitively, and the range is API 23 up to but not
        // including 28, e.g. a vivo phone on API 26 matches while the same phone on API 28 does
        // not.
        if("vivo".equalsIgnoreCase(Build.MANUFACTURER)
            &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                &&  Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
            return true;
        }
        return false;
    }


    public static void gotoSetFloatWinPermission(Activity activity) {
        MLog.info(TAG, "gotoSetFloatWinPermission");
        // Does nothing below API 23. The vivo branch here tests only the manufacturer, not the
        // 23–27 range used by filterVivoDevice, so vivo phones on API 28+ also try the vendor
        // screen first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if ("vivo".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Falls back to the standard overlay settings page when the vendor screen cannot
                // be resolved.
                if (!gotoVivoFuntouchFloatWinSetting(activity)) {
                    gotoFloatWinSetting(activity);
                }
            } else {
                gotoFloatWinSetting(activity);
            }
        }
    }

    /**
     * 跳转到vivo Funtouch float win setting
     */
    private static boolean gotoVivoFuntouchFloatWinSetting(Activity activity) {
        MLog.info(TAG, "gotoVivoFuntouchFloatWinSetting");
        Intent intent = new Intent();
        // Targets the vendor permission manager package with its float-window action; whether it
        // opens depends on the device, hence the resolve check.
        intent.setPackage("com.vivo.permissionmanager");
        intent.setAction("com.iqoo.secure.FLOATWINDOWMANAGER");
        // Starting an intent that no activity handles would throw, so it is only started when it
        // resolves, and the return value tells the caller whether to fall back.
        if (isIntentAvailable(activity, intent)) {
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    private static boolean isIntentAvailable(Context context, Intent intent) {
        // A null result means no activity handles the intent, so starting it would throw.
        return context.getPackageManager().resolveActivity(intent, PackageManager.GET_RESOLVED_FILTER) != null;
    }

    /**
     * 跳转到float win setting
     */
    private static void gotoFloatWinSetting(Activity activity) {
        MLog.info(TAG, "gotoFloatWinSetting");
        try {
            // The package URI makes settings open this app's own overlay entry; request code 99 is
            // what the activity receives in onActivityResult when the user returns.
            activity.startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + RuntimeContext.sApplicationContext.getPackageName())),
                    99);
        } catch (Exception e) {
            e.printStackTrace();
            MLog.error(TAG, "open float win exception");
        }

    }

    // 获取vivo弹窗权限值
    /**
     * @param context
     * @return 0 有权限，1没有权限
     */
    public static int getVivoFloatPermissionStatus(Context context) {
        // Context is required because both the package name and the content resolver come from it.
        if (null == context)
            throw new IllegalArgumentException("context is null");

        String pkg = context.getPackageName();
        Uri uri = Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkg};
        // Queries the first vendor provider for the row whose package name matches this app.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Reads the first matching row's column by the name as written, closing the cursor
                // before returning the value.
                int currentmode = cursor.getInt(cursor.getColumnIndex("currentlmode"));
                cursor.close();
                return currentmode;
            }
            // No matching row in this provider: close the cursor and try the second vendor
            // provider.
            cursor.close();
            return getVivoFloatPermissionStatus2(context);
        } else {
            // A null cursor means this provider is unavailable on the device, so the second
            // provider is tried.
            return getVivoFloatPermissionStatus2(context);
        }
    }

    private static int getVivoFloatPermissionStatus2(Context context) {
        /** 默认禁止状态 */
        final int MODE_DISABLED = 1;

        String pkg = context.getPackageName();
        // 悬浮窗管理页面
        Uri uri = Uri
                .parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkg};
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            // Starts at disabled so that an empty result reports no permission rather than an
            // undefined value.
            int currentmode = MODE_DISABLED;

            if (cursor.moveToFirst()) {
                currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"));
                cursor.close();
                return currentmode;
            }
            cursor.close();
            return currentmode;
        } else {
            // With no provider available the status defaults to disabled, so hasFloatWinPermission
            // then returns false.
            return MODE_DISABLED;
        }
    }
}
