/*
 * Carries the redirect URI, authorization URL and state as fragment arguments through a
 * hand-written Parcelable. writeToParcel and createFromParcel must keep the same order:
 * redirectUri, authenticationUri, state.
 */
package asia.rea.android.apps.searchapp.modules.apple

import android.os.Parcel
import android.os.Parcelable

data class AuthenticationData(
    val redirectUri: String,
    val authenticationUri: String,
    val state: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(redirectUri)
            writeString(authenticationUri)
            writeString(state)
        }
    }
    class Creator : Parcelable.Creator<AuthenticationData> {
        /**
         * Each read must come back non-null, which holds because all three fields are non-null
         * strings when written.
         */
        override fun createFromParcel(parcel: Parcel): AuthenticationData =
            AuthenticationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<AuthenticationData?> = arrayOfNulls(size)
    }
    companion object {
        /**
         * Android looks up a static field named CREATOR, which JvmField provides.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationData> = Creator()
    }
}
