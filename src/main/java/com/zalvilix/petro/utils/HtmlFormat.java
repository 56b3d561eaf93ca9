package com.zalvilix.petro.utils;

/**
 * 富文本在WebView中的显示格式
 */
public class HtmlFormat {

    /**
     * Wraps an HTML fragment in a page fitted to the screen width: images and tables never exceed
     * the width and images keep their aspect ratio. Null gives an empty page.
     */
    public static String getNewContent(String htmlText) {
        return "<html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100% !important;height:auto !important;}"
                + "table{max-width:100% !important;}body{word-wrap:break-word;}</style>"
                + "</head><body>"
                + (htmlText == null ? "" : htmlText)
                + "</body></html>";
    }
}
