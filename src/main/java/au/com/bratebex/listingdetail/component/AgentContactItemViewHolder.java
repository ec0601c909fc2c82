/*
 * Fills one agent or organization row on the property detail screen from a Person: name, licence
 * tag, an optional avatar, and call and SMS buttons, with every tap routed to the
 * PropertyDetailAdapterCallback. bind runs bindAgent and then bindContactButtons, and the order
 * matters because bindContactButtons may replace the main entry's click listener that bindAgent
 * set. Resource booleans decide whether the avatar and the SMS button appear at all. The first
 * phone number is attached to the custom EntryView as a PersonContextMenuInfo, so the long-press
 * menu listener can recognize it and offer copy, add-to-contact and SMS items.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.bratebex.app.ui.viewholders.BaseViewHolder;
import au.com.bratebex.app.ui.views.AvatarView;
import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;

public class AgentContactItemViewHolder extends BaseViewHolder<Person> {

    /**
     * Taken from the item view in the constructor and used for every resource, string and Glide
     * lookup in this holder.
     */
    private final Context context;
    private final PropertyDetailAdapterCallback callback;

    @BindView(R.id.agent_main) EntryView agentMain;
    @BindView(R.id.agent_name) TextView agentName;
    @BindView(R.id.agent_license) TextView agentLicense;
    @BindView(R.id.agent_contact_sms) View agentContactSMS;
    @BindView(R.id.agent_contact_call) View agentContactCall;
    @BindView(android.R.id.icon) AvatarView icon;

    public AgentContactItemViewHolder(View itemView, PropertyDetailAdapterCallback callback) {
        super(itemView);
        context = itemView.getContext();
        // Fills the @BindView fields through the matching view binding class, so it must run
        // before bind is called.
        ButterKnife.bind(this, itemView);
        this.callback = callback;
    }

    @Override
    public void bind(Person data) {
        // bindContactButtons must run second, because it can overwrite the agentMain click
        // listener that bindAgent installs.
        bindAgent(data);
        bindContactButtons(data);
    }

    private void bindAgent(final Person person) {
        agentName.setText(person.getName());
        agentLicense.setText(person.getLicenseTag());

        // When this resource flag is off, the avatar is hidden and no image request is made.
        if (context.getResources().getBoolean(R.bool.has_property_detail_agent_image)) {
            // Placeholder colors and the default drawable are applied first, so a recycled row
            // shows the default agent look rather than the previous person's avatar while the new
            // image loads.
            icon.setBorderColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_border));
            icon.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_placeholder_background));
            icon.setDrawableInside(false);
            icon.setDrawableMarginRatio(0.0f);
            // Initial status
            icon.setImageResource(R.drawable.ic_default_agent);
            icon.setVisibility(View.VISIBLE);

            // A load starts only when both the image and its URL are non-null; otherwise the
            // default drawable set above stays.
            if (person.getImage() != null && person.getImage().getUrl() != null) {
                Glide.with(context)
                        .load((person.getImage().getUrl()))
                        .placeholder(R.drawable.ic_default_agent)
                        .crossFade()
                        .listener(
                                new RequestListener<String, GlideDrawable>() {

                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                            boolean isFirstResource) {
                                        // Returning false leaves the failure to Glide's own
                                        // handling, so this listener changes nothing on error.
                                        return false;
                                    }

                                    // Applies the loaded image itself, together with the non-placeholder colors
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model,
                                            Target<GlideDrawable> target, boolean isFromMemoryCache,
                                            boolean isFirstResource) {
                                        Context context = icon.getContext();
                                        icon.setBorderColor(ContextCompat.getColor(context,R.color.directory_avatar_border));
                                        icon.setCircleBackgroundColor(ContextCompat.getColor(context, R.color.directory_avatar_background));
                                        // Organizations get the image drawn inside the circle with
                                        // a margin; other persons keep the inside and margin
                                        // values from the placeholder setup.
                                        if (person instanceof Organization) {
                                            icon.setDrawableInside(true);
                                            icon.setDrawableMarginRatio(R.fraction.directory_developer_avatar_margin_ratio);
                                        }
                                        icon.setImageDrawable(resource);
                                        // Returning true tells Glide the drawable was already
                                        // applied here, so Glide does not set it on the target
                                        // itself.
                                        return true;
                                    }
                                }
                                )
                        .into(icon);
            }
        } else {
            icon.setVisibility(View.GONE);
        }

        // A null or empty licence tag hides the licence line instead of leaving an empty row.
        if (!TextUtils.isEmpty(person.getLicenseTag())) {
            agentLicense.setVisibility(View.VISIBLE);
        } else {
            agentLicense.setVisibility(View.GONE);
        }

        agentMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPersonClicked(person);
            }
        });
        agentMain.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Items are added only when the menu info is a PersonContextMenuInfo, which exists
                // only after a phone number was attached below; the item ids 1, 0 and 2 tell the
                // selection handler which action was picked.
                if (menuInfo != null && menuInfo instanceof PersonContextMenuInfo) {
                    menu.add(0, 1, 0, context.getString(R.string.description_copy_phone));
                    menu.add(0, 0, 0, context.getString(R.string.description_add_to_contact));
                    menu.add(0, 2, 0, context.getString(R.string.description_send_sms));
                }
            }
        });
        // Only the first phone number goes into the context menu info; a person with no phones
        // gets nothing attached here.
        if (person.getPhones() != null && !person.getPhones().isEmpty()) {
            String number = person.getPhones().get(0).getNumber();
            agentMain.setContextMenuInfo(new PersonContextMenuInfo(number,
                    context.getString(R.string.pds_agent_user_phone), person));
        }
    }

    /**
     * Shows the call button only when the person has at least one phone; the SMS button also needs
     * the has_property_detail_agent_sms flag, and both buttons are hidden without phones.
     */
    private void bindContactButtons(final Person person) {
        if (person.getPhones() != null && person.getPhones().size() > 0) {
            agentContactCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPersonCallClicked(person);
                }
            });

            if (context.getResources().getBoolean(R.bool.has_property_detail_agent_sms)) {
                agentContactSMS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onPersonSmsClicked(person);
                    }
                });
                agentContactSMS.setVisibility(View.VISIBLE);
            } else {
                // Without SMS support, a tap on the main entry starts a call instead of the
                // onPersonClicked action that bindAgent set.
                agentMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onPersonCallClicked(person);
                    }
                });
                agentContactSMS.setVisibility(View.GONE);
            }

            agentContactCall.setVisibility(View.VISIBLE);
        } else {
            agentContactCall.setVisibility(View.GONE);
            agentContactSMS.setVisibility(View.GONE);
        }
    }

    /**
     * Carries a phone number and its label to context menu handling; EntryView hands it back from
     * getContextMenuInfo.
     */
    public static class EntryContextMenuInfo implements ContextMenu.ContextMenuInfo {

        private final String number;
        private final String label;

        public EntryContextMenuInfo(final String number, final String label) {
            this.number = number;
            this.label = label;
        }

        public String getNumber() {
            return number;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Adds the whole Person so menu handlers can act on the contact and not only on the number;
     * the listener in bindAgent checks for this subtype.
     */
    public static final class PersonContextMenuInfo extends EntryContextMenuInfo {

        private final Person person;

        public PersonContextMenuInfo(String number, String label, Person person) {
            super(number, label);
            this.person = person;
        }

        public Person getPerson() {
            return person;
        }
    }

    /**
     * Returns whatever was passed to setContextMenuInfo from getContextMenuInfo, which the
     * framework hands to onCreateContextMenu; the value is null until set.
     */
    public static final class EntryView extends LinearLayout {
        private ContextMenu.ContextMenuInfo contextMenuInfo;

        public EntryView(final Context context) {
            super(context);
        }

        public EntryView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        public void setContextMenuInfo(final ContextMenu.ContextMenuInfo contextMenuInfo) {
            this.contextMenuInfo = contextMenuInfo;
        }

        @Override
        protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return contextMenuInfo;
        }
    }

}
