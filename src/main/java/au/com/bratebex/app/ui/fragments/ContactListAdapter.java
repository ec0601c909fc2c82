/*
 * Lists the phone numbers of one Person or Organization in a RecyclerView, one row per number, and
 * passes a tapped row's number to a ContactListCallback. The type string selects how rows bind:
 * "sms" also sets an SMS icon, "agents" expects a Person and "organizations" an Organization. A
 * source of the wrong kind for its type leaves rows unbound. getItemCount reads the size of the
 * same phone list that binding indexes, so positions always fall inside it.
 */
package au.com.bratebex.app.ui.fragments;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;

class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to load the SMS action icon.
     */
    private Context context;
    private ContactListCallback callback;
    /**
     * Person or Organization; any other object gives zero rows.
     */
    private  Object source;
    /**
     * One of "sms", "agents" or "organizations"; other values leave rows showing the layout
     * defaults, and it must not be null, since switching on a null String throws.
     */
    private String type;

    ContactListAdapter(Context context, ContactListCallback callback, Object source, String type){
        this.context = context;
        this.callback = callback;
        this.source = source;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_list_items, parent, false);
        return new ContactListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // position is captured final, so each listener reads the number of the row it was bound
        // for; a recycled holder gets a fresh listener on its next bind.
        switch (type){
            // Only this branch replaces the action icon; the other two keep the layout's default
            // icon.
            case "sms":
                ((ContactListViewHolder)holder).actionIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_contact_sms));
                if (source instanceof Person) {
                    ((ContactListViewHolder)holder).phoneNumberView.setText(((Person) source).getPhones().get(position).getNumber());
                    ((ContactListViewHolder)holder).actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onNumberSelected(((Person) source).getPhones().get(position).getNumber());
                        }
                    });
                }
                break;
            case "agents":
                if (source instanceof Person) {
                    ((ContactListViewHolder)holder).phoneNumberView.setText(((Person) source).getPhones().get(position).getNumber());
                    ((ContactListViewHolder)holder).actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onNumberSelected(((Person) source).getPhones().get(position).getNumber());
                        }
                    });
                }
                break;
            case "organizations":
                if (source instanceof Organization) {
                    ((ContactListViewHolder)holder).phoneNumberView.setText(((Organization) source).getPhones().get(position).getNumber());
                    ((ContactListViewHolder)holder).actionIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.onNumberSelected(((Organization) source).getPhones().get(position).getNumber());
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: a Person with three phones gives three rows, positions 0 to 2, each indexing
        // getPhones() in onBindViewHolder.
        if (source instanceof Person) {
            return ((Person) source).getPhones().size();
        }
        else if (source instanceof Organization) {
            return ((Organization) source).getPhones().size();
        }
        return 0;
    }

    public interface ContactListCallback {
        void onNumberSelected(String number);
    }

    /**
     * Holds the number text and the tappable icon for one row; the lookups run once per created
     * holder, not on each bind.
     */
    private static class ContactListViewHolder extends RecyclerView.ViewHolder {
        public TextView phoneNumberView;
        public ImageView actionIcon;

        ContactListViewHolder(View v) {
            super(v);
            phoneNumberView = (TextView) v.findViewById(R.id.phone_number);
            actionIcon = (ImageView) v.findViewById(R.id.action_icon);
        }
    }
}
