/*
 * Declares the injection entry point that fills DirectorySearchFragment's members.
 */
package au.com.bratebex.directory.search;

public interface DirectorySearchComponent {
  void inject(DirectorySearchFragment fragment);
}
