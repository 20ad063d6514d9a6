/*
 * Lets a caller launch any prepared Intent through the Activity Result API and get back the raw
 * result code and returned data, which may be null, as an ActivityResult.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class IntentActivityResultContract : ActivityResultContract<Intent, ActivityResult>() {
  override fun createIntent(context: Context, input: Intent): Intent = input
  override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
    return ActivityResult(resultCode, intent)
  }

  companion object
}
