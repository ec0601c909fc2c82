/*
 * Connects a DirectoryProfileFragment to its inflated layout. The constructor looks up every view
 * id in source, stores each view in the matching fragment field, and attaches debounced click
 * listeners to the four contact buttons and the about-me container. Those five listener-bearing
 * views are also held in this class so that unbind can detach their listeners after it has nulled
 * every fragment field. Clearing target at the end marks the binding as spent, so unbind works
 * only once.
 */
package au.com.bratebex.directory.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bratebex.app.ui.views.AvatarView;
import au.com.bratebex.app.ui.views.NestedCoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

@SuppressWarnings({"StandardVariableNames", "SpellCheckingInspection"})
public class DirectoryProfileFragment_ViewBinding<T extends DirectoryProfileFragment> implements Unbinder {
    // Non-null from construction until unbind, which uses null here as its one-shot marker.
    protected T target;

    // Kept separately from the fragment's contactCall field because unbind nulls that field before
    // it removes the listener; the same holds for the four fields below.
    private View contactCallView;

    private View contactSmsView;

    private View contactEmailView;

    private View contactWebsiteView;

    private View aboutMeContainerView;

    // The lookups run in sequence and each throws when its view is missing, so a bad layout leaves
    // every field before the failing id assigned and every later one untouched.
    @UiThread
    public DirectoryProfileFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.headerBackground = Utils.findRequiredViewAsType(source, R.id.header_background, "field 'headerBackground'", ImageView.class);
        // header, toolbarInfo, avatarReference, subHeader, contactBar, aboutMeMoreButton and
        // loadingProgressBar use the untyped lookup, so they are plain Views and accept any view
        // class in the layout.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
        target.headerLicense = Utils.findRequiredViewAsType(source, R.id.header_license, "field 'headerLicense'", TextView.class);
        target.headerDepartment = Utils.findRequiredViewAsType(source, R.id.header_department, "field 'headerDepartment'", TextView.class);
        target.headerSpecificPlace = Utils.findRequiredViewAsType(source, R.id.header_specific_place, "field 'headerSpecificPlace'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarInfo = Utils.findRequiredView(source, R.id.toolbar_info, "field 'toolbarInfo'");
        target.toolbarName = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbarName'", TextView.class);
        target.toolbarLicense = Utils.findRequiredViewAsType(source, R.id.toolbar_license, "field 'toolbarLicense'", TextView.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar_image_view, "field 'avatarView'", AvatarView.class);
        target.avatarReference = Utils.findRequiredView(source, R.id.avatar_reference, "field 'avatarReference'");
        target.nestedCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.nested_coordinator_layout, "field 'nestedCoordinatorLayout'", NestedCoordinatorLayout.class);
        target.nestedAppBarLayout = Utils.findRequiredViewAsType(source, R.id.nested_app_bar_layout, "field 'nestedAppBarLayout'", AppBarLayout.class);
        target.nestedCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.nested_collapsing_toolbar_layout, "field 'nestedCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.subHeader = Utils.findRequiredView(source, R.id.sub_header, "field 'subHeader'");
        target.contactBar = Utils.findRequiredView(source, R.id.contact_bar, "field 'contactBar'");

        // The chained assignment stores the same view in both the fragment field and the local
        // field that unbind later uses to remove the listener.
        contactCallView = target.contactCall = Utils.findRequiredView(source, R.id.contact_call, "field 'contactCall' and method 'onClickContactButton'");
        contactCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All four contact buttons route to the same onClickContactButton and pass the
                // clicked view along, so the fragment must tell the buttons apart by that view,
                // for example by its id.
                target.onClickContactButton(clickedView);
            }
        });

        target.contactCallImage = Utils.findRequiredViewAsType(source, R.id.contact_call_image, "field 'contactCallImage'", ImageView.class);
        target.contactCallText = Utils.findRequiredViewAsType(source, R.id.contact_call_text, "field 'contactCallText'", TextView.class);

        contactSmsView = target.contactSms = Utils.findRequiredView(source, R.id.contact_sms, "field 'contactSms' and method 'onClickContactButton'");
        contactSmsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickContactButton(clickedView);
            }
        });

        target.contactSmsImage = Utils.findRequiredViewAsType(source, R.id.contact_sms_image, "field 'contactSmsImage'", ImageView.class);
        target.contactSmsText = Utils.findRequiredViewAsType(source, R.id.contact_sms_text, "field 'contactSmsText'", TextView.class);

        contactEmailView = target.contactEmail = Utils.findRequiredView(source, R.id.contact_email, "field 'contactEmail' and method 'onClickContactButton'");
        contactEmailView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickContactButton(clickedView);
            }
        });

        target.contactEmailImage = Utils.findRequiredViewAsType(source, R.id.contact_email_image, "field 'contactEmailImage'", ImageView.class);
        target.contactEmailText = Utils.findRequiredViewAsType(source, R.id.contact_email_text, "field 'contactEmailText'", TextView.class);

        contactWebsiteView = target.contactWebsite = Utils.findRequiredView(source, R.id.contact_website, "field 'contactWebsite' and method 'onClickContactButton'");
        contactWebsiteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickContactButton(clickedView);
            }
        });

        target.contactWebsiteImage = Utils.findRequiredViewAsType(source, R.id.contact_website_image, "field 'contactWebsiteImage'", ImageView.class);
        target.contactWebsiteText = Utils.findRequiredViewAsType(source, R.id.contact_website_text, "field 'contactWebsiteText'", TextView.class);

        // The about-me container routes to onClickDescription. aboutMeMoreButton, bound below,
        // gets no listener of its own here.
        aboutMeContainerView = target.aboutMeContainer = Utils.findRequiredView(source, R.id.about_me_container, "field 'aboutMeContainer' and method 'onClickDescription'");
        aboutMeContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickDescription(clickedView);
            }
        });

        // about_me_text is looked up only within source, so sharing the id with the description
        // fragment's layout causes no conflict.
        target.aboutMeText = Utils.findRequiredViewAsType(source, R.id.about_me_text, "field 'aboutMeText'", TextView.class);
        target.aboutMeMoreButton = Utils.findRequiredView(source, R.id.about_me_more, "field 'aboutMeMoreButton'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.loadingProgressBar = Utils.findRequiredView(source, R.id.loading_progressbar, "field 'loadingProgressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling every field drops the fragment's references to the discarded view hierarchy
        // while the fragment instance itself may live on.
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.collapsingToolbarLayout = null;
        target.headerBackground = null;
        target.header = null;
        target.headerName = null;
        target.headerLicense = null;
        target.headerDepartment = null;
        target.headerSpecificPlace = null;
        target.toolbar = null;
        target.toolbarInfo = null;
        target.toolbarName = null;
        target.toolbarLicense = null;
        target.avatarView = null;
        target.avatarReference = null;
        target.nestedCoordinatorLayout = null;
        target.nestedAppBarLayout = null;
        target.nestedCollapsingToolbarLayout = null;
        target.subHeader = null;
        target.contactBar = null;
        target.contactCall = null;
        target.contactCallImage = null;
        target.contactCallText = null;
        target.contactSms = null;
        target.contactSmsImage = null;
        target.contactSmsText = null;
        target.contactEmail = null;
        target.contactEmailImage = null;
        target.contactEmailText = null;
        target.contactWebsite = null;
        target.contactWebsiteImage = null;
        target.contactWebsiteText = null;
        target.aboutMeContainer = null;
        target.aboutMeText = null;
        target.aboutMeMoreButton = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.loadingProgressBar = null;

        // Listeners are removed through the local copies because the fragment fields are already
        // null. Each listener captures target, so leaving it attached would keep the fragment
        // reachable from the views.
        contactCallView.setOnClickListener(null);
        contactCallView = null;
        contactSmsView.setOnClickListener(null);
        contactSmsView = null;
        contactEmailView.setOnClickListener(null);
        contactEmailView = null;
        contactWebsiteView.setOnClickListener(null);
        contactWebsiteView = null;
        aboutMeContainerView.setOnClickListener(null);
        aboutMeContainerView = null;

        // Cleared last, so a repeat call fails at the check at the top instead of hitting null
        // listener views.
        this.target = null;
    }
}
