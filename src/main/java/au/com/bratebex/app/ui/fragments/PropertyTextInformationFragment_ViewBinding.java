/*
 * Extends ToolbarFragment's bindings with the content_body text view, which the layout must
 * contain; the parent constructor binds first.
 */
package au.com.bratebex.app.ui.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class PropertyTextInformationFragment_ViewBinding<T extends PropertyTextInformationFragment> extends ToolbarFragment_ViewBinding<T> {
  @UiThread
  public PropertyTextInformationFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.contentBody = Utils.findRequiredViewAsType(source, R.id.content_body, "field 'contentBody'", TextView.class);
  }
}
