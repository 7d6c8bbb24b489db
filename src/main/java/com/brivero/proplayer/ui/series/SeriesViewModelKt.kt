package com.brivero.proplayer.ui.series
