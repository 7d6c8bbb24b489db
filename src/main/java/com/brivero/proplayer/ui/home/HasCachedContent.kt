/*
 * Reports whether the view model's repository currently holds cached content.
 */
package com.brivero.proplayer.ui.home

fun HomeViewModel.hasCachedContent(): Boolean =
        repository.hasCachedContent()
