/*
 * Yields one freshly made MainReactPackage per PackageList instance, so no third-party native
 * modules get linked.
 */
package com.facebook.react

import android.app.Application
import com.facebook.react.shell.MainReactPackage

// As React Native's Gradle plugin generates it: the autolinked packages, here the core one alone.
class PackageList(application: Application) {
  val packages: List<ReactPackage> = listOf(MainReactPackage())
}
