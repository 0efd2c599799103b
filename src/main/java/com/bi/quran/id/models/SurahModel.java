/*
 * Describes suras as records of numeric and string fields in a list of nested Sura entries, plus
 * an alias string. alias has a getter but no setter, so the code shown never assigns it.
 */
package com.bi.quran.id.models;

import java.util.List;

public class SurahModel {
    private String alias;
    private List<Sura> suraList;

    public String getAlias() {
        return alias;
    }

    public void setSuraList(List<Sura> suraList) {
        this.suraList = suraList;
    }

    public List<Sura> getSuraList() {
        return suraList;
    }

    /**
     * Separate from the top-level Sura class in this package, which holds an Aya list; code
     * importing both must name this one SurahModel.Sura. Every field is boxed or a String, so each
     * reads null until its setter runs.
     */
    public static class Sura {
        private Integer index;
        private Integer ayas;
        private Integer start;
        private String name;
        private String type;
        private Integer order;
        private Integer rukus;

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setAyas(Integer ayas) {
            this.ayas = ayas;
        }

        public void setStart(Integer start) {
            this.start = start;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setOrder(Integer order) {
            this.order = order;
        }

        public void setRukus(Integer rukus) {
            this.rukus = rukus;
        }

        public Integer getIndex() {
            return index;
        }

        public Integer getAyas() {
            return ayas;
        }

        public Integer getStart() {
            return start;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public Integer getOrder() {
            return order;
        }

        public Integer getRukus() {
            return rukus;
        }
    }
}
