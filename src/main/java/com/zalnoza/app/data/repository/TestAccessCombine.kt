package com.zalnoza.app.data.repository

/** Combines two access flags; either one grants access. */
internal fun combineTestAccess(freeAccess: Boolean, paymentAccess: Boolean): Boolean =
    freeAccess || paymentAccess
