/*
 * Deserialised from one page of the signed-in user's works: data.list holds each work's id, title,
 * description and picture addresses. pic is a list, so one work can carry several pictures;
 * reading list needs data checked for null first.
 */
package com.calnovex.meishi.bean;

import java.util.List;

/**
 * One page of the signed-in user's works; data is null when the page holds none.
 */
public class WorksBean extends All_bean {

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
            private int id;
            private String title;
            private String desc;
            private List<String> pic;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public List<String> getPic() {
                return pic;
            }
        }
    }
}
