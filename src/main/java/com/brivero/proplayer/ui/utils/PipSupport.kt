package com.brivero.proplayer.ui.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

/** Whether this device offers picture-in-picture (API 26+ with the PiP system feature). */
fun hasPipFeature(context: Context): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
