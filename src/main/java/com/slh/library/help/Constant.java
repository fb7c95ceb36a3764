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
    /** Base address of the app's server, which the system property meishi.api replaces. */
    public static final String BASE_URL = System.getProperty("meishi.api", "http://api.example/wsapp/");
    /** Service agreement page, on the server's base address. */
    public static final String FUWUXIEYI = BASE_URL + "fuwuxieyi.html";
    /** Privacy agreement page, on the same base address. */
    public static final String YINSIXIEYI = BASE_URL + "yinsixieyi.html";
    /** Host and folder of uploaded pictures, without the scheme: a picture is at "http://" + QN_IMG_URL + key. */
    public static final String QN_IMG_URL = "img.example/";
}
