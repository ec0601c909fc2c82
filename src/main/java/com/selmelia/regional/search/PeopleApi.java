package com.selmelia.regional.search;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.Result;
import com.selmelia.regional.search.model.Bookmark;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.model.Property;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.ListerQuery;

import java.util.List;

/**
 * Interface for querying agent listings.
 */
public interface PeopleApi {

    /**
     * Returns the star (un-star) property result after the API call is complete.
     */
    interface StatusResult extends Result {

        /**
         * Returns true if the star (un-star) status is successful.
         */
        boolean isSuccessful();
    }

    /**
     * Returns the hit result after the API call is complete.
     */
    interface HitResult extends Result {

        /**
         * Returns true if the hit notification is successful.
         */
        boolean isSuccessful();
    }

    /**
     * Returns the people search result after the API call is complete.
     */
    interface PeopleResult extends Result {

        /**
         * Returns list of people returned by the specified people query parameter.
         */
        List<Person> getItems();

        /**
         * Returns the total count of people query results.
         */
        int getCount();

        /**
         * Returns the cursor to fetch next results page.
         */
        String getNextPageToken();
    }

    /**
     * Returns the properties result after the API call is complete.
     */
    interface PropertiesResult extends Result {

        /**
         * Returns list of properties returned by the specified properties query parameter.
         */
        List<Property> getItems();

        /**
         * Returns the get properties result count.
         */
        int getCount();

        /**
         * Returns the total count of getProperties of the query.
         */
        int getTotalCount();

        /**
         * Returns the cursor to fetch next results page.
         */
        String getNextPageToken();
    }

    /**
     * Returns the bookmarks result after the API call is complete.
     */
    interface BookmarksResult extends Result {

        /**
         * Returns the current user bookmarks list based on the request.
         */
        List<Bookmark> getBookmarks();

        /**
         * Returns the cursor to fetch next results page.
         */
        String getNextPageToken();
    }

    /**
     * Issues a request to search for users for given people query parameters.
     */
    PendingRequest<PeopleResult> search(ApiClient client, ListerQuery query, String nextPageToken);

    /**
     * Issues a request to get all properties for a user. Also, the properties returned can be filtered by a specific channel.
     */
    PendingRequest<PropertiesResult> getProperties(ApiClient client, String userId, Channel channel, String nextPageToken);

    /**
     * Issues a request to get current logged in user's bookmarks.
     */
    PendingRequest<BookmarksResult> getCurrentPersonBookmarks(ApiClient client, String nextPageToken);
    /**
     * Returns the user detail after the API call is complete.
     *
     * @return user detail
     */
    PendingRequest<Person> getPerson(ApiClient client, String personId);

    /**
     * Returns the current user result after the API call is complete.
     *
     * @return Current user detail
     */
    PendingRequest<Person> getCurrentPerson(ApiClient client);

    /**
     * Issues a request to notify a phone call click for given person id.
     */
    PendingRequest<HitResult> notifyCallHit(ApiClient client, String personId);

    /**
     * Issues a request to notify a sms click for given person id.
     */
    PendingRequest<HitResult> notifySmsHit(ApiClient client, String personId);

    /**
     * Issues a request to star property for a user
     */
    PendingRequest<StatusResult> starProperty(ApiClient client, String propertyId);

    /**
     * Issues a request to un star property for a user
     */
    PendingRequest<StatusResult> unstarProperty(ApiClient client, String propertyId);

}
