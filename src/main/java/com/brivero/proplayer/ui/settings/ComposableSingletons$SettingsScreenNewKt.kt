package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import com.brivero.proplayer.data.localization.StringKey

/**
 * Holds content lambdas that capture no state, so each is built once when the object first loads
 * and reused by every composition rather than recreated on recomposition.
 */
object `ComposableSingletons$SettingsScreenNewKt` {
  /**
   * The integer is the key the Compose runtime uses for this lambda's group. Passing false skips
   * recording call sites for invalidation, which suits a block that is never replaced.
   */
  // Back arrow icon
  val `lambda-1`: ComposableLambda =
      composableLambdaInstance(-394536617, false, @Composable fun() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
      })

  // Sign-out dialog title
  val `lambda-2`: ComposableLambda =
      composableLambdaInstance(158973670, false, @Composable fun() {
        Text(localizedString(StringKey.CONFIRM_SIGN_OUT))
      })

  // Sign-out dialog message
  val `lambda-3`: ComposableLambda =
      composableLambdaInstance(-702401173, false, @Composable fun() {
        Text(localizedString(StringKey.SIGN_OUT_MESSAGE))
      })

  // Copy icon of a copyable row
  val `lambda-4`: ComposableLambda =
      composableLambdaInstance(-798284684, false, @Composable fun() {
        Icon(Icons.Default.ContentCopy, contentDescription = null, tint = Color.Gray)
      })

  // Chevron of an action row
  val `lambda-5`: ComposableLambda =
      composableLambdaInstance(-244774397, false, @Composable fun() {
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
      })

  // Mark of the active profile
  val `lambda-6`: ComposableLambda =
      composableLambdaInstance(-1106149240, false, @Composable fun() {
        Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF4CAF50))
      })

  // Parental PIN dialog title
  val `lambda-7`: ComposableLambda =
      composableLambdaInstance(841581193, false, @Composable fun() {
        Text(localizedString(StringKey.PARENTAL_CONTROL))
      })

  // Change PIN dialog title
  val `lambda-8`: ComposableLambda =
      composableLambdaInstance(1053914271, false, @Composable fun() {
        Text(localizedString(StringKey.CHANGE_PIN))
      })

  // Decoder dialog title
  val `lambda-9`: ComposableLambda =
      composableLambdaInstance(-1027855711, false, @Composable fun() {
        Text(localizedString(StringKey.DECODER))
      })

  // Add profile dialog title
  val `lambda-10`: ComposableLambda =
      composableLambdaInstance(2093529496, false, @Composable fun() {
        Text(localizedString(StringKey.ADD_PROFILE))
      })

  // Edit profile dialog title
  val `lambda-11`: ComposableLambda =
      composableLambdaInstance(1864633772, false, @Composable fun() {
        Text(localizedString(StringKey.EDIT_PROFILE))
      })

  // Profile PIN dialog title
  val `lambda-12`: ComposableLambda =
      composableLambdaInstance(-559125228, false, @Composable fun() {
        Text(localizedString(StringKey.PIN_4_DIGITS))
      })

  // The RowScope contents below are plain composable lambdas: the Compose compiler already makes
  // each one a ComposableLambda, and wrapped in a second one it fails when a Button calls it.

  // Content of a TextButton: close label
  val `lambda-13`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        Text(localizedString(StringKey.CLOSE))
      }

  // Content of a Button: "Cancelar" label
  val `lambda-14`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        Text("Cancelar")
      }

  // Content of a Button: "Guardar" label
  val `lambda-15`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        Text("Guardar")
      }

  // Content of a TextButton: grey "Cancelar" label
  val `lambda-16`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        // An explicit color argument takes precedence over the content color the TextButton
        // supplies, so this label stays grey whatever the button's colors are.
        Text("Cancelar", color = Color.Gray)
      }

  // Content of a Button: localized confirm label
  val `lambda-17`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        // Unlike the fixed literals above, this label gets its text from localizedString on each
        // composition, so it shows whatever that lookup returns for StringKey.CONFIRM.
        Text(localizedString(StringKey.CONFIRM))
      }

  // Content of a TextButton: copy logs label
  val `lambda-18`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        Text(localizedString(StringKey.COPY_LOGS))
      }

  // Content of a TextButton: clear results label
  val `lambda-19`: @Composable RowScope.() -> Unit =
      @Composable fun RowScope.() {
        Text("Limpiar")
      }

  // PIN field label
  val `lambda-20`: ComposableLambda =
      composableLambdaInstance(1168484899, false, @Composable fun() {
        Text(localizedString(StringKey.PIN_4_DIGITS))
      })

  // New PIN field label
  val `lambda-21`: ComposableLambda =
      composableLambdaInstance(-1145825996, false, @Composable fun() {
        Text(localizedString(StringKey.NEW_PIN))
      })

  // Confirm PIN field label
  val `lambda-22`: ComposableLambda =
      composableLambdaInstance(485587343, false, @Composable fun() {
        Text(localizedString(StringKey.CONFIRM_PIN))
      })

  // Profile name field label
  val `lambda-23`: ComposableLambda =
      composableLambdaInstance(460786782, false, @Composable fun() {
        Text("Nombre")
      })

  // Label of the kid profile switch
  val `lambda-24`: ComposableLambda =
      composableLambdaInstance(-1422146809, false, @Composable fun() {
        Text("Perfil infantil", color = Color.White)
      })
}
