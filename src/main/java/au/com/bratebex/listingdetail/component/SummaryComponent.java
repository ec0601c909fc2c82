/*
 * Fills a listing-detail summary card from either a Property or a Project. initLayout inflates the
 * card and binds the annotated view fields, so it must run before bindContent, which picks a bind
 * path from the content's runtime type. A Property shows its title, subtitle, sale, new and rent
 * prices, type, sizes and room counts. A Project shows its title, subtitle and formatted address,
 * and hides the price, type-and-size and room sections. Both paths reset subtitle and price
 * visibility before filling them.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.utils.CurrencyFormattingUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Price;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

public class SummaryComponent extends PropertyDetailComponent {

  @BindView(R.id.summary_title)
  View summaryTitle;

  @BindView(android.support.design.R.id.title)
  TextView titleTextView;

  @BindView(R.id.subtitle)
  TextView subtitleTextView;

  @BindView(R.id.summary_room_info)
  View summaryRoomInfo;

  @BindView(R.id.bedroom)
  TextView bedroomTextView;

  @BindView(R.id.bathroom)
  TextView bathroomTextView;

  @BindView(R.id.carpark_container)
  View containerCarpark;

  @BindView(R.id.carpark)
  TextView carparkTextView;

  @BindView(R.id.summary_price_or_address)
  View summaryPriceOrAddress;

  @BindView(R.id.txt_price_sale)
  TextView salePriceTextView;

  @BindView(R.id.txt_price_rent)
  TextView rentPriceTextView;

  @BindView(R.id.txt_address)
  TextView addressTextView;

  @BindView(R.id.summary_property_type_and_size)
  View summaryPropertyTypeAndSize;

  @BindView(R.id.summary_property_type)
  TextView propertyTypeTextView;

  @BindView(R.id.summary_size_gross)
  TextView grossSizeTextView;

  @BindView(R.id.summary_size_saleable)
  TextView saleableSizeTextView;

  /**
   * Turns Price objects and min/max ranges into display strings; supplied through the constructor.
   */
  private CurrencyFormattingUtils currencyFormattingUtils;

  public SummaryComponent(Context context,
      PropertyDetailAdapterCallback callback, CurrencyFormattingUtils currencyFormattingUtils) {
    super(context, callback);
    this.currencyFormattingUtils = currencyFormattingUtils;
  }

  /**
   * Accepts any content, but bindContent changes views only for Property and Project.
   */
  @Override
  public boolean isApplicable(Recognizable content) {
    return true;
  }

  @Override
  protected void initLayout(FrameLayout container) {
    // Passing the container as root attaches the inflated layout to it, so ButterKnife finds every
    // bound id beneath the returned view.
    View content = View.inflate(context, R.layout.pds_summary_layout, container);
    ButterKnife.bind(this, content);
  }

  @Override
  protected void bindContent(Recognizable content) {
    // Content of any other type leaves all views as they were.
    if (content instanceof Property) {
      bindProperty((Property) content);
    } else if (content instanceof Project) {
      bindProject((Project)content);
    }
  }

  private void bindProperty(Property property) {
    titleTextView.setText(property.getTitle());

    if (!TextUtils.isEmpty(property.getSubtitle())) {
      subtitleTextView.setVisibility(View.VISIBLE);
      subtitleTextView.setText(property.getSubtitle());
    } else {
      subtitleTextView.setVisibility(View.GONE);
    }

    // Keeps one price per type; if a type appears more than once, the last entry in the list wins.
    Price salePrice = null;
    Price newPrice = null;
    Price rentPrice = null;

    // Both price views are hidden first so they stay hidden when no matching price type exists.
    salePriceTextView.setVisibility(View.GONE);
    rentPriceTextView.setVisibility(View.GONE);

    for (Price price : property.getPrices()) {
      // Type matching ignores case, so "Sale" and "SALE" both count as sale; other types are
      // skipped.
      switch (price.getType().toLowerCase()) {
        case "sale":
          salePrice = price;
          break;
        case "new":
          newPrice = price;
          break;
        case "rent":
          rentPrice = price;
          break;
      }
    }

    // "new" and "sale" share salePriceTextView, and sale is handled afterwards. With both present
    // the sale text replaces the range, and if the sale price formats to an empty string the view
    // is hidden, even though a range was shown.
    if (newPrice != null) {
      salePriceTextView.setVisibility(View.VISIBLE);
      salePriceTextView
          .setText(currencyFormattingUtils
              .formatPriceRange(newPrice.getMin(), newPrice.getMax(), true));
    }

    if (salePrice != null) {
      salePriceTextView.setVisibility(View.VISIBLE);
      String formattedSalePrice = currencyFormattingUtils.formatPrice(salePrice, true);
      // An empty formatted price hides the line instead of showing the format string with a blank
      // value.
      if (!TextUtils.isEmpty(formattedSalePrice)) {
        salePriceTextView.setText(
            context.getString(R.string.pds_summary_sale_price_format, formattedSalePrice));
      } else {
        salePriceTextView.setVisibility(View.GONE);
      }
    }

    if (rentPrice != null) {
      rentPriceTextView.setVisibility(View.VISIBLE);
      String formattedRentPrice = currencyFormattingUtils.formatPrice(rentPrice, true);
      if (!TextUtils.isEmpty(formattedRentPrice)) {
        rentPriceTextView.setText(
            context.getString(R.string.pds_summary_rent_price_format, formattedRentPrice));
      } else {
        rentPriceTextView.setVisibility(View.GONE);
      }
    }

    // A Property never shows the address line; the summaryPriceOrAddress section itself is not
    // changed here.
    addressTextView.setVisibility(View.GONE);

    // The type-and-size section is shown for every property, even when type and sizes are all
    // missing.
    summaryPropertyTypeAndSize.setVisibility(View.VISIBLE);

    if (!TextUtils.isEmpty(property.getType())) {
      propertyTypeTextView.setVisibility(View.VISIBLE);
      propertyTypeTextView.setText(property.getType());
    } else {
      propertyTypeTextView.setVisibility(View.GONE);
    }


    // Sizes are written only when an attributes map exists; otherwise both size views keep
    // whatever text they had.
    if (property.getAttributes() != null) {
      // Set saleable size.
      String builtUp = property.getAttributes().get("builtUp");
      // A missing or empty builtUp value is shown as "-" inside the description_built_up format.
      saleableSizeTextView.setText(context.getString(R.string.description_built_up,
          TextUtils.isEmpty(builtUp) ? "-" : builtUp));

      // Set gross size.
      String landArea = property.getAttributes().get("landArea");
      // A boolean resource decides whether the land-area line is visible; its text is set either
      // way.
      grossSizeTextView
          .setVisibility(context.getResources().getBoolean(R.bool.has_property_detail_gross_size) ?
              View.VISIBLE : View.GONE);
      grossSizeTextView.setText(context.getString(R.string.description_land_area,
          TextUtils.isEmpty(landArea) ? "-" : landArea));
    }

    // All three counts start as "-", so a missing, empty or "0" attribute shows "-". For example,
    // bedroom "0" shows "-" and bedroom "3" shows "3".
    summaryRoomInfo.setVisibility(View.VISIBLE);
    // bedroom
    bedroomTextView.setText("-");
    bathroomTextView.setText("-");
    carparkTextView.setText("-");

    if (property.getAttributes() != null) {
      String bedrooms = property.getAttributes().get("bedroom");
      if (!TextUtils.isEmpty(bedrooms) && !bedrooms.equals("0")) {
        bedroomTextView.setVisibility(View.VISIBLE);
        bedroomTextView.setText(bedrooms);
      }

      // bathroom
      String bathrooms = property.getAttributes().get("bathroom");
      if (!TextUtils.isEmpty(bathrooms) && !bathrooms.equals("0")) {
        bathroomTextView.setVisibility(View.VISIBLE);
        bathroomTextView.setText(bathrooms);
      }

      // carpark
      String carparks = property.getAttributes().get("carPark");
      if (!TextUtils.isEmpty(carparks) && !carparks.equals("0")) {
        carparkTextView.setText(carparks);
      }
      // Car-park visibility comes from a boolean resource and is applied only when attributes
      // exist.
      containerCarpark.setVisibility(
          context.getResources().getBoolean(R.bool.has_property_detail_car_park) ? View.VISIBLE
              : View.GONE);
    }
  }

  private void bindProject(Project project) {
    titleTextView.setText(project.getTitle());

    if (!TextUtils.isEmpty(project.getSubtitle())) {
      subtitleTextView.setVisibility(View.VISIBLE);
      subtitleTextView.setText(project.getSubtitle());
    } else {
      subtitleTextView.setVisibility(View.GONE);
    }

    salePriceTextView.setVisibility(View.GONE);
    rentPriceTextView.setVisibility(View.GONE);

    // The address line and its section show only when an address exists and its formatted text is
    // non-empty; otherwise both are hidden.
    if (project.getAddress() != null &&!TextUtils.isEmpty(project.getAddress().getFormattedAddress())) {
      addressTextView.setVisibility(View.VISIBLE);
      addressTextView.setText(project.getAddress().getFormattedAddress());
      summaryPriceOrAddress.setVisibility(View.VISIBLE);
    } else {
      addressTextView.setVisibility(View.GONE);
      summaryPriceOrAddress.setVisibility(View.GONE);
    }

    // Projects show no type, size or room data here, so those sections are hidden.
    summaryPropertyTypeAndSize.setVisibility(View.GONE);
    summaryRoomInfo.setVisibility(View.GONE);
  }
}
