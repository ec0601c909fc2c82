/*
 * Pairs the view side, which shows result items and a loading indicator, with a listener side that
 * reports paging, loading and error state.
 */
package au.com.bratebex.property;

import com.selmelia.regional.common.data.Recognizable;

import java.util.List;

interface PropertiesContract {

    interface View {
        void showProperties(List<Recognizable> properties);

        void showLoading(boolean show);
    }

    interface UserActionListener {
        boolean hasNextPage();

        boolean isLoading();

        boolean hasError();

        String getErrorMessage();
    }
}
