/*
 * Marker view contract for the directory home screen; it declares no methods.
 */
package au.com.bratebex.directory;

interface DirectoryHomeContract {
    interface View {
    }
}
