/*
 * Shows an alert dialog whose title, message or custom view, up to two buttons, cancelability and
 * listeners are set on the nested Builder and copied into a new fragment when Builder.show runs.
 * The fragment keeps that configuration only in plain fields. onCreateDialog builds the
 * AlertDialog from them, and onCancel and onDismiss forward to the stored listeners. An instance
 * recreated from saved state has lost those fields, which is why onActivityCreated closes it.
 */
package au.com.bratebex.app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmelia.android.search.R;

public class READialogFragment extends DialogFragment {

    /**
     * Dialog configuration, written only by Builder.show before the fragment is added; none of
     * these fields is put into the instance state Bundle.
     */
    private String title;
    private String message;
    private View contentView;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;
    private boolean cancelable;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A dialog recreated from saved state is closed right away
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if (contentView == null) {
            // When no custom view was supplied, the bundled layout is inflated with no parent and
            // its message TextView gets the message; a null message leaves the text empty.
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.rea_dialog_content_layout, null, false);
            ((TextView) contentView.findViewById(R.id.message)).setText(message);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(contentView);

        // Each button is added only when its text is non-null, so a dialog built with neither has
        // no buttons; a null listener still gives a button that just closes the dialog.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        // Cancelability is set on the fragment rather than the builder, so DialogFragment applies
        // it to the dialog it shows; with false, back presses and outside touches do not cancel.
        setCancelable(cancelable);
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener runs only after the superclass handling, and only if one was set.
        if (cancelListener != null) {
            cancelListener.onCancel(getDialog());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Collects configuration through chained setters, each returning this builder. The int
     * overloads resolve string resources through the given context at call time, so that context
     * must be usable then. cancelable starts true and every other option starts null.
     */
    public static class Builder {

        private Context context;

        private String title = null;
        private String message = null;
        private View contentView = null;

        private String positiveText = null;
        private DialogInterface.OnClickListener positiveListener = null;

        private String negativeText = null;
        private DialogInterface.OnClickListener negativeListener = null;

        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener = null;
        private DialogInterface.OnDismissListener dismissListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int strRes) {
            return setTitle(context.getString(strRes));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int strRes) {
            return setMessage(context.getString(strRes));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int strRes, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(strRes), listener);
        }

        public Builder setPositiveButton(String displayString, DialogInterface.OnClickListener listener) {
            this.positiveText = displayString;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int strRes, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(strRes), listener);
        }

        public Builder setNegativeButton(String displayString, DialogInterface.OnClickListener listener) {
            this.negativeText = displayString;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public void show(FragmentManager manager) {
            // Uses the class's simple name, READialogFragment, as the fragment tag.
            show(manager, READialogFragment.class.getSimpleName());
        }

        public void show(FragmentManager manager, String tag) {
            // A fresh fragment is made on every call, so calling show twice adds two dialogs.
            READialogFragment dialog = new READialogFragment();
            dialog.title = this.title;
            dialog.message = this.message;
            dialog.contentView = this.contentView;

            dialog.positiveText = this.positiveText;
            dialog.negativeText = this.negativeText;
            dialog.positiveListener = this.positiveListener;
            dialog.negativeListener = this.negativeListener;

            dialog.cancelable = this.cancelable;
            dialog.cancelListener = this.cancelListener;
            dialog.dismissListener = this.dismissListener;

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(dialog, tag);
            // Committing with state loss allowed lets show be called after the host has saved its
            // state without throwing; such a dialog is not restored, and the restore path
            // dismisses it anyway.
            ft.commitAllowingStateLoss();
        }
    }
}
