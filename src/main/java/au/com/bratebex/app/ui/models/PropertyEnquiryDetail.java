/*
 * Parcelable EnquiryDetail that identifies a listing by id together with its price type and tier;
 * MortgageEnquiryDetail nests one of these. The three fields are set once by a constructor and
 * exposed through getters.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcel;

public class PropertyEnquiryDetail implements EnquiryDetail {
    private String listingId;
    private String priceType;
    private int tier;

    public String getListingId() {
        return listingId;
    }

    public String getPriceType() {
        return priceType;
    }

    public int getTier() {
        return tier;
    }

    public PropertyEnquiryDetail(String listingId, String priceType, int tier) {
        this.listingId = listingId;
        this.priceType = priceType;
        this.tier = tier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is string, string, int; the Parcel constructor below reads them back in exactly
     * that sequence.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(listingId);
        dest.writeString(priceType);
        dest.writeInt(tier);
    }

    public static final Creator<PropertyEnquiryDetail> CREATOR = new Creator<PropertyEnquiryDetail>() {
        @Override
        public PropertyEnquiryDetail createFromParcel(final Parcel in) {
            return new PropertyEnquiryDetail(in);
        }

        @Override
        public PropertyEnquiryDetail[] newArray(final int size) {
            return new PropertyEnquiryDetail[size];
        }
    };

    /**
     * Reading tier before the strings, for example, would misalign the Parcel and yield wrong
     * values.
     */
    protected PropertyEnquiryDetail(final Parcel in) {
        listingId = in.readString();
        priceType = in.readString();
        tier = in.readInt();
    }
}
