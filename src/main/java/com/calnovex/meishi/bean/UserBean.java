/*
 * Deserialised from the sign-in answers: data carries the session token and userInfo, whose uid
 * and username LoginActivity stores. UserInfoBean sits directly in UserBean, though it is reached
 * only through DataBean.getUserInfo.
 */
package com.calnovex.meishi.bean;

/**
 * The answer to every sign-in: a session token and the user.
 */
public class UserBean extends All_bean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfoBean {
        private int uid;
        private String username;

        public int getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }
    }
}
