package com.yy.appbase.common

/** Load state of the data kept in a StatusData. */
enum class DataStatus {
    NONE, LOADING, SUCCESS, ERROR
}
