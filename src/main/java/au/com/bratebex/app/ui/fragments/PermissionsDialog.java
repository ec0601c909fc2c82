/*
 * Explains why the app needs a location or calendar permission and offers to open the app's system
 * settings page. The permission name travels in the arguments. onCreateDialog makes a dialog
 * without a title, binds its views, and picks the message and illustration by mapping that name
 * through two matching switches. Open Settings starts the intent from IntentUtil, tells an
 * optional listener and dismisses; every dismissal finishes the host activity when it is a
 * LocationShadowActivity.
 */
package au.com.bratebex.app.ui.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.AppApplication;
import au.com.bratebex.location.LocationShadowActivity;
import au.com.bratebex.utils.IntentUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

public class PermissionsDialog extends DialogFragment {

    /**
     * Set from the app component in onCreate; Open Settings uses it.
     */
    IntentUtil intentUtil;

    @BindView(R.id.txt_message)
    TextView messageTextView;

    @BindView(R.id.img_permission)
    ImageView logoView;

    private PermissionsDialogClickListener listener;

    public interface PermissionsDialogClickListener {
        void onSettingsOpened();
    }

    public static PermissionsDialog newInstance(String permissionType) {
        Bundle args = new Bundle();
        args.putString("KEY_PERMISSION_TYPE", permissionType);
        PermissionsDialog dialog = new PermissionsDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = createDialog();
        ButterKnife.bind(this, dialog);
        populateContent();
        return dialog;
    }

    private void populateContent() {
        String permissionType = getArguments().getString("KEY_PERMISSION_TYPE");
        // Only the four location and calendar permissions are mapped; any other name gives id 0,
        // which getString cannot resolve.
        messageTextView.setText(Html.fromHtml(getString(getMessageResId(permissionType))));
        logoView.setImageResource(getLogoResId(permissionType));
    }

    private int getMessageResId(String permissionType) {
        int messageResId = 0;
        // Fine and coarse location share one message, as do read and write calendar; example:
        // ACCESS_COARSE_LOCATION gives permission_message_location.
        switch (permissionType) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                messageResId = R.string.permission_message_location;
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                messageResId = R.string.permission_message_calendar;
                break;
        }
        return messageResId;
    }
    /**
     * Lists the same cases as getMessageResId, so the message and the illustration come from the
     * same group.
     */
    private int getLogoResId(String permissionType) {
        int logoResId = 0;
        switch (permissionType) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                logoResId = R.drawable.permission_illustration_location;
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                logoResId = R.drawable.permission_illustration_calendar;
                break;
        }
        return logoResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved here because onCreate runs before onCreateDialog, and onOpenSettingsClick
        // depends on it.
        intentUtil = AppApplication.fromContext(getActivity()).getAppComponent().getIntentUtil();
    }

    @NonNull
    private Dialog createDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_permissions);
        return dialog;
    }

    @OnClick(R.id.txt_not_now)
    public void onNotNowClick() {
        dismiss();
    }

    @OnClick(R.id.btn_open_settings)
    public void onOpenSettingsClick() {
        Context context = getActivity().getApplicationContext();
        Intent intent = intentUtil.appDetailsIntent(context);
        getActivity().startActivity(intent);
        if (listener != null)
            listener.onSettingsOpened();
        // Dismissing last triggers onDismiss, which may finish a LocationShadowActivity after the
        // settings screen has been started.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        finishLocationHost();
    }

    private void finishLocationHost() {
        // Only a LocationShadowActivity host is finished; any other host stays open.
        if (getActivity() instanceof LocationShadowActivity) {
            getActivity().finish();
        }
    }

}
