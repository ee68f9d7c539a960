package com.yy.appbase.permission.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.appbase.permission.AndPermission;
import com.yy.base.utils.ToastUtils;

/**
 * Checks and requests runtime permissions. A request goes through a headless fragment added to the
 * activity: it asks the system and gets onRequestPermissionsResult, which an activity of the app
 * would otherwise have to forward.
 */
public class PermissionHelperUtil {
    public static final String FRAGMENT_TAG = "PermissionHelperUtil";

    public static boolean hasPermission(Activity activity, String[] permissions) {
        return AndPermission.hasPermissions(activity, permissions);
    }

    /**
     * Also checks the app op behind each permission, which some systems turn off while the
     * permission itself stays granted.
     */
    public static boolean hasPermissioWithDoubleCheck(Activity activity, String... permissions) {
        if (!AndPermission.hasPermissions(activity, permissions)) {
            return false;
        }
        // AppOpsManager.permissionToOp exists only from API 23, so below it the plain permission
        // check decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        for (String permission : permissions) {
            // A permission without an app op maps to null, and the plain check alone decides it.
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null && ops != null && ops.checkOpNoThrow(op, Process.myUid(), activity.getPackageName())
                    != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, String illustrateTip, String remindTip, String denyTip,
                                         String[] permissions, IPermissionListener listener) {
        requestPermission(activity, illustrateTip, remindTip, denyTip, permissions, false, listener);
    }

    /**
     * Answers at once when everything is granted. Otherwise toasts remindTip if the user refused
     * before (else illustrateTip), and asks the system. A refusal toasts denyTip, except for a
     * request that a has-permission check started (fromHasPermission). Empty tips are not shown.
     */
    public static void requestPermission(Activity activity, String illustrateTip, String remindTip, String denyTip,
                                         String[] permissions, boolean fromHasPermission,
                                         IPermissionListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        // An empty denyTip is never shown, so a refusal in a has-permission request stays silent.
        fragment.mDenyTip = fromHasPermission ? "" : denyTip;
        fragment.mListener = listener;
        // When everything is granted already, the listener is called before this method returns
        // and no fragment is added.
        if (hasPermission(activity, permissions)) {
            fragment.onResult(true, activity);
            return;
        }
        // Below API 23 permissions are granted at install, so a missing one cannot be asked for at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            fragment.onResult(false, activity);
            return;
        }
        boolean refusedBefore = false;
        for (String permission : permissions) {
            // This is true for a permission the user refused without choosing never to be asked
            // again; any one such permission selects remindTip.
            refusedBefore |= activity.shouldShowRequestPermissionRationale(permission);
        }
        showTip(activity, refusedBefore && !TextUtils.isEmpty(remindTip) ? remindTip : illustrateTip);
        // commitAllowingStateLoss lets the request go ahead even after onSaveInstanceState. The
        // fragment then asks the system in onCreate.
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static void showTip(Context context, String tip) {
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showToast(context, tip, Toast.LENGTH_LONG);
        }
    }

    public static class PermissionFragment extends Fragment {
        private String[] mPermissions;
        private String mDenyTip;
        private IPermissionListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining keeps the fields and the listener across a configuration change, so the
            // answer still reaches the caller.
            setRetainInstance(true);
            if (mPermissions == null) {
                // Re-created after the process died: nobody waits for this answer.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (savedInstanceState == null) {
                // Asked only on first creation. The fixed request code suffices because each
                // fragment makes one request.
                requestPermissions(mPermissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty grantResults, as from an interrupted request, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Read before the removal; once the fragment is detached, getActivity returns null.
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            onResult(granted, activity);
        }

        private void onResult(boolean granted, Context context) {
            // The deny tip is toasted before the listener hears of the refusal.
            if (!granted) {
                showTip(context, mDenyTip);
            }
            if (mListener != null) {
                if (granted) {
                    mListener.onPermissionGranted(mPermissions);
                } else {
                    mListener.onPermissionDenied(mPermissions);
                }
            }
        }
    }
}
