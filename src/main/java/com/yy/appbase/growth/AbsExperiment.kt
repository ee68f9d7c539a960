/*
 * Base for one growth experiment. It holds the controller that supplies context, window manager
 * and dialog manager, and it tracks which window, home page and play sub-tab the user is on so
 * subclasses can react. registerWindowChange wires a lazily built listener to DefaultWindow
 * window-shown events and to the home service's page state, and it binds a KVO binder to the
 * play-tab data. Each change reaches the open onWindowPageChanged or onPlayTabChanged hook.
 * unregisterWindowChange removes these subscriptions. recycle first recycles the creator that
 * built this experiment, which drops its cached instance, then calls the subclass's onRecycle.
 */
package com.yy.appbase.growth

import android.app.Activity
import android.content.Context
import android.os.Message
import androidx.lifecycle.Observer
import com.yy.appbase.common.Callback
import com.yy.appbase.constant.WindowNameDef
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.IMainPageState
import com.yy.appbase.service.home.PageType
import com.yy.appbase.service.home.PlayTabData
import com.yy.appbase.service.home.PlayTabType
import com.yy.base.env.RuntimeContext
import com.yy.base.event.kvo.KvoEventIntent
import com.yy.base.event.kvo.KvoMethodAnnotation
import com.yy.base.event.kvo.KvoSource
import com.yy.base.event.kvo.helper.KvoBinder
import com.yy.base.logger.MLog
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindow
import com.yy.framework.core.ui.AbstractWindowManager
import com.yy.framework.core.ui.DefaultWindow
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager

/**
 * @Description: 实验组对象,一般是各种业务的实验组逻辑基类
 */
abstract class AbsExperiment : BaseGrowth() {

    /**
     * The flag alone does not enable mock mode; isMock also requires a local, debuggable build.
     */
    private var mMock = false
    private var mCreator: AbsExperimentCreator? = null
    private var mController: GrowthExperimentController? = null
    /**
     * The listener's init reads the current window through mController, so setController should
     * run before registerWindowChange; otherwise mLastWindow starts null and onChanged fills it in
     * later.
     */
    private val mWindowChangeListener: WindowPageChangeListener by lazy { WindowPageChangeListener(this) }

    fun setMock(mock: Boolean) {
        MLog.debug(mTag, "setMock: $mock")
        mMock = mock
    }

    fun isMock(): Boolean {
        return mMock && RuntimeContext.isLocalBuild() && RuntimeContext.sIsDebuggable
    }

    fun setCreator(creator: AbsExperimentCreator) {
        mCreator = creator
    }

    fun recycle() {
        MLog.info(mTag, "recycle experiment")
        // The creator's recycle nulls its cached instance, so the next getExperiment on that
        // creator builds a new experiment.
        mCreator?.recycle()
        onRecycle()
    }

    protected abstract fun onRecycle()

    fun setController(controller: GrowthExperimentController?): AbsExperiment {
        mController = controller
        return this
    }

    fun getController(): GrowthExperimentController? {
        return mController
    }

    fun getContext(): Context {
        // Falls back to the application context when there is no controller, environment or
        // context, so the result is never null.
        var context = mController?.getEnvironment()?.getContext()
        if (context == null) {
            context = RuntimeContext.sApplicationContext
        }
        return context
    }

    fun getActivity(): Activity? {
        // A missing controller or environment, or a context that is no Activity, gives null.
        return mController?.getEnvironment()?.getContext() as? Activity
    }

    fun getCurrentWindow(): AbstractWindow? {
        return mController?.getEnvironment()?.getWindowManager()?.getCurrentWindow()
    }

    fun getDialogLinkManager(): DialogLinkManager? {
        return mController?.getDialogLinkManager()
    }

    fun getWindowManager(): AbstractWindowManager? {
        return mController?.getEnvironment()?.getWindowManager()
    }

    private fun isHomeTargetTab(tabName: String): Boolean {
        // The current window's name goes through getNewNameIfHomeTab before comparing with the tab
        // key; with no current window a null name is passed in.
        return WindowNameDef.getNewNameIfHomeTab(getCurrentWindow()?.getName()) == tabName
    }

    // 首页
    protected fun isHome(): Boolean {
        return WindowNameDef.isHomePage(getCurrentWindow()?.getName())
    }

    // 首页游戏tab
    protected fun isHomeGame(): Boolean {
        // The Play tab counts as the game tab only when the last play sub-tab is TODAY or GAME.
        // mLastPlayTab is set only by KVO events after registerWindowChange, so before the first
        // event this is false.
        return isHomeTargetTab("HomePageNew#Play")
            && (mLastPlayTab == PlayTabType.TODAY || mLastPlayTab == PlayTabType.GAME)
    }

    // 首页广场tab
    protected fun isHomeBbs(): Boolean {
        return isHomeTargetTab("HomePageNew#Disccover")
    }

    // 首页频道、派对、直播tab
    protected fun isHomeChannel(): Boolean {
        // True on the party or live sub-tab of Play as well as on the Channel tab itself.
        return isHomeParty() || isHomeLive() || isHomeTargetTab("HomePageNew#Channel")
    }

    // 首页派对tab
    protected fun isHomeParty(): Boolean {
        return isHomeTargetTab("HomePageNew#Play") && mLastPlayTab == PlayTabType.PARTY
    }

    // 首页直播tab
    protected fun isHomeLive(): Boolean {
        return isHomeTargetTab("HomePageNew#Play") && mLastPlayTab == PlayTabType.LIVE
    }

    // 首页消息tab
    protected fun isHomeChat(): Boolean {
        return isHomeTargetTab("HomePageNew#Chat")
    }

    // 首页我tab
    protected fun isHomeMine(): Boolean {
        return isHomeTargetTab("HomePageNew#Mine")
    }

    protected fun registerWindowChange() {
        MLog.debug(mTag, "registerWindowChange")
        DefaultWindow.addGlobalMonitor(mWindowChangeListener)
        // The service callback subscribes the listener to page state with observeForever, which
        // unregisterWindowChange must undo. It also binds the play-tab data so "tab" changes reach
        // onPlayTabChanged.
        ServiceManagerProxy.getServiceManager()?.observeService(IHomeService::class.java, object : Callback<IHomeService> {
            override fun onResponse(homeService: IHomeService) {
                homeService.currentPageState().observeForever(mWindowChangeListener)
                mPlayTabData = homeService.getPlayData()
                if (mPlayTabData != null) {
                    mKvoBinder.singleBindSourceTo(mPlayTabData as KvoSource)
                }
            }
        })
    }

    protected fun unregisterWindowChange() {
        MLog.debug(mTag, "unregisterWindowChange")
        DefaultWindow.removeGlobalMonitor(mWindowChangeListener)
        // Removal also waits on the service callback, so it happens only once the home service is
        // delivered.
        ServiceManagerProxy.getServiceManager()?.observeService(IHomeService::class.java, object : Callback<IHomeService> {
            override fun onResponse(homeService: IHomeService) {
                homeService.currentPageState().removeObserver(mWindowChangeListener)
            }
        })
        // KVO connections exist only if play-tab data was bound, so they are cleared only in that
        // case.
        if (mPlayTabData != null) {
            mKvoBinder.clearAllKvoConnections()
        }
    }

    /**
     * Receives "tab" changes of PlayTabData. A null tab is ignored. The window name is passed as
     * both old and new because only the sub-tab moved. mLastPlayTab is updated after the hook, so
     * the hook sees the previous sub-tab as lastPage.
     */
    @KvoMethodAnnotation(name = "tab", sourceClass = PlayTabData::class)
    private fun onPlayTabChanged(data: KvoEventIntent) {
        val tab = (data.source() as PlayTabData).getTab()
        if (tab != null) {
            onPlayTabChanged(mWindowChangeListener.mLastWindow, mWindowChangeListener.mLastWindow, mLastPlayTab, tab)
            mLastPlayTab = tab
        }
    }

    /**
     * Default hook only logs; override to react to play sub-tab switches.
     */
    protected open fun onPlayTabChanged(lastWindow: String?, newWindow: String?, lastPage: PlayTabType?, newPage: PlayTabType?) {
        MLog.debug(mTag, "onPlayTabChanged lastW: $lastWindow, newW: $newWindow, lastP: $lastPage, newP: $newPage")
    }

    /**
     * For a window switch, lastPage and newPage are the same page. For a page switch, lastWindow
     * and newWindow are the same name.
     */
    protected open fun onWindowPageChanged(lastWindow: String?, newWindow: String?, lastPage: PageType?, newPage: PageType?) {
        MLog.debug(mTag, "onWindowPageChanged lastW: $lastWindow, newW: $newWindow, lastP: $lastPage, newP: $newPage")
    }

    abstract fun onNotify(notification: Notification)

    abstract fun onMessage(msg: Message)

    abstract fun onMessageSync(msg: Message): Any?

    private var mPlayTabData: PlayTabData? = null

    /**
     * Binds the KVO-annotated methods of this experiment to one PlayTabData source at a time.
     */
    private val mKvoBinder = KvoBinder(this)

    /**
     * Null until the first non-null tab event arrives.
     */
    private var mLastPlayTab: PlayTabType? = null

    /**
     * Turns window-shown callbacks and home page-state changes into onWindowPageChanged calls,
     * remembering the last window name and main page so only real changes are reported.
     */
    class WindowPageChangeListener(private val mExperiment: AbsExperiment)
        : DefaultWindow.IGlobalWindowMonitor, Observer<IMainPageState?> {

        var mLastWindow: String? = null
        private var mLastMainPage: PageType? = null

        /**
         * Seeds the last window from the current window, and the last page from the home service
         * unless onChanged has already set it.
         */
        init {
            mLastWindow = mExperiment.getCurrentWindow()?.getName()
            ServiceManagerProxy.getServiceManager()?.observeService(IHomeService::class.java, object : Callback<IHomeService> {
                override fun onResponse(homeService: IHomeService) {
                    if (mLastMainPage == null) {
                        mLastMainPage = homeService.getCurrentPageType()
                    }
                }
            })
        }

        override fun onShown(window: DefaultWindow?) {
            // Fires only when the window name differs, so showing the same window again is
            // ignored. A null window counts as a change from a non-null name.
            if (mLastWindow != window?.getName()) {
                mExperiment.onWindowPageChanged(mLastWindow, window?.getName(), mLastMainPage, mLastMainPage)
                mLastWindow = window?.getName()
            }
        }

        override fun onWindowCreate(window: DefaultWindow?) {}

        override fun onHidden(window: DefaultWindow?) {}

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {}

        /**
         * Null states and states with an unchanged page type are ignored. Example: last page A,
         * new state B gives onWindowPageChanged(w, w, A, B), and mLastMainPage becomes B.
         */
        override fun onChanged(pageState: IMainPageState?) {
            if (pageState != null && mLastMainPage != pageState.getType()) {
                if (mLastWindow == null) {
                    mLastWindow = mExperiment.getCurrentWindow()?.getName()
                }
                mExperiment.onWindowPageChanged(mLastWindow, mLastWindow, mLastMainPage, pageState.getType())
                mLastMainPage = pageState.getType()
            }
        }
    }
}
