/*
 * Pairs a NotificationService with an int code, so that a single Function0 class can serve two
 * static initialisers of that service. Each invoke() call runs the chosen initialiser again.
 */
package com.brivero.proplayer.data.service;

import kotlin.jvm.functions.Function0;

// Lazy initializer for NotificationService; kind selects which value is created.
public final class NotificationServiceInvoker implements Function0 {
   public final int kind;
   public final NotificationService service;

   public NotificationServiceInvoker(NotificationService service, int kind) {
      this.kind = kind;
      this.service = service;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return NotificationService.notificationPrefsInitializer(service);
         // Any kind other than 0, negative values included, falls through to lazyValueInitializer.
         default:
            return NotificationService.lazyValueInitializer(service);
      }
   }
}
