/*
 * Presents the place titles. onStart pushes the full list to the view, and filter() pushes either
 * that list again for an empty query or a new list of matching titles.
 */
package au.com.bratebex.directory.place;

import android.content.Context;
import android.text.TextUtils;

import au.com.bratebex.app.ui.presenters.Presenter;

import java.util.ArrayList;
import java.util.List;

class DirectorySearchPlacePresenter extends Presenter {
    private Context context;
    private DirectorySearchPlaceContract.View view;
    private List<String> data;

    DirectorySearchPlacePresenter(Context context,
                                  DirectorySearchPlaceContract.View view,
                                  List<String> data) {
        this.context = context;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onStart() {
        super.onStart();
        view.showItems(data);
    }

    public void filter(String filter) {
        // Matching is a case-insensitive substring test. For example, the query "NEY" keeps
        // "Sydney", because both sides are lower-cased before contains() is checked.
        if (!TextUtils.isEmpty(filter)) {
            List<String> places = new ArrayList<>();
            for (int i = 1; i < data.size(); i++) {
                if (data.get(i).toLowerCase().contains(filter.toLowerCase())) {
                    places.add(data.get(i));
                }
            }
            view.showItems(places);
        } else {
            view.showItems(data);
        }
    }
}
