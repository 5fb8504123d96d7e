/*
 * Builds the React Native host lazily on first access of reactHost from the autolinked packages
 * plus two extra ones, and onCreate loads React Native after the base Application setup.
 */
package com.dortevan

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost

class MainApplication : Application(), ReactApplication {

  // ShareIntentPackage and DortevanPackage are supplied alongside the
  // autolinked packages.
  override val reactHost: ReactHost by lazy {
    // toMutableList copies the autolinked list so the two extra packages can be appended.
    val pkgs = PackageList(this).packages.toMutableList()
    pkgs.add(ShareIntentPackage())
    pkgs.add(DortevanPackage())
    DefaultReactHost.getDefaultReactHost(applicationContext, pkgs)
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
