package com.slh.library.help;

/**
 * Values shared by every screen: the signed-in session and fixed addresses.
 */
public class Constant {

    /** Token of the signed-in user, "" when signed out. */
    public static String TOKEN = "";
    /** Id of the signed-in user, 0 when signed out. */
    public static int UID = 0;
    /** Rows asked for in one page of a list. */
    public static int pageSize = 10;
    /** Service agreement page, on the server's base address (the meishi.api setting, as in ApiConfigs). */
    public static final String FUWUXIEYI = System.getProperty("meishi.api", "http://api.example/wsapp/") + "fuwuxieyi.html";
    /** Privacy agreement page, on the same base address. */
    public static final String YINSIXIEYI = System.getProperty("meishi.api", "http://api.example/wsapp/") + "yinsixieyi.html";
    /** Host and folder of uploaded pictures, without the scheme: a picture is at "http://" + QN_IMG_URL + key. */
    public static final String QN_IMG_URL = "img.example/";
}
