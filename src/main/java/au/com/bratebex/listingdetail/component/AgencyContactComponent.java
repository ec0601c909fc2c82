/*
 * Renders the agency block of a listing detail screen: the organization banner and logo, its name,
 * a call action with a long-press phone menu, and a list of agent contacts. isApplicable decides
 * whether the block is shown for a Property or a Project. initLayout inflates the layout, binds
 * the views and saves the organization view's original background. bindContent then routes the
 * item to bindProperty or bindProject, and both end in bindOrganization and bindAgents. The user's
 * actions, namely an organization tap, a call tap and the item handed to the agent adapter, are
 * reported through the shared adapter callback.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Project;
import com.selmelia.regional.search.model.Property;

import java.util.List;

public class AgencyContactComponent extends PropertyDetailComponent {

    @BindView(R.id.organization) AgentContactItemViewHolder.EntryView organizationView;
    @BindView(R.id.banner_container) View bannerContainer;
    @BindView(R.id.organization_icon) ImageView agencyIcon;
    @BindView(R.id.agency_name) TextView agencyName;
    @BindView(R.id.agency_contact_call) View agencyContactCall;
    @BindView(R.id.agent_recycler_view) RecyclerView agentRecyclerView;

    /**
     * Captured once in initLayout so that bindOrganization can restore it when a later item is not
     * a developer, after an earlier bind replaced it with the ripple background.
     */
    private Drawable defaultOrganizationBackground;

    public AgencyContactComponent(Context context, PropertyDetailAdapterCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean isApplicable(Recognizable item) {
        // A Property qualifies if it has at least one contact or at least one organization. A
        // Project qualifies only if it has an organization. Any other type is rejected.
        if (item instanceof Property) {
            return (((Property) item).getContacts() != null && ((Property) item).getContacts().size() > 0) ||
                    (((Property) item).getOrganizations() != null && ((Property) item).getOrganizations().size() > 0);
        } else if (item instanceof Project) {
            return ((Project) item).getOrganization() != null;
        } else {
            return false;
        }
    }

    @Override
    protected void initLayout(FrameLayout frameLayout) {
        View contentView = View.inflate(context, R.layout.pds_agency_contact_layout, frameLayout);
        ButterKnife.bind(this, contentView);
        // The agent list needs a layout manager before any adapter set in bindAgents can lay out
        // rows.
        agentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        defaultOrganizationBackground = organizationView.getBackground();
    }

    @Override
    protected void bindContent(Recognizable item) {
        if (item instanceof Property) {
            bindProperty((Property) item);
        } else if (item instanceof Project) {
            bindProject((Project) item);
        }
    }

    private void bindProperty(final Property property) {

        // Only the first organization is shown. A null or empty list is passed on as null, and
        // bindOrganization then hides the banner and organization views.
        if (property.getOrganizations() == null || property.getOrganizations().isEmpty()) {
            bindOrganization(null);
        } else {
            bindOrganization(property.getOrganizations().get(0));
        }
        bindAgents(property.getId(), property.getContacts());
    }

    private void bindProject(Project project) {
        Organization org = project.getOrganization();
        bindOrganization(org);
        // Projects carry no agent list here, so passing null always hides the agent RecyclerView
        // for a project.
        bindAgents(project.getId(), null);
    }

    private void bindOrganization(final Organization organization) {
        if (organization != null) {
            organizationView.setVisibility(View.VISIBLE);
            TypedValue typedValue = new TypedValue();
            // With resolveRefs set to true, typedValue.resourceId holds the theme's
            // selectable-item background, which is applied below for developer organizations.
            context.getTheme()
                    .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);

            // The background swap happens only when the has_directory_agency resource flag is on.
            // Otherwise the organization view keeps whatever background it already has.
            if(context.getResources().getBoolean(R.bool.has_directory_agency)) {
                if("developer".equals(organization.getDepartment())) {
                    organizationView.setBackgroundResource(typedValue.resourceId);
                } else {
                    ViewCompat.setBackground(organizationView, defaultOrganizationBackground);
                }
            }
            organizationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onOrganizationClicked(organization);
                }
            });


            if (organization.getLogo() != null) {
                bannerContainer.setVisibility(View.VISIBLE);
                // Color.parseColor throws for a color string it cannot parse, and for a null one.
                // Catching any Exception makes both cases fall back to the default banner color.
                try {
                    bannerContainer.setBackgroundColor(Color.parseColor(organization.getColor()));
                } catch (Exception e) {
                    bannerContainer.setBackgroundColor(
                            ContextCompat.getColor(context, R.color.default_banner_color));
                }
                Glide.with(context)
                        .load(organization.getLogo().getUrl())
                        .into(agencyIcon);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
            agencyName.setText(organization.getName());
            // The call action appears only when the organization has at least one phone and either
            // the has_property_detail_agency_contact flag is on or the department is not "agency",
            // compared ignoring case. For example, department "Agency" with the flag off hides the
            // button even when a phone exists.
            if (organization.getPhones() != null && organization.getPhones().size() > 0
                    && (context.getResources().getBoolean(R.bool.has_property_detail_agency_contact)
                    || !"agency".equalsIgnoreCase(organization.getDepartment()))) {
                agencyContactCall.setVisibility(View.VISIBLE);
                // Only the first phone number is used, both for the context menu info; the call
                // click passes the whole organization instead.
                final String phoneNumber = organization.getPhones().get(0).getNumber();
                agencyContactCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onOrganizationCallClicked(organization);
                    }
                });
                // Long-press menu info carries the number, a label string and the organization, so
                // menu handlers can read all three.
                organizationView.setContextMenuInfo(
                        new OrganizationContextMenuInfo(phoneNumber,
                                context.getString(R.string.pds_agent_user_phone),
                                organization));
                organizationView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                    @Override
                    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                        if (menuInfo != null && menuInfo instanceof OrganizationContextMenuInfo) {
                            // Item id 1 is "copy phone" and item id 0 is "add to contact";
                            // menu-selection code elsewhere must match on these ids.
                            menu.add(0, 1, 0, context.getString(R.string.description_copy_phone));
                            menu.add(0, 0, 0, context.getString(R.string.description_add_to_contact));
                        }
                    }
                });
            } else {
                // Clearing the menu info and listener matters because views are rebound: without
                // this, an organization with no phone would keep the previous item's number.
                agencyContactCall.setVisibility(View.GONE);
                organizationView.setContextMenuInfo(null);
                organizationView.setOnCreateContextMenuListener(null);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
            organizationView.setVisibility(View.GONE);
        }


    }

    private void bindAgents(String listingId, List<Person> persons) {

        // A fresh adapter is created and attached on every bind, so no agent rows carry over from
        // a previous item.
        if (persons != null && persons.size() > 0) {
            agentRecyclerView.setVisibility(View.VISIBLE);
            AgentContactItemAdapter agentContactItemAdapter = new AgentContactItemAdapter(callback);
            agentRecyclerView.setAdapter(agentContactItemAdapter);
            agentContactItemAdapter.setItems(persons);
        } else {
            agentRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Menu info that also carries the organization, so menu actions can reach it as well as the
     * phone number.
     */
    public static final class OrganizationContextMenuInfo extends AgentContactItemViewHolder.EntryContextMenuInfo {

        /**
         * Carried alongside the inherited number and label so menu actions can reach the full
         * organization.
         */
        private final Organization organization;

        public OrganizationContextMenuInfo(String number, String label, Organization organization) {
            super(number, label);
            this.organization = organization;
        }

        public Organization getOrganization() {
            return organization;
        }
    }
}
