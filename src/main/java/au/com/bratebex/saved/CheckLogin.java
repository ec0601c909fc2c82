/*
 * Lets a saved-page fragment re-check login when its host signals a change.
 */
package au.com.bratebex.saved;

public interface CheckLogin {

    void checkLogin();
}
