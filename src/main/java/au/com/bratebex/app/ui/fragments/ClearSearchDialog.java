/*
 * Shows a confirmation dialog for resetting the search filter and reports a confirmed reset to the
 * fragment set as its target. onCreate casts the target fragment to ClearSearchCallback, so the
 * target must be set before the dialog is created. onCreateDialog then builds an AlertDialog in
 * which one button calls onClearConfirmed and the other only closes it.
 */
package au.com.bratebex.app.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.selmelia.android.search.R;

/**
 * Dialog asking the user to confirm resetting the search filter.
 */

public class ClearSearchDialog extends DialogFragment {

    /**
     * Target fragment cast in onCreate; null when no target was set, and then confirming reports
     * nothing.
     */
    private ClearSearchCallback callback;

    public static ClearSearchDialog newInstance() {
        return new ClearSearchDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return buildDialog(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A target that does not implement ClearSearchCallback fails here with a readable
            // message instead of on the first tap.
            callback = (ClearSearchCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement ClearSearchCallback");
        }
    }

    public AlertDialog buildDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(R.string.title_reset_filter);
        builder.setMessage(R.string.description_reset_filter);
        // This button only closes the dialog; nothing is reported to the callback.
        builder.setNegativeButton(R.string.clear_recent_search_dialog_positive,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.clear_recent_search_dialog_negative,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on its own after this, through AlertDialog's default
                        // button handling.
                        if (callback != null) callback.onClearConfirmed();
                    }
                });
        return builder.create();
    }

    /**
     * Implemented by the target fragment, which performs the actual reset.
     */
    public interface ClearSearchCallback {
        void onClearConfirmed();
    }
}
