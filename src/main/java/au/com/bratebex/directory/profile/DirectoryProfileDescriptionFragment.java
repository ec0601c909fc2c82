/*
 * Shows a single description text under a toolbar. newInstance packs the title and description
 * into the arguments Bundle, and onCreate reads the description back. onViewCreated then binds the
 * views with ButterKnife and writes the text, so binding has to happen before the toolbar or text
 * view is touched.
 */
package au.com.bratebex.directory.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.bratebex.app.ui.fragments.ToolbarFragment;
import au.com.bratebex.utils.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selmelia.android.search.R;

@SuppressWarnings("ConstantConditions")
public class DirectoryProfileDescriptionFragment extends ToolbarFragment {
    public static final String TAG = LogUtils.tagFor(DirectoryProfileDescriptionFragment.class);

    @Nullable
    private String description;

    @BindView(R.id.toolbar_actionbar)
    Toolbar toolbar;

    @BindView(R.id.about_me_text)
    TextView descriptionTextView;

    /**
     * Passing values through setArguments rather than constructor fields lets them survive the
     * system recreating the fragment, because a recreated fragment gets the same arguments back.
     */
    public static DirectoryProfileDescriptionFragment newInstance(String title, String description) {
        DirectoryProfileDescriptionFragment fragment = new DirectoryProfileDescriptionFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putSerializable("extra_description", description);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the description stays null, and setText(null) then leaves the text
        // view empty.
        if (getArguments() != null) {
            description = getArguments().getString("extra_description");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_directory_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and descriptionTextView fields stay null until this bind assigns them, so
        // the two calls below depend on it running first.
        ButterKnife.bind(this, view);

        toolbar.setNavigationIcon(R.drawable.abc_ic_back_light);

        descriptionTextView.setText(description);

    }

}
