/*
 * The binding that ButterKnife.bind uses for ToggleImage; the constructor looks each image up by
 * id in source, and unbind clears both fields.
 */
package au.com.bratebex.app.ui.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selmelia.android.search.R;

public class ToggleImage_ViewBinding<T extends ToggleImage> implements Unbinder {

    protected T target;

    @UiThread
    public ToggleImage_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not an ImageView,
        // naming the field in the message.
        target.imageOn = Utils.findRequiredViewAsType(source, R.id.image_on, "field 'imageOn'", ImageView.class);
        target.imageOff = Utils.findRequiredViewAsType(source, R.id.image_off, "field 'imageOff'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageOn = null;
        target.imageOff = null;

        this.target = null;
    }
}
