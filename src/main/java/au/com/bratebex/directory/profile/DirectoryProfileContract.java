/*
 * Defines the view side that DirectoryProfilePresenter drives: the view supplies a paging token
 * per channel and receives profile, property listing, loading and error updates.
 */
package au.com.bratebex.directory.profile;

import android.support.annotation.StringRes;

import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.query.Channel;

interface DirectoryProfileContract {
    interface View {

        /**
         * The presenter calls this from inside its property fetch, which runs on an io scheduler
         * thread, so implementations are read off the main thread.
         */
        String getNextPageToken(Channel channel);

        void showError(@StringRes int titleResId, @StringRes int descriptionResId);

        void showChannelError(Channel channel, @StringRes int descriptionResId);

        void showProperties(Channel channel, PeopleApi.PropertiesResult result);

        void setChannelLoading(Channel channel, boolean isLoading);

        void showProfile(Object profile);

        void showLoading();

        void hideLoading();
    }
}
