/*
 * Client for the lister endpoints and for the signed-in user's own record and property bookmarks.
 * Each method returns a PendingRequest whose invoke builds the address, then gets, posts or
 * deletes through the ApiClient it is handed, reading the reply into a concrete class from this
 * package. Argument checks run when the method is called, before the request object exists, and
 * the user methods also check the client's hasToken(). SearchBody here is also the body
 * OrganizationApiImpl sends for organisation search.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.ApiClient;
import com.selmelia.regional.common.Invoker;
import com.selmelia.regional.common.PendingRequest;
import com.selmelia.regional.common.PreconditionUtils;
import com.selmelia.regional.common.api.UriBuilder;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Person;
import com.selmelia.regional.search.query.Channel;
import com.selmelia.regional.search.query.ListerQuery;

public class PeopleApiImpl implements PeopleApi {
    private static final String BASE_END_POINT = "https://apis.listing-portal.example/prod/";
    private static final String SEARCH_END_POINT = BASE_END_POINT + "lister/v1/listers/search";
    private static final String LISTER_END_POINT = BASE_END_POINT + "lister/v1/listers/%s";
    private static final String LISTER_PROPERTIES = BASE_END_POINT + "lister/v1/listers/%s/properties";
    private static final String LISTER_PHONE_HIT = BASE_END_POINT + "lister/v1/listers/%s/clicks/phone";
    private static final String LISTER_SMS_HIT = BASE_END_POINT + "lister/v1/listers/%s/clicks/sms";

    /**
     * The user path has no id; the bookmark paths extend it, and the property bookmark path takes
     * a property id in its %s slot.
     */
    private static final String USER_END_POINT = BASE_END_POINT + "user/v1/users";

    private static final String BOOKMARKS_END_POINT = USER_END_POINT + "/bookmarks";
    private static final String BOOKMARKS_PROPERTIES_END_POINT = BOOKMARKS_END_POINT + "/properties/%s";

    @Override
    public PendingRequest<PeopleResult> search(ApiClient apiClient, final ListerQuery listerQuery, final String pageToken) {
        return new PendingRequest<PeopleResult>(apiClient) {
            @Override
            protected Invoker<PeopleResult> invoke(ApiClient apiClient) {
                // pageToken is always added, and featured=1 only for featured queries. listerQuery
                // is first read here, so it must be non-null by the time invoke runs.
                UriBuilder uriBuilder = UriBuilder.create(SEARCH_END_POINT);
                uriBuilder.addQueryParam("pageToken", pageToken);
                if(listerQuery.isFeatured()) {
                    uriBuilder.addQueryParam("featured", "1");
                }
                return apiClient.post(uriBuilder.build(),
                        PeopleResultImpl.class, new SearchBody(listerQuery));
            }
        };
    }

    /**
     * Request body shared by lister and organisation search. It renames the query's fields,
     * carrying locality as state and sublocality as area, so changing it alters both searches.
     */
    static class SearchBody {
        final String customText;
        final String state;
        final String area;

        /**
         * Built inside invoke, so the body holds the query's values as they are when the request
         * runs, not when search was called.
         */
        public SearchBody(ListerQuery listerQuery) {
            this.customText = listerQuery.getCustomText();
            this.state = listerQuery.getLocality();
            this.area = listerQuery.getSublocality();
        }
    }

    @Override
    public PendingRequest<Person> getPerson(ApiClient apiClient, final String personId) {
        // Checked before the PendingRequest is built; the id then goes into the path unencoded.
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");
        return new PendingRequest<Person>(apiClient) {
            @Override
            protected Invoker<Person> invoke(ApiClient apiClient) {
                return apiClient.get(String.format(LISTER_END_POINT, personId), PersonImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<PropertiesResult> getProperties(ApiClient apiClient, final String personId, final Channel channel,
                                                          final String pageToken) {
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");
        return new PendingRequest<PropertiesResult>(apiClient) {
            @Override
            protected Invoker<PropertiesResult> invoke(ApiClient apiClient) {
                UriBuilder uriBuilder = UriBuilder.create(String.format(LISTER_PROPERTIES, personId));
                // channel is optional and is sent as its toString() text; pageToken follows and is
                // always added. The reply type is shared with the organisation properties request.
                if (channel != null) {
                    uriBuilder.addQueryParam("channel", channel.toString());
                }
                uriBuilder.addQueryParam("pageToken", pageToken);
                return apiClient.get(uriBuilder.build(), PropertiesResultImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<HitResult> notifyCallHit(ApiClient apiClient, final String personId) {
        PreconditionUtils.checkNotBlank(personId, "personId must not be null or empty");
        return new PendingRequest<HitResult>(apiClient) {
            @Override
            protected Invoker<HitResult> invoke(ApiClient apiClient) {
                // Posts with no body; the HitResultImpl reply reports success whatever it
                // contains.
                return apiClient.post(String.format(LISTER_PHONE_HIT, personId), HitResultImpl.class, null);
            }
        };
    }

    @Override
    public PendingRequest<HitResult> notifySmsHit(ApiClient apiClient, final String personId) {
        return new PendingRequest<HitResult>(apiClient) {
            @Override
            protected Invoker<HitResult> invoke(ApiClient apiClient) {
                // Like notifyCallHit, but targets the SMS click path.
                return apiClient.post(String.format(LISTER_SMS_HIT, personId), HitResultImpl.class, null);
            }
        };
    }


    @Override
    public PendingRequest<Person> getCurrentPerson(ApiClient apiClient) {
        // The token is checked now, against the client given to this call, before the request
        // exists.
        PreconditionUtils.checkArgument(apiClient.hasToken(), "Missing token, must call ApiClient#Builder#setToken()");
        return new PendingRequest<Person>(apiClient) {
            @Override
            protected Invoker<Person> invoke(ApiClient apiClient) {
                // The path carries no user id, and the reply is read as the same PersonImpl that
                // getPerson uses.
                return apiClient.get(USER_END_POINT, PersonImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<BookmarksResult> getCurrentPersonBookmarks(ApiClient apiClient, final String pageToken) {
        // Same token requirement as getCurrentPerson; pageToken is not checked and goes straight
        // into the query.
        PreconditionUtils.checkArgument(apiClient.hasToken(), "Missing token, must call ApiClient#Builder#setToken()");
        return new PendingRequest<BookmarksResult>(apiClient) {
            @Override
            protected Invoker<BookmarksResult> invoke(ApiClient apiClient) {
                return apiClient.get(UriBuilder.create(BOOKMARKS_END_POINT)
                        .addQueryParam("pageToken", pageToken).build(), BookmarksResultImpl.class);
            }
        };
    }

    @Override
    public PendingRequest<StatusResult> starProperty(ApiClient apiClient, final String propertyId) {
        PreconditionUtils.checkArgument(apiClient.hasToken(), "Missing token, must call ApiClient#Builder#setToken()");
        // The token check runs before the id check. Starring posts with no body to the same
        // per-property path that unstarProperty deletes.
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        return new PendingRequest<StatusResult>(apiClient) {
            @Override
            protected Invoker<StatusResult> invoke(ApiClient apiClient) {
                return apiClient.post(String.format(BOOKMARKS_PROPERTIES_END_POINT, propertyId), StatusResultImpl.class, null);
            }
        };
    }

    @Override
    public PendingRequest<StatusResult> unstarProperty(ApiClient apiClient, final String propertyId) {
        PreconditionUtils.checkArgument(apiClient.hasToken(), "Missing token, must call ApiClient#Builder#setToken()");
        PreconditionUtils.checkNotBlank(propertyId, "propertyId must not be null or empty");
        return new PendingRequest<StatusResult>(apiClient) {
            @Override
            protected Invoker<StatusResult> invoke(ApiClient apiClient) {
                // Removes the bookmark with a DELETE on the path that starProperty posts to,
                // reading the reply as StatusResultImpl.
                return apiClient.delete(String.format(BOOKMARKS_PROPERTIES_END_POINT, propertyId), StatusResultImpl.class);
            }
        };
    }


}
