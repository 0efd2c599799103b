package com.bi.quran.id.models;

/**
 * An in-app product: its store id and the title shown in the product list.
 */
public class Product {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
