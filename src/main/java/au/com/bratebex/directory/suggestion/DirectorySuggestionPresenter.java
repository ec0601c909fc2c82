package au.com.bratebex.directory.suggestion;

import android.content.Context;

import au.com.bratebex.app.ui.presenters.Presenter;

class DirectorySuggestionPresenter extends Presenter {
    private Context context;
    private DirectorySuggestionContract.View view;

    DirectorySuggestionPresenter(Context context,
            DirectorySuggestionContract.View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * This is called with the full text after every change in the search field.
     */
    @Deprecated
    public void search(String keyword) {
    }
}
