/*
 * A detail-screen component that shows an inline "send enquiry" button. It applies to the same
 * listings as the agency contact block: Properties with contacts or organizations, and Projects
 * with an organization. The button reports clicks to the adapter callback with false, while the
 * floating bar's button passes true. A visibility callback is registered at construction for the
 * base class to use.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

public class AgentContactButtonComponent extends PropertyDetailComponent {

    @BindView(R.id.action_send_enquiry) View actionSendEnquiry;

    /**
     * The visibility callback is set before any layout or bind call, so it is in place from the
     * first time the component is shown.
     */
    public AgentContactButtonComponent(Context context, PropertyDetailAdapterCallback callback, VisibilityCallback visibilityCallback) {
        super(context, callback);
        setVisibilityCallback(visibilityCallback);
    }

    @Override
    public boolean isApplicable(Recognizable item) {
        // The rule matches AgencyContactComponent.isApplicable: a Property needs contacts or
        // organizations, and a Project needs an organization.
        if (item instanceof Property) {
            return (((Property) item).getContacts() != null &&
                    ((Property) item).getContacts().size() > 0) ||
                    (((Property) item).getOrganizations() != null &&
                            ((Property) item).getOrganizations().size() > 0);
        } else if(item instanceof Project){
            Project project = (Project) item;
            return project.getOrganization() != null;
        } else {
            return false;
        }
    }

    @Override
    protected void initLayout(FrameLayout frameLayout) {
        View contentView = View.inflate(context, R.layout.pds_agent_button, frameLayout);
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected void bindContent(Recognizable item) {
        // The item itself is ignored; every bind only re-attaches the same click listener.
        bindEnquiryButton();
    }

    private void bindEnquiryButton() {

            // Passes false to onEnquiryClicked, whereas the extra bar's enquiry button passes true.
            actionSendEnquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onEnquiryClicked(false);
                }
            });

    }
}
