package com.brivero.proplayer.ui.movies

/**
 * Lambda Function1<Any?, Any?> que devuelve siempre null.
 */
object NullItemKey : (Any?) -> Any? { override fun invoke(it: Any?): Any? = null }
