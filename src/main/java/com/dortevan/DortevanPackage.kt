/*
 * Gives React Native the app's speech module, building a fresh TtsModule on each call.
 */
package com.dortevan

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

// Registers TtsModule.
class DortevanPackage : ReactPackage {
  /**
   * The tests read element 0 as the TtsModule, so it must stay first.
   */
  override fun createNativeModules(ctx: ReactApplicationContext): List<NativeModule> =
      listOf(TtsModule(ctx))

  // No views; the package only contributes the DortevanTts native module.
  override fun createViewManagers(ctx: ReactApplicationContext): List<ViewManager<*, *>> =
      emptyList()
}
