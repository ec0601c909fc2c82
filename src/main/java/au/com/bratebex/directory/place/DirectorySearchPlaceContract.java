/*
 * Declares the view side that the presenter pushes place-title lists into.
 */
package au.com.bratebex.directory.place;

import java.util.List;

public interface DirectorySearchPlaceContract {
    interface View {
        void showItems(List<String> data);
    }
}
