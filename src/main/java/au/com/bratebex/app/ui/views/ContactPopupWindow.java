/*
 * A focusable popup window that shows call, SMS and email buttons, each of which can be shown or
 * hidden and enabled or disabled, and that passes each click to an optional ActionListener. The
 * constructor inflates the layout, wires the three buttons to this class's onClick and picks a
 * background: a white background with elevation from Lollipop on, and a shadow drawable below it.
 */
package au.com.bratebex.app.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmelia.android.search.R;

public class ContactPopupWindow extends PopupWindow implements View.OnClickListener {

    private View callButton;
    private View smsButton;
    private View emailButton;

    private ActionListener actionListener;

    public ContactPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the root's own layout params are dropped; the window's
        // WRAP_CONTENT size applies instead.
        final View root = inflater.inflate(R.layout.layout_popup_contact, null);

        callButton = root.findViewById(R.id.contact_call);
        callButton.setOnClickListener(this);

        smsButton = root.findViewById(R.id.contact_sms);
        smsButton.setOnClickListener(this);

        emailButton = root.findViewById(R.id.contact_email);
        emailButton.setOnClickListener(this);

        setContentView(root);
        // Being touchable outside and focusable lets a touch outside the window or the back key
        // dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            setElevation(context.getResources().getDimension(R.dimen.elevation));
        } else {
            // Before Lollipop there is no elevation, so the drawable has to supply the shadow.
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shadow));
        }
    }

    public void setButtonsVisible(boolean visibleCall, boolean visibleSms, boolean visibleEmail) {
        // GONE removes a hidden button from the layout, so the window shrinks around the visible
        // ones.
        callButton.setVisibility(visibleCall ? View.VISIBLE : View.GONE);
        smsButton.setVisibility(visibleSms ? View.VISIBLE : View.GONE);
        emailButton.setVisibility(visibleEmail ? View.VISIBLE : View.GONE);
    }

    public void setButtonsEnabled(boolean enabledCall, boolean enabledSms, boolean enabledEmail) {
        callButton.setEnabled(enabledCall);
        smsButton.setEnabled(enabledSms);
        emailButton.setEnabled(enabledEmail);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; with no listener set, a click does nothing.
        switch (v.getId()) {
            case R.id.contact_call:
                if (actionListener != null)
                    actionListener.onCallClick(v);
                break;
            case R.id.contact_sms:
                if (actionListener != null)
                    actionListener.onSmsClick(v);
                break;
            case R.id.contact_email:
                if (actionListener != null)
                    actionListener.onEmailClick(v);
                break;
            default:
                break;
        }
    }

    public interface ActionListener {
        void onCallClick(View view);

        void onSmsClick(View view);

        void onEmailClick(View view);
    }

}
