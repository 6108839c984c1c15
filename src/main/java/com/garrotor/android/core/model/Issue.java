/*
 * A downloaded issue. Its issueId also names its folder and its PDF. title and productId come from
 * the issue list, and storageSize is filled in separately through its setter.
 */
package com.garrotor.android.core.model;

/**
 * A downloaded issue. storageSize is the disk space of its folder in MB, "0" when it has none.
 */
public class Issue {
    private String issueId;
    private String title;
    private String productId;
    /**
     * The constructor leaves this null until setStorageSize is called.
     */
    private String storageSize;

    public Issue(String issueId, String title, String productId) {
        this.issueId = issueId;
        this.title = title;
        this.productId = productId;
    }

    public String getIssueId() {
        return issueId;
    }

    public String getTitle() {
        return title;
    }

    public String getProductId() {
        return productId;
    }

    public String getStorageSize() {
        return storageSize;
    }

    public void setStorageSize(String storageSize) {
        this.storageSize = storageSize;
    }
}
