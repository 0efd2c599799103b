package com.bi.quran.id.models;

import java.util.List;

/**
 * The pages of the mushaf, one entry per page in order.
 */
public class PageModel {
    private List<Page> pagesList;

    public List<Page> getPagesList() {
        return pagesList;
    }

    public void setPagesList(List<Page> pagesList) {
        this.pagesList = pagesList;
    }

    /**
     * One page: its 1-based number.
     */
    public static class Page {
        private int index;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
