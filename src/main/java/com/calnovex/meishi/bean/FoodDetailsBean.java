package com.calnovex.meishi.bean;

/**
 * One recipe, and whether the signed-in user has collected it.
 */
public class FoodDetailsBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** A recipe's summary, as search lists it, with its steps. */
    public static class DataBean extends SearchDetailsBean.DataBean.ListBean {
        private String steps;
        private boolean collect;

        public String getSteps() {
            return steps;
        }

        public boolean isCollect() {
            return collect;
        }
    }
}
