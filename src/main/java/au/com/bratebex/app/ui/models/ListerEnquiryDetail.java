/*
 * Parcelable holder for a single lister id, one of the EnquiryDetail kinds; writeToParcel writes
 * the id as one string and the Parcel constructor reads it back.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcel;

public class ListerEnquiryDetail implements EnquiryDetail {
    private String listerId;

    public ListerEnquiryDetail(String listerId) {
        this.listerId = listerId;
    }

    public String getListerId() {
        return listerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(listerId);
    }

    public static final Creator<ListerEnquiryDetail> CREATOR = new Creator<ListerEnquiryDetail>() {
        @Override
        public ListerEnquiryDetail createFromParcel(final Parcel in) {
            return new ListerEnquiryDetail(in);
        }

        @Override
        public ListerEnquiryDetail[] newArray(final int size) {
            return new ListerEnquiryDetail[size];
        }
    };

    /**
     * Leaves listerId null; writeString accepts null, and it is read back as null.
     */
    public ListerEnquiryDetail() {

    }

    protected ListerEnquiryDetail(final Parcel in) {
        listerId = in.readString();
    }
}
