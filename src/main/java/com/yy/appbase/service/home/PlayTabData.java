package com.yy.appbase.service.home;

import androidx.annotation.Nullable;

import com.yy.base.event.kvo.KvoFieldAnnotation;
import com.yy.base.event.kvo.KvoSource;

/**
 * The Play tab's data; a change of the selected sub-tab reaches KVO bindings of "tab".
 */
public class PlayTabData extends KvoSource {

    /**
     * This name ties the field to setValue("tab") and to KVO bindings; renaming one side breaks
     * the other.
     */
    @KvoFieldAnnotation(name = "tab")
    private PlayTabType tab;

    /** The selected sub-tab, or null before one is selected. */
    @Nullable
    public PlayTabType getTab() {
        return tab;
    }

    public void setTab(PlayTabType tab) {
        // Goes through KvoSource.setValue so "tab" observers hear of it; assigning the field would
        // notify no one.
        setValue("tab", tab);
    }
}
