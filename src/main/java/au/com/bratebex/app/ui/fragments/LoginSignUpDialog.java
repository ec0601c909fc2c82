/*
 * Prompts the user to log in, in one of two versions: saved searches or shortlist. The version is
 * a boolean kept in the arguments, so it survives recreation. onCreateDialog builds a dialog
 * without a title from the layout, binds its views with ButterKnife, and swaps the image, title
 * and text for the shortlist version. Login dismisses the prompt and then calls the Callback; skip
 * only dismisses it.
 */
package au.com.bratebex.app.ui.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selmelia.android.search.R;

public class LoginSignUpDialog extends DialogFragment {

    public static final String TAG = LogUtils.withAppPrefix("LoginSignUpDialog");

    @BindView(R.id.prompt_dialog_image)
    ImageView image;

    @BindView(R.id.prompt_dialog_title)
    TextView title;

    @BindView(R.id.prompt_dialog_content)
    TextView content;

    /**
     * Set with setCallback after creation; not kept in the arguments, so a recreated instance has
     * none.
     */
    private Callback callback;

    /**
     * Creates the login prompt for saved searches.
     */
    public static LoginSignUpDialog newSavedSearchesInstance() {
        return newInstance(true);
    }

    /**
     * Creates the login prompt for the shortlist.
     */
    public static LoginSignUpDialog newShortlistInstance() {
        return newInstance(false);
    }

    private static LoginSignUpDialog newInstance(boolean isSavedSearchVersion) {
        LoginSignUpDialog loginSignUpDialog = new LoginSignUpDialog();

        Bundle args = new Bundle();
        args.putBoolean("is_saved_searches", isSavedSearchVersion);

        loginSignUpDialog.setArguments(args);
        return loginSignUpDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // true keeps the layout's own saved-searches content; false replaces it below.
        boolean isSavedSearchVersion = getArguments().getBoolean("is_saved_searches");

        Dialog dialog = new Dialog(getActivity());
        // requestFeature must run before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login_sign_up);
        // Binding must follow setContentView so the views exist; it fills image, title and content
        // and wires the two buttons.
        ButterKnife.bind(this, dialog);
        Resources resources = getResources();

        if (!isSavedSearchVersion) {
            Drawable shortlistImage = ContextCompat.getDrawable(getContext(), R.drawable.prompt_dialog_shortlist_image);

            image.setImageDrawable(shortlistImage);
            title.setText(resources.getString(R.string.shortlist_prompt_dialog_title));
            content.setText(resources.getString(R.string.shortlist_searches_prompt_dialog_content));
        }

        return dialog;
    }

    @OnClick(R.id.action_login)
    public void onClickLogin() {
        // dismiss runs first, so the callback runs while the prompt is already closing.
        dismiss();
        callback.onLoginRequested();
    }

    @OnClick(R.id.action_skip)
    public void onClickSignUp() {
       dismiss();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onLoginRequested();
    }
}
