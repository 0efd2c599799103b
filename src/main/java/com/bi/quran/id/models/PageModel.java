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
     * One page: its 1-based number and the sura and aya it starts at.
     */
    public static class Page {
        private int index;
        private int sura;
        private int aya;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setSura(int sura) {
            this.sura = sura;
        }

        public void setAya(int aya) {
            this.aya = aya;
        }
    }
}
