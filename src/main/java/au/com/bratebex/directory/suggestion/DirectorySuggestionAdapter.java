/*
 * RecyclerView adapter that shows a list of Suggestion rows and reports taps. setSuggestions swaps
 * in a new list and redraws the rows. Each row's holder is created with the shared ActionListener
 * and keeps the Suggestion it was last bound to. On click it passes that Suggestion to the
 * listener, so a recycled row reports the item it currently shows.
 */
package au.com.bratebex.directory.suggestion;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelia.android.search.R;
import com.selmelia.regional.suggestions.model.Suggestion;

import java.util.ArrayList;
import java.util.List;

class DirectorySuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first setSuggestions call.
     */
    private List<Suggestion> suggestions = new ArrayList<>();
    private ActionListener actionListener;

    interface ActionListener {
        void onSuggestionSelected(View view, Suggestion suggestion);
    }

    DirectorySuggestionAdapter(@NonNull ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_suggestion, parent, false);
        return new SuggestionViewHolder(view, actionListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SuggestionViewHolder) holder).bind(getSuggestion(position));
    }

    private Suggestion getSuggestion(int position) {
        return suggestions.get(position);
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list appear only
     * after another notify. notifyDataSetChanged rebinds all visible rows.
     */
    void setSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    private class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        private TextView title;
        private TextView subtitle;

        private ActionListener listener;

        private Suggestion suggestion;

        /**
         * The inflated list_item_suggestion layout must contain these three ids. The icon id comes
         * from au.com.bratebex.widget.R, and the texts use the platform's text1 and text2.
         */
        SuggestionViewHolder(View view, @NonNull ActionListener listener) {
            super(view);

            icon = (ImageView) view.findViewById(au.com.bratebex.widget.R.id.icon);
            title = (TextView) view.findViewById(android.R.id.text1);
            subtitle = (TextView) view.findViewById(android.R.id.text2);

            this.listener = listener;
            view.setOnClickListener(this);
        }

        void bind(Suggestion suggestion) {
            // The switch below matches the type string exactly, and only four values set an icon.
            // For any other type this method leaves the ImageView as it was.
            this.suggestion = suggestion;

            // Set icon
            switch (suggestion.getType()) {
                case "agent":
                    icon.setImageResource(R.drawable.ic_search_suggestion_actor);
                    break;
                case "developer":
                    icon.setImageResource(R.drawable.ic_search_suggestion_developer);
                    break;
                case "development":
                    icon.setImageResource(R.drawable.ic_search_suggestion_development);
                    break;
                case "place":
                    icon.setImageResource(R.drawable.ic_search_suggestion_location);
                    break;
            }

            // title
            title.setText(suggestion.getTitle());

            // subtitle
            subtitle.setText(suggestion.getSubtitle());
            // TextUtils.isEmpty treats null and an empty string alike, so a missing subtitle
            // collapses the line with GONE instead of leaving a blank gap.
            subtitle.setVisibility(TextUtils.isEmpty(suggestion.getSubtitle()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            listener.onSuggestionSelected(view, suggestion);
        }
    }
}
