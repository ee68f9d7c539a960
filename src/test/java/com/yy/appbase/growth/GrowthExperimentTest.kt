/*
 * Tests the growth experiment framework. A creator decides whether its experiment may exist and
 * builds it. GrowthExperimentController hands the experiment its environment and forwards
 * notifications and messages to it. setUp builds a real activity and window manager and installs a
 * fake home service whose page state and play tab the tests drive. It also registers one
 * GuideCreator and puts uid 42 in group B of ACCOUNT_SYNC, the group the creator expects. Sending
 * message 1 to the controller is how the tests bring the experiment to life, so a fresh
 * experiment's log starts with msg 1. tearDown clears the service, uid, A/B groups, config
 * controller and context.
 */
package com.yy.appbase.growth

import android.app.Activity
import android.os.Message
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.appbase.account.AccountUtil
import com.yy.appbase.service.ServiceManagerProxy
import com.yy.appbase.service.home.IHomeService
import com.yy.appbase.service.home.IMainPageState
import com.yy.appbase.service.home.PageType
import com.yy.appbase.service.home.PlayTabData
import com.yy.appbase.service.home.PlayTabType
import com.yy.appbase.unifyconfig.AppConfigHandler
import com.yy.appbase.unifyconfig.BssCode
import com.yy.appbase.unifyconfig.UnifyConfig
import com.yy.appbase.unifyconfig.config.GrowthBusinessConfig
import com.yy.base.env.RuntimeContext
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindowManager
import com.yy.framework.core.ui.DefaultWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GrowthExperimentTest {

    /** An experiment as a feature module writes it: it logs what reaches it. */
    class GuideExperiment : AbsExperiment() {
        /**
         * What the hooks received, in order, as short strings that the tests compare as a whole
         * list.
         */
        val log = ArrayList<String>()
        override fun onRecycle() { log += "recycle" }
        override fun onNotify(notification: Notification) { log += "notify ${notification.id}" }
        override fun onMessage(msg: Message) { log += "msg ${msg.what}" }
        /**
         * Answers a synchronous message with ten times its what; for example, 3 gives 30. Nothing
         * is logged.
         */
        override fun onMessageSync(msg: Message): Any? = msg.what * 10
        override fun onConfigUpdate(config: GrowthBusinessConfig) { log += "config" }
        override fun onWindowPageChanged(lastWindow: String?, newWindow: String?, lastPage: PageType?, newPage: PageType?) {
            log += "window $lastWindow>$newWindow $lastPage>$newPage"
        }
        override fun onPlayTabChanged(lastWindow: String?, newWindow: String?, lastPage: PlayTabType?, newPage: PlayTabType?) {
            log += "tab $lastWindow>$newWindow $lastPage>$newPage"
        }
        fun register() = registerWindowChange()
        fun unregister() = unregisterWindowChange()
        /**
         * Combines three checks from the base class; the window test expects it to be true once
         * the play tab is PARTY.
         */
        fun inParty() = isHomeParty() && isHomeChannel() && !isHomeGame()
    }

    /**
     * Each switch makes one check fail when it is set to false, so a test can turn off one
     * condition at a time.
     */
    class GuideCreator : AbsExperimentCreator() {
        var support = true
        var account = true
        var pre = true
        override fun createExperiment(): AbsExperiment = GuideExperiment()
        override fun precondition() = pre
        override fun isAppSupport() = support
        override fun isDependOnAccount() = account
        /**
         * The experiment may exist only while ACCOUNT_SYNC is in group B.
         */
        override fun getABExpectation() = ABExpectation(NewABDefine.ACCOUNT_SYNC.testId, listOf("B"))
    }

    /**
     * Minimal page state carrying only a type, posted into pageState to act out a page switch.
     */
    class PageState(private val type: PageType) : IMainPageState {
        override fun getType() = type
    }

    private val pageState = MutableLiveData<IMainPageState>()
    private val playTab = PlayTabData()
    private lateinit var activity: Activity
    private lateinit var windows: AbstractWindowManager
    private lateinit var creator: GuideCreator
    private lateinit var controller: GrowthExperimentController

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RuntimeContext.sApplicationContext = activity.application
        windows = AbstractWindowManager(activity)
        ServiceManagerProxy.getInstance().setService(IHomeService::class.java, object : IHomeService {
            override fun currentPageState(): LiveData<IMainPageState> = pageState
            override fun getCurrentPageType() = PageType.PLAY
            override fun getPlayData() = playTab
        })
        creator = GuideCreator()
        controller = GrowthExperimentController(object : GrowthExperimentController.Environment {
            override fun getContext() = activity
            override fun getWindowManager() = windows
        }, listOf(creator))
        AccountUtil.setUid(42)
        NewABDefine.ACCOUNT_SYNC.setTest(NAB.B)
    }

    @After
    fun tearDown() {
        ServiceManagerProxy.getInstance().setService(IHomeService::class.java, null)
        AccountUtil.setUid(0)
        NewABDefine.clear()
        UnifyConfig.INSTANCE.initController(null)
        RuntimeContext.sApplicationContext = null
    }

    /**
     * Shows a plain window with the given name, which becomes the current window the experiment
     * sees.
     */
    private fun show(name: String) = windows.showWindow(DefaultWindow(activity, name))

    /**
     * Message 1 makes the controller create the experiment and deliver the message to it;
     * afterwards the creator returns that same instance.
     */
    private fun live(): GuideExperiment {
        controller.handleMessage(Message.obtain().apply { what = 1 })
        return creator.getExperiment() as GuideExperiment
    }

    @Test
    fun controllerRunsTheExperimentOfItsCreator() {
        show("Home")
        val experiment = live()
        experiment.register()
        show("Profile")
        // Only the change seen after register is logged, with both page types PLAY because the
        // fake service always reports PLAY.
        assertEquals(listOf("msg 1", "window Home>Profile PLAY>PLAY"), experiment.log)
        assertSame(activity, experiment.getContext())
        experiment.unregister()
    }

    @Test
    fun getExperimentOnlyWhenEveryCheckPasses() {
        // With uid 0, a creator that depends on the account gives no experiment; turning account
        // off makes it give one despite uid 0.
        AccountUtil.setUid(0)
        assertNull(creator.getExperiment())
        creator.account = false
        assertNotNull(creator.getExperiment())
        // Recycled before switching back, so the next checks start with no cached experiment.
        creator.recycle()
        creator.account = true
        AccountUtil.setUid(42)

        creator.support = false
        assertNull(creator.getExperiment())
        creator.support = true
        NewABDefine.ACCOUNT_SYNC.setTest(NAB.A)
        // Group A fails the expectation of B.
        assertNull(creator.getExperiment())
        NewABDefine.ACCOUNT_SYNC.setTest(NAB.B)
        creator.pre = false
        assertNull(creator.getExperiment())
        creator.pre = true

        val experiment = creator.getExperiment()!!
        // While every check passes, repeated calls return the cached instance.
        assertSame(experiment, creator.getExperiment())
        assertSame(NewABDefine.ACCOUNT_SYNC, experiment.getBindABConfig())
        assertTrue(experiment.matchB())
        assertEquals(NAB.B, experiment.getCurrentAB())

        // Recycling the experiment calls onRecycle and makes the creator build a new one on the
        // next call; creator.recycle has the same effect.
        experiment.recycle()
        assertEquals(listOf("recycle"), (experiment as GuideExperiment).log)
        val next = creator.getExperiment()
        assertNotSame(experiment, next)
        creator.recycle()
        assertNotSame(next, creator.getExperiment())
    }

    @Test
    fun controllerGivesEnvironmentAndPassesNotificationsAndMessages() {
        show("Home")
        AccountUtil.setUid(0)
        // With no uid, the notification creates no experiment.
        controller.notify(Notification.obtain(5))
        assertNull(creator.getExperiment())
        AccountUtil.setUid(42)

        val experiment = live()
        assertSame(controller, experiment.getController())
        assertSame(activity, experiment.getActivity())
        // An experiment made outside a controller has no activity.
        assertNull(GuideExperiment().getActivity())
        assertSame(windows, experiment.getWindowManager())
        assertEquals("Home", experiment.getCurrentWindow()?.getName())
        assertSame(controller.getDialogLinkManager(), experiment.getDialogLinkManager())

        controller.notify(Notification.obtain(7))
        // The controller returns the experiment's synchronous answer, 3 times 10, which does not
        // enter the log.
        assertEquals(30, controller.handleMessageSync(Message.obtain().apply { what = 3 }))
        assertEquals(listOf("msg 1", "notify 7"), experiment.log)

        experiment.recycle()
        val next = live()
        assertNotSame(experiment, next)
        // The new instance saw only the message that created it, while the old one logged its
        // recycle after notify 7.
        assertEquals(listOf("msg 1"), next.log)
        assertEquals(listOf("msg 1", "notify 7", "recycle"), experiment.log)
    }

    @Test
    fun windowPageAndPlayTabChangesUntilUnregistered() {
        show("Home")
        val experiment = live()
        experiment.log.clear()
        experiment.register()

        // The window, page and tab changes that follow are each reported with this window as both
        // the last and the new one.
        show("HomePage#Play")
        pageState.value = PageState(PageType.DISCOVER)
        playTab.setTab(PlayTabType.PARTY)
        assertTrue(experiment.inParty())
        playTab.setTab(PlayTabType.LIVE)
        // The first tab change reports null as the last tab, because no tab was set before.
        assertEquals(listOf(
            "window Home>HomePage#Play PLAY>PLAY",
            "window HomePage#Play>HomePage#Play PLAY>DISCOVER",
            "tab HomePage#Play>HomePage#Play null>PARTY",
            "tab HomePage#Play>HomePage#Play PARTY>LIVE"), experiment.log)

        experiment.unregister()
        show("Other")
        pageState.value = PageState(PageType.CHAT)
        playTab.setTab(PlayTabType.GAME)
        // After unregister, none of the three changes reaches the log, which keeps its four
        // entries.
        assertEquals(4, experiment.log.size)
    }

    @Test
    fun configIsFetchedAndOnlyADifferentOneIsAnUpdate() {
        val config = GrowthBusinessConfig()
        val handler = AppConfigHandler(config)
        UnifyConfig.INSTANCE.initController(handler)
        val experiment = live()

        // getConfig returns the very GrowthBusinessConfig that the handler holds.
        assertSame(config, experiment.getConfig())
        // Feeding a payload fills that config, guide_duration 5 becoming penetrationGuide.duration
        // 5, yet the experiment logs no config update.
        handler.feed(BssCode.GROWTH_BUSINESS, """{"penetration_guide_strategy":{"guide_duration":5}}""")
        assertEquals(5L, experiment.getConfigOrDefault().getData().penetrationGuide.duration)
        assertEquals(listOf("msg 1"), experiment.log)

        // Three updates follow: a new empty config, an empty payload and null. The test expects
        // exactly two config entries from them.
        experiment.onUpdateConfig(GrowthBusinessConfig())
        handler.feed(BssCode.GROWTH_BUSINESS, "{}")
        experiment.onUpdateConfig(null)
        assertEquals(listOf("msg 1", "config", "config"), experiment.log)
    }
}
