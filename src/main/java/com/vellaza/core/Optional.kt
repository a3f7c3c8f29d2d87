package com.vellaza.core

/**
 * A value that may be missing; Rx streams can't carry null, so they carry this.
 */
class Optional<T>(val value: T?)
