/*
 * A RecyclerView adapter that shows one agent contact row per Person. The adapter keeps its own
 * list, which setItems replaces wholesale before a full refresh. Each row holder receives the
 * shared adapter callback, so row actions go to the same place as the rest of the detail screen.
 */
package au.com.bratebex.listingdetail.component;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Person;

import java.util.ArrayList;
import java.util.List;

public class AgentContactItemAdapter extends RecyclerView.Adapter<AgentContactItemViewHolder> {
    private final PropertyDetailAdapterCallback callback;
    private List<Person> items;

    public AgentContactItemAdapter(PropertyDetailAdapterCallback callback) {
        // The list is owned by the adapter and starts empty, so getItemCount is 0 until setItems
        // runs.
        items = new ArrayList<>();
        this.callback = callback;
    }

    /**
     * The elements are copied into the internal list, so later changes to the caller's list are
     * not seen; persons must be non-null, because addAll rejects null.
     */
    public void setItems(List<Person> persons) {
        items.clear();
        items.addAll(persons);
        // A full data-set refresh redraws every row; no per-item change animations are produced.
        notifyDataSetChanged();
    }

    @Override
    public AgentContactItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.pds_agent_contact_item, viewGroup,
                        false);
        return new AgentContactItemViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(AgentContactItemViewHolder holder, int position) {
        // The position comes from RecyclerView and indexes the internal list directly, so it is
        // valid only while the list matches the count last reported.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
