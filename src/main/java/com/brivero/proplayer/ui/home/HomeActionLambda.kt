/*
 * Routes one argument to a HomeViewModel action chosen by caseIndex, so one class can serve as
 * several one-argument callbacks. The argument is cast to the type that case expects, and a
 * mismatched argument throws ClassCastException.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.service.NotificationService

import java.io.File

class HomeActionLambda(
    val viewModel: HomeViewModel,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        // Only case 1 returns the view model's result; every other case returns Unit.
        return when (caseIndex) {
            0 -> {
                viewModel.installUpdate(p1 as File)
                Unit
            }

            1 -> viewModel.getNotificationIcon(p1 as NotificationService.NotificationType)

            2 -> {
                viewModel.deleteNotification(p1 as NotificationService.PanelNotification)
                Unit
            }

            3 -> {
                viewModel.deleteNotification(p1 as NotificationService.PanelNotification)
                Unit
            }

            else -> {
                viewModel.deleteNotification(p1 as NotificationService.PanelNotification)
                Unit
            }
        }
    }
}
