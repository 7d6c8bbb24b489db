package com.brivero.proplayer.ui.movies
