/*
 * Component contract: one method that injects dependencies into the directory home fragment.
 */
package au.com.bratebex.directory;

public interface DirectoryHomeComponent {
    void inject(DirectoryHomeFragment fragment);
}
