/*
 * Shows a dialog that lists sort options as radio buttons in a RecyclerView. The current sort key
 * arrives through the arguments set in newInstance, and the labels and keys come from two parallel
 * string-array resources. RadioAdapter calls back through SortAction to check the current row and
 * to report a click. A click sends the key to the parent fragment, but only if it is a
 * PropertiesFragment, then dismisses. Cancel tells the same kind of parent that the sort was
 * cancelled.
 */
package au.com.bratebex.property;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.selmelia.android.search.R;

public class SortDialogFragment extends DialogFragment
    implements SortAction {
    private static final String ARG_SORT_ORDER_KEY = "arg_sort_order_key";
    private RecyclerView recyclerView;
    private RadioAdapter adapter;
    private String[] sortLabels;
    private String[] sortKeys;
    private String currentSortOrder;

    /**
     * Puts the key into the arguments bundle, which the fragment framework keeps across
     * recreation, so onCreateDialog can read it back.
     */
    public static SortDialogFragment newInstance(String sortOrderKey) {
        final SortDialogFragment fragment = new SortDialogFragment();

        final Bundle args = new Bundle();
        args.putString(ARG_SORT_ORDER_KEY, sortOrderKey);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        final View rootView =
            getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_listing, null);

        // The arrays are parallel: row i shows label i and reports key i. The adapter's row count
        // comes from labels, so keys must have at least as many entries.
        sortLabels = getResources().getStringArray(R.array.sort);
        sortKeys = getResources().getStringArray(R.array.sort_key);
        // Read before the adapter is created, so it is already set when checkMatching runs for the
        // first bound row.
        currentSortOrder = getArguments().getString(ARG_SORT_ORDER_KEY);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.radio_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RadioAdapter(
            this,
            sortLabels,
            sortKeys,
            R.layout.list_item_radio_button);
        recyclerView.setAdapter(adapter);

        dialogBuilder.setView(rootView);
        dialogBuilder.setTitle(R.string.title_sort_dialog);
        dialogBuilder.setNegativeButton(
            android.R.string.cancel,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // tell the parent fragment the sort was cancelled if it is
                    // PropertiesFragment
                    final Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof PropertiesFragment) {
                        ((PropertiesFragment) parentFragment).cancelSort();
                    }
                }
            });
        return dialogBuilder.create();
    }

    /**
     * Checks the button whose key equals the one given to newInstance. For example, with keys A, B
     * and C and a current key of B, only the second row is checked.
     */
    @Override
    public void checkMatching(RadioButton radio, final String sortOrder) {
        if (currentSortOrder.equals(sortOrder)) {
            radio.setChecked(true);
        }
    }

    /**
     * Dismisses the dialog whether or not a PropertiesFragment parent received the key.
     */
    @Override
    public void onSortSelected(String sortOrder) {
        // apply the sort if the parent fragment is PropertiesFragment
        final Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof PropertiesFragment) {
            ((PropertiesFragment) parentFragment).applySort(sortOrder);
        }
        // close dialog
        dismiss();
    }

    /**
     * Holds the single RadioButton looked up by id in each inflated row.
     */
    private static class RadioButtonViewHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;

        RadioButtonViewHolder(View view) {
            super(view);
            radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
        }
    }

    /**
     * Binds label i and key i to row i, and reports checks and clicks to the SortAction it was
     * given.
     */
    private static class RadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private SortAction listener;
        private String[] labels;
        private String[] keys;
        private int layoutResId;

        RadioAdapter(SortAction listener, String[] labels, String[] keys, int layoutResId) {
            this.listener = listener;
            this.labels = labels;
            this.keys = keys;
            this.layoutResId = layoutResId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates against the parent without attaching, because RecyclerView adds the row
            // itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId,
                viewGroup, false);

            return new RadioButtonViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((RadioButtonViewHolder) holder).radioButton.setText(labels[position]);
            listener.checkMatching(((RadioButtonViewHolder) holder).radioButton, keys[position]);
            ((RadioButtonViewHolder) holder).radioButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the key at the position captured when the row was bound.
                        listener.onSortSelected(keys[position]);
                    }
                });
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }
    }
}
