/*
 * Turns percent-encoded UTF-8 text back into plain text.
 */
package com.calnovex.meishi.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class URLEncodeUtils {

    /** Decodes URL-encoded UTF-8 text; null stays null. */
    public static String toURLDecoded(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
