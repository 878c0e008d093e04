/*
 * Mutable holder describing one text span: an int kind, the span's own string, the position where
 * it starts and the full text value, all set together by the constructor and each changeable by
 * its setter.
 */
package com.calvonex.sens8CN.model;

public class SpannableConfModel {
    /**
     * A plain int, so nothing in this class ties it to SpanWhat, and any value is accepted.
     */
    private int what;
    private String spanStr;
    /**
     * Stored as given, with no range check against textValue or spanStr.
     */
    private int startPos;
    private String textValue;

    public SpannableConfModel(int what, String spanStr, int startPos, String textValue) {
        this.what = what;
        this.spanStr = spanStr;
        this.startPos = startPos;
        this.textValue = textValue;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getSpanStr() {
        return spanStr;
    }

    public void setSpanStr(String spanStr) {
        this.spanStr = spanStr;
    }

    public int getStartPos() {
        return startPos;
    }

    public void setStartPos(int startPos) {
        this.startPos = startPos;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public enum SpanWhat {
        BackgroundColorSpan,
        ForegroundColorSpan,
        MaskFilterSpan,
        RasterizerSpan,
        StrikethroughSpan,
        SuggestionSpan,
        UnderlineSpan,
        AbsoluteSizeSpan,
        AbsoluteSPSizeSpan,
        DynamicDrawableSpan,
        ImageSpan,
        RelativeSizeSpan,
        ScaleXSpan,
        StyleSpan,
        SubscriptSpan,
        SuperscriptSpan,
        TextAppearanceSpan,
        TypefaceSpan,
        URLSpan,
        ClickableSpan
    }
}
