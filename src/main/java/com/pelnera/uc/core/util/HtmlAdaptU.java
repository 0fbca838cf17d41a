/*
 * Wraps an HTML fragment in a full page that links the given stylesheets and adds rules that keep
 * images and paragraphs within the width. adaptLongText instead puts plain text inside a wrapping
 * pre block.
 */
package com.pelnera.uc.core.util;

import java.util.List;

public class HtmlAdaptU {

    public static String adapt(String content, List<String> cssfiles) {
        return adapt(content, cssfiles, false);
    }

    public static String adapt(String content, List<String> cssfiles, boolean isBodyZeroMargin) {
        // Every '#' is removed from the content before wrapping, so "a#b" becomes "ab"; a null
        // content throws NullPointerException.
        content = content.replace("#", "");
        StringBuilder csses = new StringBuilder();
        // Each stylesheet path becomes its own link tag, in list order; a null or empty list adds
        // none.
        if (cssfiles != null && !cssfiles.isEmpty()) {
            for (String cssfile : cssfiles) {
                csses.append("<link href='").append(cssfile).append("' rel='stylesheet' />");
            }
        }

        String bodyStyle = "";
        if (isBodyZeroMargin) {
            // With the flag set, the body's default margin and padding are removed.
            bodyStyle = " style='margin:0;padding:0'";
        }

        return "<html><head>" + csses.toString() + "<style>" +
                "img{max-width: 100%; width:auto; height: auto;}" +
                "p{max-width: 100%; width:auto; height: auto;word-break:break-all;}" +
                "</style></head><body" + bodyStyle + ">" + content + "</body></html>";
    }

    /**
     * Keeps the text's whitespace and line breaks while still wrapping long lines; unlike adapt,
     * it strips no '#' and links no stylesheets.
     */
    public static String adaptLongText(String content) {
        return "<html><head><style>" +
                "img{max-width: 100%; width:auto; height: auto;}" +
                "p{max-width: 100%; width:auto; height: auto;word-break:break-all;}" +
                "</style></head><body>" +
                "<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">"
                + content + "</pre></body></html>";
    }
}
