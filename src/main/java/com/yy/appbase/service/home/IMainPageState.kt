package com.yy.appbase.service.home

/** One state of the main page: which main tab is shown. */
interface IMainPageState {
    /**
     * Gives the main tab this state shows.
     */
    fun getType(): PageType
}
