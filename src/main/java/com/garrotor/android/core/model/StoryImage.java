/*
 * A mutable holder for one image location. The gallery adapter reads it to choose between file
 * loading and URL loading.
 */
package com.garrotor.android.core.model;

/**
 * An image of a story: a URL or a local file path.
 */
public class StoryImage {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
