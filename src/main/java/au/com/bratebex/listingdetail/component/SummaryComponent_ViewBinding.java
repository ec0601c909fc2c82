/*
 * Finds each view-annotated field of a SummaryComponent inside a source view and assigns it, then
 * clears those fields on unbind. The constructor resolves every id with findRequiredView or
 * findRequiredViewAsType, which throw when an id is absent or the view has the wrong class, and
 * name the field in the message. The binding holds its target until unbind, which nulls all
 * sixteen fields and then the target itself, so a second unbind throws IllegalStateException.
 */
package au.com.bratebex.listingdetail.component;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class SummaryComponent_ViewBinding<T extends SummaryComponent> implements Unbinder {
  protected T target;

  /**
   * Touches views, so it runs on the main thread.
   */
  @UiThread
  public SummaryComponent_ViewBinding(T target, View source) {
    this.target = target;

    target.summaryTitle = Utils.findRequiredView(source, R.id.summary_title, "field 'summaryTitle'");
    // The title is looked up by the design support library's id rather than the app's own, so the
    // layout must use that id.
    target.titleTextView = Utils.findRequiredViewAsType(source, android.support.design.R.id.title, "field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleTextView'", TextView.class);
    target.summaryRoomInfo = Utils.findRequiredView(source, R.id.summary_room_info, "field 'summaryRoomInfo'");
    target.bedroomTextView = Utils.findRequiredViewAsType(source, R.id.bedroom, "field 'bedroomTextView'", TextView.class);
    target.bathroomTextView = Utils.findRequiredViewAsType(source, R.id.bathroom, "field 'bathroomTextView'", TextView.class);
    target.containerCarpark = Utils.findRequiredView(source, R.id.carpark_container, "field 'containerCarpark'");
    target.carparkTextView = Utils.findRequiredViewAsType(source, R.id.carpark, "field 'carparkTextView'", TextView.class);
    target.summaryPriceOrAddress = Utils.findRequiredView(source, R.id.summary_price_or_address, "field 'summaryPriceOrAddress'");
    target.salePriceTextView = Utils.findRequiredViewAsType(source, R.id.txt_price_sale, "field 'salePriceTextView'", TextView.class);
    target.rentPriceTextView = Utils.findRequiredViewAsType(source, R.id.txt_price_rent, "field 'rentPriceTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'addressTextView'", TextView.class);
    target.summaryPropertyTypeAndSize = Utils.findRequiredView(source, R.id.summary_property_type_and_size, "field 'summaryPropertyTypeAndSize'");
    target.propertyTypeTextView = Utils.findRequiredViewAsType(source, R.id.summary_property_type, "field 'propertyTypeTextView'", TextView.class);
    target.grossSizeTextView = Utils.findRequiredViewAsType(source, R.id.summary_size_gross, "field 'grossSizeTextView'", TextView.class);
    target.saleableSizeTextView = Utils.findRequiredViewAsType(source, R.id.summary_size_saleable, "field 'saleableSizeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.summaryTitle = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.summaryRoomInfo = null;
    target.bedroomTextView = null;
    target.bathroomTextView = null;
    target.containerCarpark = null;
    target.carparkTextView = null;
    target.summaryPriceOrAddress = null;
    target.salePriceTextView = null;
    target.rentPriceTextView = null;
    target.addressTextView = null;
    target.summaryPropertyTypeAndSize = null;
    target.propertyTypeTextView = null;
    target.grossSizeTextView = null;
    target.saleableSizeTextView = null;

    // Dropping the target marks this binding as spent for the check above.
    this.target = null;
  }
}
