/*
 * Deserialised from the collection list answer: the code and message come from All_bean, and data
 * holds one entry per collected recipe with its id, name and picture address.
 */
package com.calnovex.meishi.bean;

import java.util.List;

/**
 * The recipes the signed-in user has collected.
 */
public class MineCollectionListBean extends All_bean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String pic;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
