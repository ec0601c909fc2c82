/*
 * Parcelable EnquiryDetail that pairs a PropertyEnquiryDetail with four numeric loan figures:
 * total, percent, interest rate and year. All fields are final and set once, either by the public
 * constructor or by the Parcel constructor that CREATOR calls. writeToParcel and the Parcel
 * constructor must handle the five fields in the same order, with the nested property detail
 * first.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcel;

public class MortgageEnquiryDetail implements EnquiryDetail {
    private final PropertyEnquiryDetail propertyEnquiryDetail;
    private final double total;
    private final double percent;
    private final double interestRate;
    private final double year;

    public PropertyEnquiryDetail getPropertyEnquiryDetail() {
        return propertyEnquiryDetail;
    }

    public double getTotal() {
        return total;
    }

    public double getPercent() {
        return percent;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public double getYear() {
        return year;
    }

    public MortgageEnquiryDetail(final PropertyEnquiryDetail propertyEnquiryDetail, final double total, final double percent,
                                 final double interestRate, final double year) {
        this.propertyEnquiryDetail = propertyEnquiryDetail;
        this.total = total;
        this.percent = percent;
        this.interestRate = interestRate;
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable records the nested object's class before its data, which is how
        // readParcelable below finds PropertyEnquiryDetail.CREATOR.
        dest.writeParcelable(propertyEnquiryDetail, flags);
        dest.writeDouble(total);
        dest.writeDouble(percent);
        dest.writeDouble(interestRate);
        dest.writeDouble(year);
    }

    public static final Creator<MortgageEnquiryDetail> CREATOR = new Creator<MortgageEnquiryDetail>() {
        @Override
        public MortgageEnquiryDetail createFromParcel(final Parcel in) {
            return new MortgageEnquiryDetail(in);
        }

        @Override
        public MortgageEnquiryDetail[] newArray(final int size) {
            return new MortgageEnquiryDetail[size];
        }
    };

    protected MortgageEnquiryDetail(final Parcel in) {
        // The class loader of PropertyEnquiryDetail lets unparcelling locate that class; swapping
        // the order of any read here would put values into the wrong fields.
        propertyEnquiryDetail = in.readParcelable(PropertyEnquiryDetail.class.getClassLoader());
        total = in.readDouble();
        percent = in.readDouble();
        interestRate = in.readDouble();
        year = in.readDouble();
    }
}
