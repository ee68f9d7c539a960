package com.yy.appbase.unifyconfig.config

/** Payload of AssistGameAutoDownloadConfig: {"gameList":["gid1","gid2"]}. */
class AssistGameAutoDownloadData {
    /**
     * Null when the payload has no gameList, which differs from an empty list.
     */
    var gameList: List<String>? = null
}
