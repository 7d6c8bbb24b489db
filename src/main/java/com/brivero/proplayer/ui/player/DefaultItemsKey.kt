/*
 * A key function that maps every item, including null, to null.
 */
package com.brivero.proplayer.ui.player

private object DefaultItemsKey : (Any?) -> Any? { override fun invoke(item: Any?): Any? = null }
