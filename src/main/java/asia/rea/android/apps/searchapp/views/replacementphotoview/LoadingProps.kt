/*
 * Holds the load-related props; data-class equality lets the view detect changes.
 */
package asia.rea.android.apps.searchapp.views.replacementphotoview

data class LoadingProps(var source: HashMap<String, Any>? = null, var usesRgb565: Boolean = false)
