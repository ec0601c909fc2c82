/*
 * Binds the fragment's toolbar and progress bar with ButterKnife when its view is created. If the
 * layout has a toolbar, it is titled from the "title" argument, installed as the activity's
 * support action bar, and given a navigation icon and an optional click listener.
 */
package au.com.bratebex.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

public class ToolbarFragment extends Fragment {

    /**
     * Optional binding: it stays null when the layout lacks this id, and then all toolbar setup is
     * skipped.
     */
    @Nullable
    @BindView(R.id.toolbar_actionbar)
    Toolbar mToolbar;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    private int navigationIconRes = R.drawable.ic_arrow_back_black_24dp;
    private View.OnClickListener navigationClickListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);

        if (mToolbar != null) {
            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("title"))) {
                mToolbar.setTitle(getArguments().getString("title"));
            } else {
                // A missing or empty title argument sets an empty title.
                mToolbar.setTitle("");
            }

            // The host activity must be an AppCompatActivity, or this cast throws.
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(mToolbar);

            // A resource id of 0 means no navigation icon; the default is the back arrow.
            if (navigationIconRes != 0) {
                mToolbar.setNavigationIcon(navigationIconRes);
            }

            if (navigationClickListener != null) {
                mToolbar.setNavigationOnClickListener(navigationClickListener);
            }
        }
    }
}
