/*
 * Holds the parts of an image reference (server, uri, video id and a raw flag) and passes them
 * between Android components through Parcel. A Parcel round trip writes and reads the four fields
 * in one fixed order, and getUrl hands back the stored uri.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DisplayImage implements Parcelable {
    private String server;
    private String uri;
    private String videoId;
    private boolean raw;

    /**
     * Patterns for String.format; for example, KEEP_ASPECT_RATIO_URL_TEMPLATE with "s", 456, 342
     * and "/p" gives "s/456x342-resize/p".
     */
    public static final String RAW_URL_TEMPLATE = "%s/raw%s";
    public static final String BASE_URL_TEMPLATE = "%s%s";
    public static final String UNRESIZEABLE_URL_TEMPLATE = "%s/%dx%d%s";
    public static final String KEEP_ASPECT_RATIO_URL_TEMPLATE = "%s/%dx%d-resize%s";

    private DisplayImage() {

    }

    public DisplayImage(String server, String uri, String videoId, boolean raw) {
        this.server = server;
        this.uri = uri;
        this.raw = raw;
        this.videoId = videoId;
    }

    public static int[] NORMAL_RES = { 456, 342 };
    public static int[] HIGH_RES = { 800, 600 };
    public static int[] FULL_RES = { 1080, 1080 };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(server);
        dest.writeString(uri);
        dest.writeString(videoId);
        // The boolean is stored as one byte, 1 for true and 0 for false; createFromParcel treats
        // only 1 as true and must read the fields in this same order.
        dest.writeByte((byte)(raw ? 1 : 0));
    }

    public static final Parcelable.Creator<DisplayImage> CREATOR = new Parcelable.Creator<DisplayImage>() {
        public DisplayImage createFromParcel(Parcel in) {
            DisplayImage displayImage = new DisplayImage();

            displayImage.server = in.readString();
            displayImage.uri = in.readString();
            displayImage.videoId = in.readString();
            displayImage.raw = in.readByte() == (byte)1;

            return displayImage;
        }

        public DisplayImage[] newArray(int size) {
            return new DisplayImage[size];
        }
    };

    /**
     * Returns uri as stored; width and height don't change the result.
     */
    public String getUrl(final int width, final int height) {
        return uri;
    }
}
