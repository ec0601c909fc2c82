/*
 * Shared lifecycle for detail components. getView creates the FrameLayout holder once and reuses
 * it. update checks whether the component applies to the given listing, builds content into the
 * holder on first use, and rebinds when hasChanged says so. setVisible reports visibility through
 * VisibilityCallback and treats a component with no built layout as hidden.
 */
package au.com.bratebex.listingdetail.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import au.com.bratebex.listingdetail.PropertyDetailAdapterCallback;

import com.selmelia.android.search.R;
import com.selmelia.regional.common.data.Recognizable;

public abstract class PropertyDetailComponent {

    private Recognizable current;
    private boolean initialized;
    private FrameLayout layout;
    /**
     * Boxed so that null can mean "not yet reported", which makes the first setVisible call always
     * notify.
     */
    private Boolean visible;
    private VisibilityCallback visibilityCallback;
    protected final Context context;
    protected final PropertyDetailAdapterCallback callback;
    public interface VisibilityCallback {
        void onVisibilityChanged(PropertyDetailComponent component, boolean visible);
    }

    public PropertyDetailComponent(Context context, PropertyDetailAdapterCallback callback) {
        this.initialized = false;
        this.visible = null;
        this.context = context;
        this.callback = callback;
    }

    /**
     * update passes this layout to initLayout or clears it, and it stays null until getView runs,
     * so getView must be called before update.
     */
    public final View getView(ViewGroup parent) {
        if (layout == null) {
            layout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.pds_component_layout, parent, false);
        }
        return layout;
    }

    public void setVisibilityCallback(VisibilityCallback visibilityCallback) {
        this.visibilityCallback = visibilityCallback;
    }

    /**
     * The layout is built once, on the first applicable update after creation or after being
     * cleared. Content rebinds when the layout is built or when hasChanged returns true.
     */
    public final void update(Recognizable current) {
        if (isApplicable(current)) {
            if (!initialized || hasChanged(current)) {
                this.current = current;
                if (!initialized) {
                    initLayout(layout);
                    initialized = true;
                }
                bindContent(current);
            }
        } else {
            // Clearing initialized makes the next applicable update build the layout again.
            // removeAllViewsInLayout removes children without requesting a layout pass.
            initialized = false;
            layout.removeAllViewsInLayout();
        }
    }

    public void setVisible(boolean visible) {
        // A component whose content was never built is reported hidden even when asked to show:
        // setVisible(true) before any applicable update reports false.
        visible = visible && initialized;
        if (visibilityCallback != null && (this.visible == null || visible != this.visible)) {
            visibilityCallback.onVisibilityChanged(this, visible);
        }
        this.visible = visible;
    }

    protected boolean hasChanged(Recognizable current) {
        // Reference identity by default, so a different object with the same data still rebinds.
        return this.current != current;
    }

    protected abstract void initLayout(FrameLayout layout);

    public abstract boolean isApplicable(Recognizable current);

    protected abstract void bindContent(Recognizable current);
}
