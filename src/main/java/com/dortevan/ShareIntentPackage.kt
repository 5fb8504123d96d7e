/*
 * Gives React Native one native module, a ShareIntentModule bound to the supplied context, and no
 * view managers; MainApplication appends this package to the host's list.
 */
package com.dortevan

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

// Registers ShareIntentModule.
class ShareIntentPackage : ReactPackage {
  override fun createNativeModules(ctx: ReactApplicationContext): List<NativeModule> =
      listOf(ShareIntentModule(ctx))

  override fun createViewManagers(ctx: ReactApplicationContext): List<ViewManager<*, *>> =
      emptyList()
}
