/*
 * Gson model for a state entry, read from the JSON keys Id and Title.
 */
package au.com.bratebex.directory.place;

import com.google.gson.annotations.SerializedName;

public class Locality {
    @SerializedName("Id")
    public String id;

    @SerializedName("Title")
    public String title;
}
