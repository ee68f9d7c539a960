package com.yy.appbase.common.event

/** Base of the events that views send up to their handlers. */
abstract class Event
