/*
 * Deserialised from a search answer: data.count is the total of all matches, while data.list holds
 * only the current page. FoodDetailsBean.DataBean extends ListBean, so a field added to ListBean
 * is also read from the recipe detail answer.
 */
package com.calnovex.meishi.bean;

import java.util.List;

/**
 * One page of recipes found by name, with the number of all matches.
 */
public class SearchDetailsBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private List<ListBean> list;

        public int getCount() {
            return count;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * The summary of one recipe; its id is what the detail request sends.
         */
        public static class ListBean {
            private int id;
            private String name;
            private String tag;
            private String cookingtime;
            private String pic;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTag() {
                return tag;
            }

            public String getCookingtime() {
                return cookingtime;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
