/*
 * Declares an empty singleton object in the theme package.
 */
package com.brivero.proplayer.ui.theme

object ScalableDimensions
