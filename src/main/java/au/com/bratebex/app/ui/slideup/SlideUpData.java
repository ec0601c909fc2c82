package au.com.bratebex.app.ui.slideup;

/**
 * Denotes models that could be represented by a {@link SlideUpListFragment}
 */
public interface SlideUpData {

    int getMarkerTypeResId();

    String getSignature();

    int getOrder();

    int getDataCount();

    int getPinTypeResId();

    double getLatitude();

    double getLongitude();
}
