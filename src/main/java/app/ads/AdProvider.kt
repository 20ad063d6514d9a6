/*
 * Defines an abstract provider with a context-based display name, and the companion builds the
 * provider set once from the names that SdkFormats returns.
 */
package app.ads

import android.content.Context
import app.garsarex.SdkFormats

abstract class AdProvider {
  abstract fun getDisplayName(context: Context): String
  
  companion object {
    val providers: Set<AdProvider> = loadProviders()
    
    private fun loadProviders(): Set<AdProvider> {
      return SdkFormats.getGarsaRexNames().map { AndroidGarsaRex(it) }.toSet()
    }
  }
}
