package com.yy.appbase.resource.file

/** Works out the md5 of a resource from its url, or null when it can't. */
fun interface IResParseMd5 {
    /**
     * As a fun interface it lets Kotlin callers pass a lambda.
     */
    fun parseMd5(url: String): String?
}
