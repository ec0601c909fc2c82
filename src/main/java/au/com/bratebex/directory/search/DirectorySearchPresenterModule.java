/*
 * Supplies the search screen's dependencies: the fragment as the view, the channel id, the default
 * title and locality data parsed once with Gson from a bundled JSON resource. Every value is fixed
 * in the constructor, so each provide method returns the same object on every call.
 */
package au.com.bratebex.directory.search;

import au.com.bratebex.dagger.module.BaseFragmentModule;
import au.com.bratebex.directory.place.LocalityData;

import com.google.gson.Gson;
import com.selmelia.android.search.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class DirectorySearchPresenterModule extends BaseFragmentModule {
    protected final DirectorySearchContract.View view;
    private final int channelId;
    private final DirectorySearchFeaturedAdapter featuredAdapter;
    private final DirectorySearchAdapter adapter;
    private final LocalityData localityData;

    private final String titleAny;

    public DirectorySearchPresenterModule(DirectorySearchFragment fragment,
                                          int channelId,
                                          DirectorySearchFeaturedAdapter featuredAdapter,
                                          DirectorySearchAdapter adapter) {
        super(fragment);
        view = fragment;
        this.channelId = channelId;
        this.featuredAdapter = featuredAdapter;
        this.adapter = adapter;
        // Read the bundled states and areas JSON into a string
        InputStream inputStream = fragment.getResources().openRawResource(R.raw.states_and_areas);
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String json = writer.toString();

        Gson gson = new Gson();
        // Gson fills LocalityData's fields from the matching JSON names.
        localityData = gson.fromJson(json, LocalityData.class);

        // Becomes the title of the index-0 default entries in the presenter's state and area
        // lists.
        titleAny = fragment.getString(R.string.title_any);
    }

    DirectorySearchContract.View provideView() {
        return view;
    }

    int provideChannelId() {
        return channelId;
    }

    LocalityData provideLocalityData() {
        return localityData;
    }

    String provideTitleAny() {
        return titleAny;
    }
}
