package com.calnovex.meishi.bean;

/**
 * One recipe, and whether the signed-in user has collected it.
 */
public class FoodDetailsBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String tag;
        private String cookingtime;
        private String pic;
        private String steps;
        private boolean collect;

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

        public String getSteps() {
            return steps;
        }

        public boolean isCollect() {
            return collect;
        }
    }
}
