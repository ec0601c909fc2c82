/*
 * Wraps one page of bookmarks with its next page token and a total count. Each BookmarkImpl entry,
 * a stored object plus its creation text, is exposed through the Bookmark interface.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.common.data.Recognizable;
import com.selmelia.regional.search.PeopleApi;
import com.selmelia.regional.search.model.Bookmark;

import java.util.Collections;
import java.util.List;

class BookmarksResultImpl implements PeopleApi.BookmarksResult {
    private int totalCount;

    private String nextPageToken;

    private List<BookmarkImpl> bookmarks;

    @Override
    public List<Bookmark> getBookmarks() {
        // An empty page comes back as null rather than an empty list, while getCount still reports
        // 0, so callers must null-check. The explicit type argument lets the List<BookmarkImpl> be
        // viewed read-only as List<Bookmark> without copying.
        return bookmarks == null || bookmarks.size() == 0 ? null : Collections.<Bookmark>unmodifiableList(bookmarks);
    }

    public int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public String getNextPageToken() {
        return nextPageToken;
    }

    public int getTotalCount() {
        return totalCount;
    }

    private static class BookmarkImpl implements Bookmark {
        private PropertyImpl object;

        private String createdAt;

        @Override
        public Recognizable getObject() {
            return object;
        }

        @Override
        public String getCreated() {
            return createdAt;
        }
    }
}
