/*
 * Gates a file install on the package-install permission. The argument order of the secondary
 * constructor picks the mode. The first form sets case 0, which retries the file saved in
 * installPending, and the second sets case 1, which takes a new file. In both modes onInstall and
 * then onDone run only when the permission holds.
 */
package com.brivero.proplayer.ui.home

import android.content.Context
import android.os.Build

import androidx.compose.runtime.MutableState

import java.io.File

/**
 * Comprueba el permiso de instalación (Android 8+) y dispara [onInstall]+[onDone] cuando corresponde.
 */
class InstallPermissionLambda private constructor(
    val context: Context,
    val installPending: MutableState<Any?>,
    val onInstall: (File) -> Unit,
    val onDone: () -> Unit,
    val caseIndex: Int,
) : Function1<Any?, Unit> {

    constructor(
        context: Context,
        installPending: MutableState<Any?>,
        onInstall: (File) -> Unit,
        onDone: () -> Unit,
    ) : this(context, installPending, onInstall, onDone, 0)

    constructor(
        onInstall: (File) -> Unit,
        onDone: () -> Unit,
        context: Context,
        installPending: MutableState<Any?>,
    ) : this(context, installPending, onInstall, onDone, 1)

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                // Before API 26, or when no file is pending, this case does nothing.
                if (Build.VERSION.SDK_INT >= 26 &&
                    context.packageManager.canRequestPackageInstalls()
                ) {
                    (installPending.value as File?)?.let {
                        onInstall(it)
                        onDone()
                    }
                }
            }

            else -> {
                val file = p1 as File
                val canRequest =
                    if (Build.VERSION.SDK_INT >= 26) context.packageManager.canRequestPackageInstalls() else true
                if (canRequest) {
                    onInstall(file)
                    onDone()
                } else {
                    // Without the permission, the file is saved here for case 0 to install later.
                    installPending.value = file
                }
            }
        }
    }
}
