package com.calnovex.meishi.http;

import com.slh.library.help.Constant;

/**
 * Every server address the app calls. They all sit on one base address, Constant.BASE_URL, which
 * the system property meishi.api replaces (a run here points it at the stand-in server on this
 * machine); WeChat's sign-in service likewise sits on meishi.wechat.
 */
public class ApiConfigs {

    public static final String BASE_URL = Constant.BASE_URL;
    public static final String WECHAT_URL = System.getProperty("meishi.wechat", "https://api.weixin.qq.com/sns/");

    public static final String TOKEN_LOGIN = BASE_URL + "tokenLogin";
    public static final String WECHAT_LOGIN = BASE_URL + "wechatLogin";
    public static final String LOGIN = BASE_URL + "login";
    public static final String register = BASE_URL + "register";
    public static final String userNameOut = BASE_URL + "userNameOut";
    public static final String EXIT_LOGIN = BASE_URL + "exitLogin";
    public static final String SEARCH = BASE_URL + "search";
    public static final String RECIPE_CATE = BASE_URL + "recipeCate";
    public static final String RECIPE_INFO = BASE_URL + "recipeInfo";
    public static final String COLLECT = BASE_URL + "collect";
    public static final String CANCEL_COLLECT = BASE_URL + "cancelCollect";
    public static final String COLLECTION_LIST = BASE_URL + "collectionList";
    public static final String MY_WORKS = BASE_URL + "myWorks";
    public static final String SUBMIT_WORKS = BASE_URL + "submitWorks";
    public static final String EDIT_WORK = BASE_URL + "editWork";
    public static final String WORK_INFO = BASE_URL + "workInfo";
    public static final String DEL_WORK = BASE_URL + "delWork";
    public static final String SUBMIT_ADVICE = BASE_URL + "advice";
    public static final String QN_TOKEN = BASE_URL + "qntoken";

    public static final String WECHAT_ACCESS_TOKEN = WECHAT_URL + "oauth2/access_token";
    public static final String WECHAT_USER_INFO = WECHAT_URL + "userinfo";
}
