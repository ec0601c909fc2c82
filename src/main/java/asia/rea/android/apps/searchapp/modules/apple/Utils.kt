/*
 * Reads the Apple sign-in redirect URI and client ID from the app's string resources through the
 * given context.
 */
package asia.rea.android.apps.searchapp.modules.apple

import android.content.Context

import asia.rea.android.apps.searchapp.R

fun getRedirectUrl(environment: String, context: Context) : String {
 return context.getString(R.string.apple_redirect_uri)
}

fun getClientId(environment: String, context: Context): String {
  return context.getString(R.string.apple_client_id)
}
