// Stand-in for MPAndroidChart's ViewPortHandler (not served here), written from this app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler (not served here): where a chart draws its data
 * (the content rectangle inside the axes' labels) and how far it is zoomed in and moved.
 * Zoom 1 shows the whole range; a zoom of 8 on x shows an eighth of it, moved by transX pixels.
 */
public class ViewPortHandler {
    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX;
    private float transY;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, width - offsetRight), Math.max(offsetTop, height - offsetBottom));
        limitTranslation();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float contentLeft() {
        return contentRect.left;
    }

    public float contentTop() {
        return contentRect.top;
    }

    public float contentRight() {
        return contentRect.right;
    }

    public float contentBottom() {
        return contentRect.bottom;
    }

    public float contentWidth() {
        return contentRect.width();
    }

    public float contentHeight() {
        return contentRect.height();
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** How far the zoomed content is moved left (x) and up (y), in pixels; never negative. */
    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /**
     * Multiplies the zoom (never below 1) keeping the content point under (pivotX, pivotY) in place.
     */
    public void zoom(float factorX, float factorY, float pivotX, float pivotY) {
        float newScaleX = Math.max(1f, scaleX * factorX);
        float newScaleY = Math.max(1f, scaleY * factorY);
        float px = pivotX - contentRect.left;
        float py = pivotY - contentRect.top;
        transX = (transX + px) * (newScaleX / scaleX) - px;
        transY = (transY + py) * (newScaleY / scaleY) - py;
        scaleX = newScaleX;
        scaleY = newScaleY;
        limitTranslation();
    }

    /** Moves the zoomed content by dx, dy pixels (positive moves it right and down). */
    public void translate(float dx, float dy) {
        transX -= dx;
        transY -= dy;
        limitTranslation();
    }

    private void limitTranslation() {
        float maxX = contentRect.width() * (scaleX - 1f);
        float maxY = contentRect.height() * (scaleY - 1f);
        transX = Math.max(0f, Math.min(maxX, transX));
        transY = Math.max(0f, Math.min(maxY, transY));
    }
}
