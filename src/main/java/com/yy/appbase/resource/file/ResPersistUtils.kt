package com.yy.appbase.resource.file

/** Where downloaded resources are kept. */
object ResPersistUtils {
    /** The folders a resource can be kept in. */
    enum class Dir {
        /**
         * A new constant breaks exhaustive when-expressions over Dir.
         */
        COMMON
    }
}
