/*
 * Outcome of an Apple sign-in: both tokens on success, or the error that stopped it.
 */
package asia.rea.android.apps.searchapp.modules.apple

sealed class LoginResult {
  data class Success(val idToken: String, val authorizationCode: String): LoginResult()
  data class Failure(val error: Throwable): LoginResult()
}
