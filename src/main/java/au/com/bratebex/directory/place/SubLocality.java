/*
 * Gson model for a city, linked to a state through its State value.
 */
package au.com.bratebex.directory.place;

import com.google.gson.annotations.SerializedName;

public class SubLocality {
    @SerializedName("State")
    public String state;

    @SerializedName("Title")
    public String title;
}
