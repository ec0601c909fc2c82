/*
 * Shows a person's or organization's phone numbers in an AlertDialog and forwards the chosen
 * number to the host through ContactListDialogCallback. newInstance stores title and type in the
 * arguments, but keeps the model object and the callback only in fields, so they exist only on the
 * instance it built. onCreateDialog reads the arguments and gives data and type to a
 * ContactListAdapter, with this dialog as the adapter's callback. onNumberSelected then routes the
 * picked number to one of three callback methods according to type, and Cancel asks a
 * PropertiesFragment parent to cancel its sort.
 */
package au.com.bratebex.app.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import au.com.bratebex.property.PropertiesFragment;
import au.com.bratebex.utils.LogUtils;

import com.selmelia.android.search.R;
import com.selmelia.regional.search.model.Organization;
import com.selmelia.regional.search.model.Person;

/**
 * A dialog listing the phone numbers of a person or organization; the user picks which number to use.
 */
public class ContactListDialog extends DialogFragment implements ContactListAdapter.ContactListCallback {
    public static final String TAG = LogUtils.tagFor(ContactListDialog.class);

    private String title;
    private String type;
    /**
     * Person or Organization whose phones are listed; held only in memory, not in the arguments.
     */
    private Object data;
    private RecyclerView recyclerView;
    private ContactListAdapter adapter;
    /**
     * Must be set before a number is picked, since onNumberSelected calls it directly.
     */
    @NonNull
    private ContactListDialogCallback callback;

    public interface ContactListDialogCallback {
        void onSmsContactSelected(String number, Person person);

        void onAgentContactSelected(String number, Person contact);

        void onOrganizationContactSelected(String number, Organization contact);
    }

    /**
     * Title and type survive recreation through the arguments; data and callback do not.
     */
    public static ContactListDialog newInstance(@NonNull ContactListDialogCallback callback,
                                                Object data,  String title, String type) {
        ContactListDialog dialog = new ContactListDialog();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_type", type);
        dialog.setArguments(args);
        dialog.setData(data);
        dialog.setCallback(callback);
        return dialog;
    }

    private void setData(Object data) {
        this.data = data;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog the system re-creates (rotation, process restore) has no data, so it closes
        // instead of listing nothing.
        if (data == null) {
            dismiss();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View layout = inflater.inflate(R.layout.dialog_agents_contact, null);
            Bundle args = getArguments();

            // type must match the kind of data: "sms" or "agents" with a Person, "organizations"
            // with an Organization, otherwise no rows bind and taps report nothing.
            title = args.getString("arg_title");
            type = args.getString("arg_type");
            recyclerView = (RecyclerView) layout.findViewById(R.id.agents_contact_list);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(manager);
            // Passing this makes every row tap call onNumberSelected below.
            adapter = new ContactListAdapter(getContext(), this, data, type);
            recyclerView.setAdapter(adapter);
            builder.setView(layout);
            builder.setTitle(title);
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only a PropertiesFragment parent hears about the cancel; other hosts just
                    // see the dialog close.
                    Fragment parentFragment = getParentFragment();
                    if (parentFragment instanceof PropertiesFragment) {
                        ((PropertiesFragment) parentFragment).cancelSort();
                    }
                }
            });
            return builder.create();
    }

    public void setCallback(@NonNull ContactListDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onNumberSelected(String number) {
        // Example: type "agents", a Person and a tapped number N call onAgentContactSelected(N,
        // person); nothing here dismisses the dialog.
        switch (type) {
            case "sms":
                if (data instanceof Person)
                    callback.onSmsContactSelected(number, (Person) data);
                break;
            case "agents":
                if (data instanceof Person)
                    callback.onAgentContactSelected(number, (Person) data);
                break;
            case "organizations":
                if (data instanceof Organization)
                    callback.onOrganizationContactSelected(number, (Organization) data);
                break;
        }
    }

}
