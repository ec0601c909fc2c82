/*
 * Shows a listing's details in a two-column grid backed by DescriptionAdapter. A Property gets its
 * basic attributes as key/value cells, each limited to one line. A Project gets its description as
 * a single full-width row of up to five lines. Banner disclaimer taps go to
 * onBannerDisclaimerClicked, and taps on the view bound to showDescription go to
 * onMoreDetailsClicked.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.utils.PropertyAttributesUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

public class DescriptionComponent extends PropertyDetailComponent {

    private DescriptionAdapter adapter;
    private PropertyAttributesUtils attributesUtils;

    @BindView(R.id.desc_recycler_view)
    RecyclerView descriptionRecyclerView;


    public DescriptionComponent(Context context, PropertyDetailAdapterCallback callback, PropertyAttributesUtils attributesUtils) {
        super(context, callback);
        this.attributesUtils = attributesUtils;
    }

    @Override
    protected void initLayout(FrameLayout layout) {
        View view = View.inflate(context, R.layout.pds_description_layout, layout);
        // The bind must happen before descriptionRecyclerView is used below, since that field is
        // filled by it.
        ButterKnife.bind(this, view);
        // Banner disclaimer taps are routed to callback.onBannerDisclaimerClicked.
        adapter = new DescriptionAdapter(context, new DescriptionAdapterCallback() {
            @Override
            public void onBannerClicked() {
                callback.onBannerDisclaimerClicked();
            }
        });
        descriptionRecyclerView.setAdapter(adapter);
        // The layout manager's span lookup reads this same adapter's items, so the two are created
        // as a pair.
        descriptionRecyclerView.setLayoutManager(adapter.createLayoutManager(context));
    }

    @Override
    public boolean isApplicable(Recognizable recognizable) {
        // A Property qualifies only with a non-null, non-empty attribute list, and a Project only
        // with a non-empty description. Any other type never shows this component.
        if (recognizable instanceof Property) {
            return ((Property) recognizable).getAttributes() != null && ((Property) recognizable).getAttributes().size() > 0;
        } else if (recognizable instanceof Project) {
            return !TextUtils.isEmpty(((Project) recognizable).getDescription());
        }
        return false;
    }

    @Override
    protected void bindContent(Recognizable recognizable) {
        // Clearing first keeps a rebind from stacking a second copy of the rows.
        // notifyDataSetChanged then refreshes the grid once, because the add calls send no
        // notifications of their own.
        adapter.clear();
        if (recognizable instanceof Property) {
            adapter.addKeyValueItems(attributesUtils.getBasicAttributes((Property) recognizable), 1);
        } else if (recognizable instanceof Project) {
            adapter.addDescription(((Project) recognizable).getDescription(), 5);
        }
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.pds_desc)
    public void showDescription() {
        callback.onMoreDetailsClicked();
    }
}
