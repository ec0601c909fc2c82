/*
 * Parcelable EnquiryDetail that carries only an organization id, written as one string by
 * writeToParcel and read back by the Parcel constructor that CREATOR calls.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcel;

public class OrganizationEnquiryDetail implements EnquiryDetail {
    private String organizationId;

    public OrganizationEnquiryDetail(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(organizationId);
    }

    public static final Creator<OrganizationEnquiryDetail> CREATOR = new Creator<OrganizationEnquiryDetail>() {
        @Override
        public OrganizationEnquiryDetail createFromParcel(final Parcel in) {
            return new OrganizationEnquiryDetail(in);
        }

        @Override
        public OrganizationEnquiryDetail[] newArray(final int size) {
            return new OrganizationEnquiryDetail[size];
        }
    };

    /**
     * Leaves organizationId null; a null string parcels and unparcels as null.
     */
    public OrganizationEnquiryDetail() {

    }

    /**
     * Reads the one string written by writeToParcel, so the two must stay in step if fields are
     * added.
     */
    protected OrganizationEnquiryDetail(final Parcel in) {
        organizationId = in.readString();
    }
}
