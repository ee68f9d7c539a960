package com.yy.appbase.service.home

import androidx.lifecycle.LiveData

/** The app's home-page service, put into ServiceManagerProxy. */
interface IHomeService {
    /** The main page's state, updated as the user switches main tabs. */
    fun currentPageState(): LiveData<IMainPageState>

    /** The main tab shown now, or null before the home page is shown. */
    fun getCurrentPageType(): PageType?

    /** The Play tab's data, whose "tab" field is its selected sub-tab; null without a Play tab. */
    fun getPlayData(): PlayTabData?
}
