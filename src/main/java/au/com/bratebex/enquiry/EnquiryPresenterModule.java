/*
 * Gives the dependency graph the enquiry activity as the EnquiryView, through getView.
 */
package au.com.bratebex.enquiry;

import au.com.bratebex.dagger.module.BaseActivityModule;

public class EnquiryPresenterModule extends BaseActivityModule {

    protected final EnquiryView view;

    EnquiryPresenterModule(EnquiryActivity view) {
        super(view);
        this.view = view;
    }

    EnquiryView getView() {
        return view;
    }

}
