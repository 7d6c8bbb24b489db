package com.brivero.proplayer.ui.livetv
