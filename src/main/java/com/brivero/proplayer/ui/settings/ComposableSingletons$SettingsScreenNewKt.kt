package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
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
  val `lambda-1`: ComposableLambda =
      composableLambdaInstance(-394536617, false, `ComposableSingletons$SettingsScreenNewKt$1`.INSTANCE)

  val `lambda-2`: ComposableLambda =
      composableLambdaInstance(158973670, false, `ComposableSingletons$SettingsScreenNewKt$12`.INSTANCE)

  val `lambda-3`: ComposableLambda =
      composableLambdaInstance(-702401173, false, `ComposableSingletons$SettingsScreenNewKt$18`.INSTANCE)

  val `lambda-4`: ComposableLambda =
      composableLambdaInstance(-798284684, false, `ComposableSingletons$SettingsScreenNewKt$19`.INSTANCE)

  val `lambda-5`: ComposableLambda =
      composableLambdaInstance(-244774397, false, `ComposableSingletons$SettingsScreenNewKt$20`.INSTANCE)

  val `lambda-6`: ComposableLambda =
      composableLambdaInstance(-1106149240, false, `ComposableSingletons$SettingsScreenNewKt$21`.INSTANCE)

  val `lambda-7`: ComposableLambda =
      composableLambdaInstance(841581193, false, `ComposableSingletons$SettingsScreenNewKt$22`.INSTANCE)

  val `lambda-8`: ComposableLambda =
      composableLambdaInstance(1053914271, false, `ComposableSingletons$SettingsScreenNewKt$23`.INSTANCE)

  val `lambda-9`: ComposableLambda =
      composableLambdaInstance(-1027855711, false, `ComposableSingletons$SettingsScreenNewKt$24`.INSTANCE)

  val `lambda-10`: ComposableLambda =
      composableLambdaInstance(2093529496, false, `ComposableSingletons$SettingsScreenNewKt$2`.INSTANCE)

  val `lambda-11`: ComposableLambda =
      composableLambdaInstance(1864633772, false, `ComposableSingletons$SettingsScreenNewKt$3`.INSTANCE)

  val `lambda-12`: ComposableLambda =
      composableLambdaInstance(-559125228, false, `ComposableSingletons$SettingsScreenNewKt$4`.INSTANCE)

  val `lambda-13`: ComposableLambda =
      composableLambdaInstance(958127, false, `ComposableSingletons$SettingsScreenNewKt$5`.INSTANCE)

  // Content of a Button: "Cancelar" label
  val `lambda-14`: ComposableLambda =
      composableLambdaInstance(970179398, false, @Composable fun RowScope.() {
        Text("Cancelar")
      })

  // Content of a Button: "Guardar" label
  val `lambda-15`: ComposableLambda =
      composableLambdaInstance(-535264707, false, @Composable fun RowScope.() {
        Text("Guardar")
      })

  // Content of a TextButton: grey "Cancelar" label
  val `lambda-16`: ComposableLambda =
      composableLambdaInstance(2048548063, false, @Composable fun RowScope.() {
        // An explicit color argument takes precedence over the content color the TextButton
        // supplies, so this label stays grey whatever the button's colors are.
        Text("Cancelar", color = Color.Gray)
      })

  // Content of a Button: localized confirm label
  val `lambda-17`: ComposableLambda =
      composableLambdaInstance(-1047622458, false, @Composable fun RowScope.() {
        // Unlike the fixed literals above, this label gets its text from localizedString on each
        // composition, so it shows whatever that lookup returns for StringKey.CONFIRM.
        Text(localizedString(StringKey.CONFIRM))
      })

  val `lambda-18`: ComposableLambda =
      composableLambdaInstance(1700726615, false, `ComposableSingletons$SettingsScreenNewKt$10`.INSTANCE)

  val `lambda-19`: ComposableLambda =
      composableLambdaInstance(176040759, false, `ComposableSingletons$SettingsScreenNewKt$11`.INSTANCE)

  val `lambda-20`: ComposableLambda =
      composableLambdaInstance(1168484899, false, `ComposableSingletons$SettingsScreenNewKt$13`.INSTANCE)

  val `lambda-21`: ComposableLambda =
      composableLambdaInstance(-1145825996, false, `ComposableSingletons$SettingsScreenNewKt$14`.INSTANCE)

  val `lambda-22`: ComposableLambda =
      composableLambdaInstance(485587343, false, `ComposableSingletons$SettingsScreenNewKt$15`.INSTANCE)

  val `lambda-23`: ComposableLambda =
      composableLambdaInstance(460786782, false, `ComposableSingletons$SettingsScreenNewKt$16`.INSTANCE)

  val `lambda-24`: ComposableLambda =
      composableLambdaInstance(-1422146809, false, `ComposableSingletons$SettingsScreenNewKt$17`.INSTANCE)
}
