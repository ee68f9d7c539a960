package com.yy.appbase.growth

import android.content.Context
import android.os.Message
import com.yy.framework.core.INotify
import com.yy.framework.core.Notification
import com.yy.framework.core.ui.AbstractWindowManager
import com.yy.framework.core.ui.dialog.frame.DialogLinkManager

/**
 * Runs the growth experiments of the app: holds the environment they show in and their dialogs,
 * gives itself to the experiments its creators make, and passes each notification and message it
 * gets to every live experiment. The creators are asked anew each time, so an experiment comes
 * alive once its creator's checks pass and is gone once recycled.
 */
class GrowthExperimentController(
    private val mEnvironment: Environment,
    private val mCreators: List<AbsExperimentCreator>
) : INotify {

    /** Where the experiments show: the activity and its window manager. */
    interface Environment {
        fun getContext(): Context
        fun getWindowManager(): AbstractWindowManager?
    }

    /**
     * Built once, from the context given at construction.
     */
    private val mDialogLinkManager = DialogLinkManager(mEnvironment.getContext())

    fun getEnvironment(): Environment = mEnvironment

    fun getDialogLinkManager(): DialogLinkManager = mDialogLinkManager

    /**
     * Recomputed on every call, and setController runs each time. Creators that give null, or a
     * null from setController, are left out.
     */
    private fun experiments(): List<AbsExperiment> = mCreators.mapNotNull { it.getExperiment()?.setController(this) }

    override fun notify(notification: Notification) {
        // Every live experiment gets each notification, in the creators' order.
        experiments().forEach { it.onNotify(notification) }
    }

    fun handleMessage(msg: Message) {
        experiments().forEach { it.onMessage(msg) }
    }

    /** The first non-null answer of the experiments, in the creators' order. */
    fun handleMessageSync(msg: Message): Any? {
        for (experiment in experiments()) {
            // The first non-null answer ends the loop; later experiments never see the message.
            experiment.onMessageSync(msg)?.let { return it }
        }
        return null
    }
}
