// Stand-in for React Native's native runtime, whose C++ and Hermes libraries are built for devices:
// Robolectric shadows that let the app start on the JVM without them.
package com.dortevan.stubs

import android.content.Context
import com.facebook.jni.HybridData
import com.facebook.react.runtime.hermes.HermesInstance
import com.facebook.soloader.*
import com.facebook.soloader.nativeloader.NativeLoader
import org.robolectric.annotation.*

@Implements(SoLoader::class)
class ShadowSoLoader {
  companion object {
    // Loading a library is then a no-op.
    @JvmStatic @Implementation
    fun init(context: Context, mapping: ExternalSoMapping) {
      // Both arguments go unused here; the real SoLoader.init uses them to find native libraries.
      SoLoader.setInTestMode()
      NativeLoader.initIfUninitialized(NativeLoaderToSoLoaderDelegate())
    }
  }
}

@Implements(HermesInstance::class)
class ShadowHermesInstance {
  companion object {
    // No JavaScript engine: an empty native handle.
    @JvmStatic @Implementation
    fun initHybrid(allowDebugging: Boolean) = HybridData()
  }
}
