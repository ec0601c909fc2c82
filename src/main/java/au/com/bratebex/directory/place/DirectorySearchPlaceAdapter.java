/*
 * Adapter for the place list. It holds a list of titles and binds each title to a row, marking one
 * position as selected. A row click is passed to the ActionListener as the tapped title, not its
 * index.
 */
package au.com.bratebex.directory.place;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmelia.android.search.R;

import java.util.ArrayList;
import java.util.List;

class DirectorySearchPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ActionListener listener;
    private List<String> items = new ArrayList<>();
    /**
     * Position in the list currently shown that is drawn as selected. The constructor sets -1,
     * which matches no row, so nothing is highlighted.
     */
    private int selectedPosition;

    DirectorySearchPlaceAdapter(@NonNull ActionListener listener) {
        this.listener = listener;
        this.selectedPosition = -1;
    }

    void setItems(List<String> items) {
        // Keeps the caller's list reference as is and redraws every row. Through showItems this
        // receives either the full list or a newly built filtered list.
        this.items = items;
        notifyDataSetChanged();
    }

    void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_place, parent, false);
        return new SuggestionViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SuggestionViewHolder) holder).bind(getItem(position), position == selectedPosition);
    }

    private String getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    interface ActionListener {
        void onItemClick(View view, String title);
    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ActionListener listener;
        private TextView textView;

        SuggestionViewHolder(View itemView, @NonNull ActionListener listener) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        void bind(String title, boolean isSelected) {
            textView.setText(title);
            itemView.setSelected(isSelected);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A holder can lack an adapter position, for example after setItems and before the
            // next layout pass. Such clicks are dropped so that getItem is never called with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            this.listener.onItemClick(v, getItem(position));
        }
    }
}
