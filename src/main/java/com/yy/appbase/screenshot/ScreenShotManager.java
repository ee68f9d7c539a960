/*
 * Watches the system image tables for newly added screenshots and shows a floating ScreenShotView
 * on the window manager's extension layer. start registers one content observer each for the
 * internal and external image URIs, with callbacks on a looper-thread handler. Each change is
 * debounced by a delay. Then the newest row is queried and filtered by file age, filename keywords
 * and the last accepted path. A match is shown on the main thread, reported as a statistics event,
 * and hidden again after five seconds. stop unregisters the observers and removes the view, but
 * does nothing unless start created the observers first.
 */
package com.yy.appbase.screenshot;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.yy.base.env.RuntimeContext;
import com.yy.base.featurelog.FeatureLog;
import com.yy.base.logger.MLog;
import com.yy.base.taskexecutor.YYTaskExecutor;
import com.yy.framework.core.ui.AbstractWindowManager;
import com.yy.yylite.commonbase.hiido.HiidoEvent;
import com.yy.yylite.commonbase.hiido.HiidoStatis;

import java.lang.ref.WeakReference;

/**
 * ScreenShotManager
 */
public class ScreenShotManager implements ScreenShotView.OnPushLayoutAnimateListener {

    private Context mContext;
    /**
     * 1 is reported as the profile page and 2 as the room page; any other value sends no
     * statistics event.
     */
    private int mType;
    private long mUid;
    /**
     * Lowercased path of the last accepted screenshot, so the same file reported again by the
     * other observer or a later change is ignored.
     */
    private String mPreFileName = "";
    private AbstractWindowManager mWindowManager;
    private ScreenShotView mScreenShotView;
    //接口对外通知
    private IScreenShotListener mScreenShotListener;
    /**
     * When false, the view is still built but not added; the listener instead gets
     * onScreenShotImage(2, path).
     */
    private boolean isShowScreenShotView = true;

    //统计数据
    private static final String TYPE_PAGE_ROOM = "1";
    private static final String TYPE_PAGE_PROFILE = "2";
    private static final String FUNCTION_REPORT_FLOAT_SHOW = "report_float_show";
    private static final String FUNCTION_REPORT_FLOAT_BUT_CLICK = "report_float_but_click";
    private static final String KEY_PAGE_TYPE = "page_type";

    /**
     * How long the view stays up, in milliseconds, before mHideNotifyTask ends it.
     */
    private static final int MAX_TIME = 5 * 1000;

    /**
     * Delay between a change notification and the query, giving the file time to be written;
     * super-low-end phones switch to MAX_WAIT_TIME in start.
     */
    private static final int MIN_WAIT_TIME = 600;
    private static final int MAX_WAIT_TIME = 2000;
    private int mWaitFileChangeTime = MIN_WAIT_TIME;

    /**
     * Each new ScreenShotView is given the listener when it is created, so a later change only
     * reaches views created afterwards.
     */
    public void setScreenShotListener(IScreenShotListener screenShotListener) {
        mScreenShotListener = screenShotListener;
    }

    /**
     * Only stores values; nothing is observed until start is called.
     */
    public ScreenShotManager(Context context, long uid, int type, String roomId) {
        mContext = context;
        mType = type;
        mUid = uid;
        mRoomId = roomId;
    }

    /**
     * Uses uid 0.
     */
    public ScreenShotManager(Context context, int type, String roomId) {
        this(context, 0, type, roomId);
    }

    private String mRoomId = "";

    /**
     * 开始监听截图
     */
    public void start(AbstractWindowManager windowManager) {
        MLog.info("ScreenShotManager", "start");
        mWindowManager = windowManager;
        // stop sets the handler back to null, so a restart obtains a fresh one here.
        if (mHandler == null) {
            mHandler = YYTaskExecutor.getLooperThreadHandler();
        }
        if (mInternalObserver == null && mHandler != null && mContext != null) {
            mInternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler, mContext);
        }
        if (mExternalObserver == null && mHandler != null && mContext != null) {
            mExternalObserver = new MediaContentObserver(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler, mContext);
        }
        if (mContext == null) {
            FeatureLog.i("FTScreenShot", "context null");
        }
        if (mContext != null) {
            MLog.info("ScreenShotManager", "add listener");
            if (mInternalObserver != null) {
                // On Android O and above notifyForDescendants is true, so changes on item URIs
                // below the table URI are also delivered.
                mContext.getContentResolver().registerContentObserver(
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, isAboveAndroidO(), mInternalObserver);
            }
            if (mExternalObserver != null) {
                mContext.getContentResolver().registerContentObserver(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, isAboveAndroidO(), mExternalObserver);
            }
        }
        //低端机等待文件写入的时间更长
        if (RuntimeContext.isPhoneSuperLow()) {
            FeatureLog.i("FTScreenShot", "isPhoneSuperLow");
            mWaitFileChangeTime = MAX_WAIT_TIME;
        }
    }

    private void handleMediaContentChange(Uri contentUri, Context context) {
        realCheckChange(contentUri, context);
    }

    /**
     * Runs on the task executor after the debounce delay. It reads the path (DATA) and DATE_TAKEN
     * of the newest row by DATE_ADDED and hands them to handleMediaRowData. Any exception is only
     * logged, and the cursor is closed in finally.
     */
    private void realCheckChange(Uri contentUri, Context context) {
        Cursor cursor = null;
        try {
            FeatureLog.i("FTScreenShot", "handleMediaContentChange");
            // O and above pass the limit and sort order as Bundle query arguments; older versions
            // append "limit 1" to the sort clause instead.
            if (isAboveAndroidO()) {
                Bundle queryArgs = new Bundle();
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1);
                queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
                cursor = context.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
            }
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                // There are no media items.
                return;
            }
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            handleMediaRowData(data, dateTaken);
        } catch (Exception e) {
            FeatureLog.i("FTScreenShot", "handleMediaContentChange error:%s", e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 停止监听截图
     */
    public void stop() {
        // A null internal observer means start never registered anything, or stop already ran.
        if (mInternalObserver == null) {
            return;
        }
        MLog.info("ScreenShotManager", "stop");
        hideNotifyToast();
        if (mContext != null && mContext.getContentResolver() != null) {
            if (mInternalObserver != null && mExternalObserver != null) {
                // Pending delayed queries are cancelled before unregistering, so no query runs
                // after stop.
                mInternalObserver.removeRunnable();
                mExternalObserver.removeRunnable();
                MLog.info("ScreenShotManager", "remove listener");
                mContext.getContentResolver().unregisterContentObserver(mInternalObserver);
                mContext.getContentResolver().unregisterContentObserver(mExternalObserver);
            }
        }
        // Clearing these lets the next start build new observers.
        mHandler = null;
        mExternalObserver = null;
        mInternalObserver = null;

    }

    /**
     * Posted MAX_TIME after each shown view and cancelled by onExit; it asks the current view to
     * run its timeout exit.
     */
    private Runnable mHideNotifyTask = new Runnable() {
        @Override
        public void run() {
            if (mScreenShotView != null) {
                FeatureLog.i("FTScreenShot", "hideNotify");
                mScreenShotView.onTimeOutExit();
            }
        }
    };

    /**
     * Removes the view from the layer but keeps the mScreenShotView reference.
     */
    private void hideNotifyToast() {
        if (mScreenShotView != null && mWindowManager != null) {
            FeatureLog.i("FTScreenShot", "removeView");
            mWindowManager.removeExtLayerContent(mScreenShotView);

        }
    }

    /**
     * checkScreenShot runs on the worker thread and updates mPreFileName there; only the view work
     * is posted to the main thread. A null path makes checkScreenShot throw, which
     * realCheckChange's catch logs, so the empty check below only catches empty strings.
     */
    private void handleMediaRowData(final String data, long dateTaken) {
        if (mContext == null) {
            return;
        }
        if (checkScreenShot(data, dateTaken) ) {
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null) {
                        FeatureLog.i("FTScreenShot", "show context null");
                        return;
                    }
                    if (TextUtils.isEmpty(data)) {
                        FeatureLog.i("FTScreenShot", "show data null");
                        return;
                    }
                    // Foreground is checked again because the app may have gone to the background
                    // during the delay and the post.
                    if (RuntimeContext.sIsForeground) {
                        if (mWindowManager != null) {
                            FeatureLog.i("FTScreenShot", "show");
                            if (mType == 1) {
                                reportFloatShow(mRoomId, TYPE_PAGE_PROFILE);
                            } else if (mType == 2) {
                                reportFloatShow(mRoomId, TYPE_PAGE_ROOM);
                            }
                            // Removes any earlier view first, so only one is on screen at a time.
                            hideNotifyToast();
                            mScreenShotView = new ScreenShotView(mContext, data, mUid, mType, ScreenShotManager.this);
                            mScreenShotView.setScreenShotListener(mScreenShotListener);
                            if (isShowScreenShotView) {
                                mWindowManager.addExtLayerContent(mScreenShotView);
                            }else {
                                if (mScreenShotListener != null) {
                                    mScreenShotListener.onScreenShotImage(2, data);
                                }
                            }

                            // Removing then re-posting restarts the timer, so each new screenshot
                            // gets the full five seconds.
                            YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
                            YYTaskExecutor.postToMainThread(mHideNotifyTask, MAX_TIME);
                        }
                    } else {
                        FeatureLog.i("FTScreenShot", " handleMediaRowData not foreground");
                    }
                }
            });
        } else {
            FeatureLog.i("FTScreenShot", "error file:%s", data);
        }
    }

    /**
     * Matched as substrings of the lowercased path, so the ASCII entries must stay lowercase.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
            ,"截屏"
    };

    /**
     * A path is rejected if it equals the previous accepted one, or if DATE_TAKEN is positive and
     * more than 10 s in the past. For example, now=100000 and dateTaken=85000 gives 15000 > 10000,
     * so it is rejected. A zero or future dateTaken skips the age check. Otherwise the path must
     * contain a keyword; only then is it remembered in mPreFileName.
     */
    private boolean checkScreenShot(String data, long dateTaken) {
        data = data.toLowerCase();
        if (mPreFileName.equals(data)) {
            FeatureLog.i("FTScreenShot", "same file");
            return false;
        }
        long currentTime = System.currentTimeMillis();
        boolean timeError = false;
        //当前时间，大于截图图片的时间
        if (currentTime > dateTaken) {
            if (currentTime - dateTaken > 10000 && dateTaken > 0) {
                timeError = true;
            }
        }
        if (timeError) {
            FeatureLog.i("FTScreenShot", "time not right:%s, to large", (currentTime - dateTaken));
            return false;
        }
        for (String keyword: KEYWORDS) {
            if (data.contains(keyword)) {
                FeatureLog.i("FTScreenShot", "right file");
                mPreFileName = data;
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the view when it exits; removes it and cancels the pending timeout.
     */
    @Override
    public void onExit(View toastView) {
        FeatureLog.i("FTScreenShot", "onExit");
        hideNotifyToast();
        YYTaskExecutor.removeRunnableFromMainThread(mHideNotifyTask);
    }

    /**
     * Called by the view on its report button; records the click with the same type-to-page
     * mapping as the show event.
     */
    @Override
    public void onReportClick() {
        if (mType == 1) {
            reportFloatButClick(mRoomId, TYPE_PAGE_PROFILE);
        } else if (mType == 2) {
            reportFloatButClick(mRoomId, TYPE_PAGE_ROOM);
        }
    }

    /**
     * actionType 2 is what this class passes when the view is suppressed; onScreenShotImage
     * defaults to a no-op.
     */
    public interface IScreenShotListener {
        void onScreenShotSuccess(int actionType);
        default void onScreenShotImage(int actionType, String filePath) {
            //do nothing
        }
    }


    /**
     * Columns are looked up by name in realCheckChange, so their order here does not matter.
     */
    private static final String[] MEDIA_PROJECTIONS = new String[] {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };
    private MediaContentObserver mInternalObserver;
    private MediaContentObserver mExternalObserver;
    private Handler mHandler;

    /**
     * Holds the manager and context only through weak references, so the registered observer does
     * not keep them alive. The plain fields are refilled from the references on each use.
     */
    private static class MediaContentObserver extends ContentObserver {

        private Uri mContentUri;
        private Context mContext;
        private ScreenShotManager screenShotManager;
        private WeakReference<ScreenShotManager> screenShotManagerRef;
        private WeakReference<Context> contextRef;

        public MediaContentObserver(ScreenShotManager screenShotManager, Uri contentUri, Handler handler, Context context) {
            // The handler makes onChange run on that handler's thread.
            super(handler);
            mContentUri = contentUri;
            this.screenShotManagerRef = new WeakReference<>(screenShotManager);
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Changes while the app is in the background are dropped without scheduling a query.
            if (!RuntimeContext.sIsForeground) {
                FeatureLog.i("FTScreenShot", " onChange not foreground");
                return;
            }
            // Debounces bursts: each change cancels the pending run and reschedules it. With a 600
            // ms wait, changes at 0 and 300 ms give one query at 900 ms.
            YYTaskExecutor.removeTask(mHandleMediaRunnable);
            screenShotManager = screenShotManagerRef.get();
            if (screenShotManager != null) {
                FeatureLog.i("FTScreenShot", "waitTime:%s", screenShotManager.mWaitFileChangeTime);
                YYTaskExecutor.execute(mHandleMediaRunnable, screenShotManager.mWaitFileChangeTime);
            }
        }

        private Runnable mHandleMediaRunnable = new Runnable() {
            @Override
            public void run() {
                FeatureLog.i("FTScreenShot", "onChange");
                screenShotManager = screenShotManagerRef.get();
                mContext = contextRef.get();
                if (screenShotManager != null && mContext != null) {
                    screenShotManager.handleMediaContentChange(mContentUri, mContext);
                }
            }
        };
        /**
         * Called by stop to cancel a query still waiting on its delay.
         */
        public void removeRunnable() {
            YYTaskExecutor.removeTask(mHandleMediaRunnable);
        }
    }

    /**
     * Without a stat listener, user_role is sent as -1 and gid as empty. mode_key is "1" when the
     * old room is in use, else "2".
     */
    private void reportFloatShow(String roomId, String pageType) {
        int userRole = sStatListener != null ? sStatListener.getUserRole(roomId) : -1;
        String gid = sStatListener != null ? sStatListener.getPluginId(roomId) : "";
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20028823")
                .put("function_id", FUNCTION_REPORT_FLOAT_SHOW)
                .put("room_id", roomId)
                .put(KEY_PAGE_TYPE, pageType)
                .put("mode_key", RuntimeContext.useOldRoom() ? "1" : "2")
                //用户身份
                .put("user_role", String.valueOf(userRole))
                .put("gid", gid)
        );
    }

    /**
     * Same fields as reportFloatShow, but with the button-click function id.
     */
    private void reportFloatButClick(String roomId, String pageType) {
        int userRole = sStatListener != null ? sStatListener.getUserRole(roomId) : -1;
        String gid = sStatListener != null ? sStatListener.getPluginId(roomId) : "";
        HiidoStatis.reportEvent(HiidoEvent.obtain()
                .eventId("20028823")
                .put("function_id", FUNCTION_REPORT_FLOAT_BUT_CLICK)
                .put("room_id", roomId)
                .put(KEY_PAGE_TYPE, pageType)
                .put("mode_key", RuntimeContext.useOldRoom() ? "1" : "2")
                .put("gid", gid)
                //用户身份
                .put("user_role", String.valueOf(userRole))
        );
    }


    /**
     * Takes effect for the next screenshot shown; a view already on screen is unaffected.
     */
    public void isShowScreenShotView(boolean isShowScreenShotView) {
        this.isShowScreenShotView = isShowScreenShotView;
    }

    private boolean isAboveAndroidO() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Static, so one listener serves every ScreenShotManager instance.
     */
    private static IScreenShotStatListener sStatListener;

    public static void setStatListener(IScreenShotStatListener statListener) {
        sStatListener = statListener;
    }

    /**
     * Supplies the user role and plugin id for a room, used only in the statistics events.
     */
    public interface IScreenShotStatListener {
        int getUserRole(String roomId);
        String getPluginId(String roomId);
    }


}
