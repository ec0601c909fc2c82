/*
 * Common parcelable type for the enquiry detail classes; declares no methods.
 */
package au.com.bratebex.app.ui.models;

import android.os.Parcelable;

public interface EnquiryDetail extends Parcelable {
}
