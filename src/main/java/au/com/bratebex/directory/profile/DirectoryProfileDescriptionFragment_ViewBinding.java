/*
 * Looks up the toolbar and the description text view in the inflated layout and stores them in the
 * fragment's fields, after the ToolbarFragment binding has bound its own views through super.
 */
package au.com.bratebex.directory.profile;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import au.com.bratebex.app.ui.fragments.ToolbarFragment_ViewBinding;

import butterknife.internal.Utils;

import com.selmelia.android.search.R;

@SuppressWarnings({"StandardVariableNames", "SpellCheckingInspection"})
public class DirectoryProfileDescriptionFragment_ViewBinding<T extends DirectoryProfileDescriptionFragment> extends ToolbarFragment_ViewBinding<T> {

    @UiThread
    public DirectoryProfileDescriptionFragment_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws when the id is absent from source or the view has a
        // different type; the quoted field name appears in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_actionbar, "field 'toolbar'", Toolbar.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.about_me_text, "field 'descriptionTextView'", TextView.class);
    }

}
