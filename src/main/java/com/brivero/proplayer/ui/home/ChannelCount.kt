/*
 * Returns the repository's channel count unchanged, computed on each call.
 */
package com.brivero.proplayer.ui.home

fun HomeViewModel.channelCount(): Int = repository.getChannelsCount()
