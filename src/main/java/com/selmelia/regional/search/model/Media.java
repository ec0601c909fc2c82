/*
 * Links to a media item's full-size file and to its thumbnail.
 */
package com.selmelia.regional.search.model;

public interface Media {

    String getUrl();

    String getThumbnailUrl();

}
