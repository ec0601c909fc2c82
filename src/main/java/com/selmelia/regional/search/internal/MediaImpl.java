/*
 * Describes one media item for the Media model: its type, URL, pixel size, MIME type, description
 * and an optional thumbnail.
 */
package com.selmelia.regional.search.internal;

import com.selmelia.regional.common.Utils;
import com.selmelia.regional.search.model.Media;

@SuppressWarnings("unused")
class MediaImpl implements Media {
    private String type;
    private String url;

    private int width;
    private int height;

    private String mimeType;

    private String description;

    private String thumbnail;

    public String getType() {
        return type;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String getThumbnailUrl() {
        // A null or blank thumbnail falls back to the full URL, so a thumbnail of only spaces with
        // url set returns url.
        return Utils.isNullOrBlank(thumbnail) ? url : thumbnail;
    }

    public String getMimeType() {
        return mimeType;
    }
}
