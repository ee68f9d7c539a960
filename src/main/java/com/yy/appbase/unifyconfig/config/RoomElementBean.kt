package com.yy.appbase.unifyconfig.config

/** One game's entry of TeamUpGameRoomElementConfig: {"startBtnBg":"url","defaultSeatCount":6}. */
class RoomElementBean {
    var startBtnBg: String? = null
    /**
     * Null when the game's entry leaves it out.
     */
    var defaultSeatCount: Int? = null
}
