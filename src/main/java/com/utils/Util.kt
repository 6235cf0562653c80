package com.utils

/** The vendor screens' Util is the shared one in com.common. */
typealias Util = com.common.Util
