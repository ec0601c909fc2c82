/*
 * Contract the shadow decoration uses to ask, per adapter position, whether an item gets a shadow.
 */
package au.com.bratebex.app.ui.decorators;

public interface RecyclerShadowAdapter {
    public boolean isShadowPosition(int position);
}
