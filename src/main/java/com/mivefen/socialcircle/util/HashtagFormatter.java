/*
 * Decodes text with StringUtils2 and wraps it in '#' on both sides, passing decoding errors on.
 */
package com.mivefen.socialcircle.util;

import com.mivefen.base.tool.StringUtils2;

import java.io.UnsupportedEncodingException;

public class HashtagFormatter {

    public static String wrapHashtag(String text) throws UnsupportedEncodingException {
        return "#" + StringUtils2.decodeText(text) + "#";
    }

}
