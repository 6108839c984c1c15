/*
 * A banner holds its id, which picks the action a tap runs, its image URL and a thumbnail URL.
 */
package com.garrotor.android.core.model;

public class Banner {
    private String id;
    private String imageUrl;
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
