/*
 * Deserialised from the category answer: data.list holds the entries, each carrying only a name,
 * so no id for a sub-category can be read from it.
 */
package com.calnovex.meishi.bean;

import java.util.List;

/**
 * The sub-categories of one category.
 */
public class SortDetailsBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
