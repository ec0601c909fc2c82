/*
 * Lists the child properties of a Project on the detail screen in a vertical RecyclerView backed
 * by a ProjectAdapter. The adapter is created once in the constructor, attached to the list when
 * initLayout inflates the layout, and refilled on each bindContent. Only Project data is accepted,
 * which the casts in bindContent rely on.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;
import au.com.bratebex.property.ProjectAdapter;
import au.com.bratebex.utils.CurrencyFormattingUtils;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Project;

public class ChildListingComponent extends PropertyDetailComponent {

    private ProjectAdapter adapter;
    public final static String TAG = LogUtils.tagFor(ChildListingComponent.class);

    @BindView(R.id.pds_profile_children_recycler_view) RecyclerView recyclerView;

    public ChildListingComponent(Context context, PropertyDetailAdapterCallback callback, RequestManager glide,
                                 CurrencyFormattingUtils formatter) {
        super(context, callback);
        // Created before any layout exists; initLayout later attaches it to the RecyclerView.
        adapter = new ProjectAdapter(context, callback, glide, formatter);
    }

    @Override
    public boolean isApplicable(Recognizable data) {
        return (data instanceof Project) ;
    }

    @Override
    protected void initLayout(FrameLayout container) {
        View view = View.inflate(context, R.layout.pds_profile_children_layout, container);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * subList returns a view of the project's own list: with eight children it covers indices 0 to
     * 4, with three it covers all three, and with none it is empty. The tier is turned into the
     * adapter's status with String.valueOf.
     */
    @Override
    protected void bindContent(Recognizable data) {
        // Shows at most the first five child listings
        adapter.setProperties(((Project)data).getProperties().subList(0, Math.min(5, ((Project)data).getProperties().size())));
        adapter.setStatus(String.valueOf(((Project)data).getTier()));
    }
}
