package com.yy.appbase.extensions

import com.yy.yylite.commonbase.hiido.HiidoEvent
import com.yy.yylite.commonbase.hiido.HiidoStatis
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True when not null and not empty; a true answer also tells the compiler the receiver is not null. */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    // Lets callers use the receiver as non-null inside the if, without !!.
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !this.isNullOrEmpty()
}

/** Sends this event to HiidoStatis. */
fun HiidoEvent.report() {
    HiidoStatis.reportEvent(this)
}

/** The receiver's simple class name, as a log tag. */
val Any.TAG: String
    get() = javaClass.simpleName
