/*
 * Reduces an HTML string to plain text by applying three compiled regular expressions in a fixed
 * order.
 */
package com.calvonex.sens8CN.util;

import java.util.regex.Pattern;

public class FilterHtml {
    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /** Removes script and style blocks and every HTML tag, keeping the text between them. */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks are removed first so their contents go with them, e.g.
        // "<p>Hi<script>x()</script></p>" becomes "Hi", not "Hix()".
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = TAG.matcher(text).replaceAll("");
        return text.trim();
    }
}
