/*
 * Draws a 12-hour clock ring with two draggable dots, a start time and an end time, each stored as
 * minutes into a half day (max_progress, 720 by default) plus an AM/PM flag, and shows the length
 * of the span between them in the centre. The constructor reads XML attributes, evens out padding
 * and builds paints. onMeasure then derives tick and number distances from the screen width and
 * places the dots via initposition. onDraw paints the base ring, the selected arc, both dots with
 * icons, the duration text and the clock face. onTouchEvent picks a dot on ACTION_DOWN, snaps
 * moves to 5-minute steps, flips AM/PM when a dot crosses 12 o'clock and reports to the change
 * listeners; setInitTime and the string getters convert between stored minutes and "HH:MM" text.
 */
package com.calvonex.sens8CN.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class Ring_Slide2 extends View {
    /**
     * Which half of the day each dot is in; CheckAPMChange toggles them, setInitTime sets them,
     * and getCurrentBetween and the 24-hour getters read them.
     */
    private boolean startIsAm = true;
    private boolean endIsAm = false;
    private Context context;
    /**
     * Defaults used when XML gives no value: 540 minutes is 9:00 for the start dot, 360 is 6:00
     * for the end dot.
     */
    private static final int CURRENT_STRART_PROGREESS = 9 * 60;
    private static final int CURRENT_END_PROGREESS = 6 * 60;
    /**
     * NUM_DISTANCE and MARK_GAP are static and rewritten in onMeasure from the screen width, so
     * every instance shares the values last written.
     */
    private static int NUM_DISTANCE = 30; //px
    private static int MARK_GAP = 14;
    private static int ClokeTextSize = 40;
    private static int betweenTextSize = 25;
    private static int betweenTextSizeType = 15;
    /**
     * 288 steps of 2.5 degrees span 720 degrees; with the default 720-minute max a full 360
     * degrees holds 720 minutes, so 2.5 degrees equals 5 minutes.
     */
    public static final int fiveInternalNums = 288;
    public static final double fiveMinutesAngle = 2.5;
    private static final int MAX_PROGREESS = 720;
    private static float defaultbuttonSize = 20;
    private static int defaultbuttoninnerCircleSize = 130;
    /**
     * Half-width in px of the square hit box around each dot used by isMovedot1 and isMovedot2.
     */
    private static int defaultMoveSize = 120;
    private static String space = "&#32;";
    private int max_progress; // the max progress for ring.
    /**
     * Set when a change listener was called during the gesture, so the following ACTION_UP calls
     * onVerify once and clears it.
     */
    private boolean ischange = false;
    /**
     * Chosen on ACTION_DOWN and kept for the whole gesture; later moves update only the dot it
     * names.
     */
    private int Moveflag = 0; // 1 start ; 2 end ;
    private int bottom_color;// the Bottom ring color.
    private int cur_progress; // the cur ring progress .
    private int cur_progress2; // the cur ring progress2 .
    private int circle_color;// set dot color
    private int slide_color;// set dot color
    private int bitmapColor;
    /**
     * Last progress seen by CheckAPMChange for each dot; the initial 200 lies outside both wrap
     * windows (below 50, above 650), so the first move cannot flip AM/PM.
     */
    int oldstart = 200;
    int oldsend = 200;
    /**
     * Two fifteenths of the display width with integer division, e.g. 1080 px gives 1080*2/3 =
     * 720, then 720*3/15 = 144.
     */
    private int main_width;// main circle width
    private float ring_width; // the width of the strath
    private float ring_Radius;
    /**
     * Pixel centres of the start dot (X, Y) and end dot (X2, Y2), set by MakeCurPosition and
     * MakeCurPosition2 and read by onDraw and the hit tests.
     */
    private float mWheelCurX;
    private float mWheelCurY;
    private float mWheelCurX2;
    private float mWheelCurY2;
    /**
     * Clock angles in degrees, 0 at 12 o'clock and increasing clockwise up to 360.
     */
    private double cur_Angle2 = 0;
    private double cur_Angle = 0;
    private Paint mPaintHour;
    private Paint mPaintMinute;
    private Paint mPaintnum;
    private Paint mPaintBetweennum;
    private Paint mPaintBetweenType;
    private Paint circle_Paint;
    private Paint select_Paint;
    private Paint dot1, dot2;
    private Paint paintCircleText;
    private int able_color;
    private int disable_color;
    private RectF rect = new RectF();
    float startX;
    float startY;
    WindowManager wm;
    private boolean enableTouch = true;
    private int bitmapid = R.color.menu_color_red;
    private List<Integer> list = new ArrayList<>();

    public boolean isEnableTouch() {
        return enableTouch;
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
        // Two equal colour stops make the sweep shader a solid colour; dots, icons and text follow
        // the same able or disable colour, and invalidate redraws with them.
        if (enableTouch) {
            select_Paint.setShader(new SweepGradient(0, 0, new int[]{able_color, able_color}, null));
            dot1.setColor(able_color);
            dot2.setColor(able_color);
            paintCircleText.setColor(able_color);
            mPaintBetweenType.setColor(able_color);
            mPaintBetweennum.setColor(able_color);
            bitmapColor = able_color;
        } else {
            select_Paint.setShader(new SweepGradient(0, 0, new int[]{disable_color, disable_color},
                    null));
            dot1.setColor(disable_color);
            dot2.setColor(disable_color);
            paintCircleText.setColor(disable_color);
            mPaintBetweenType.setColor(disable_color);
            mPaintBetweennum.setColor(disable_color);
            bitmapColor = disable_color;
        }
        invalidate();

    }

    /**
     * Initial arc shader fading from opaque to nearly transparent blue; setEnableTouch replaces it
     * with a single-colour shader.
     */
    private final int arrColorCircle[] = { 0xFF489BFF, 0x0E489BFF};
    private final int notarrColorCircle[] = { 0xFF9B9B9B , 0x0E9B9B9B};

    public boolean getStartIsAm() {
        return startIsAm;
    }

    public void setStartIsAm(boolean startIsAm) {
        this.startIsAm = startIsAm;
    }

    public boolean getEndIsAm() {
        return endIsAm;
    }

    public void setEndIsAm(boolean endIsAm) {
        this.endIsAm = endIsAm;
    }

    /**
     * Snaps the angle to the next 5-minute step.
     */
    private double get5MinutesInternal(double angle) {
        double rs = 0;
        // Returns the first multiple of 2.5 strictly greater than the angle, so even an exact step
        // moves up one: 47.3 gives 47.5, 90 gives 92.5, 0 gives 2.5; if no multiple up to 717.5 is
        // larger, 0 is returned.
        for (int i = 0; i < fiveInternalNums; i++) {
            double limit =(double)i * fiveMinutesAngle;
            if (limit > angle) {
                rs = limit;
                break;
            }
        }
        return rs;
    }

    public Ring_Slide2(Context context) {
        this(context, null);
    }

    public Ring_Slide2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ring_Slide2(Context context, AttributeSet attrs, int defStyle) {
        // Order matters: initPaints reads ring_width and the colours filled in by initAttrs; the
        // density field is set by its initialiser before this body runs.
        super(context, attrs, defStyle);
        this.context = context;
        initAttrs(attrs, defStyle);
        initPadding();
        initPaints();
    }

    /**
     * init the attrs by values which has setted in xml.
     *
     * @param attrs
     * @param defStyle
     */
    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.Ring_Slide2,
                defStyle, 0);
        // Only the upper bound is enforced: a progress above max_progress is clamped to it, lower
        // values pass unchanged.
        max_progress = typedArray.getInt(
                R.styleable.Ring_Slide2_max, MAX_PROGREESS);
        cur_progress = typedArray.getInt(
                R.styleable.Ring_Slide2_start_cur_progress, CURRENT_STRART_PROGREESS);
        cur_progress2 = typedArray.getInt(
                R.styleable.Ring_Slide2_end_cur_progress2, CURRENT_END_PROGREESS);
        if (cur_progress > max_progress)
            cur_progress = max_progress;
        if (cur_progress2 > max_progress)
            cur_progress2 = max_progress;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Default ring width derived from the screen, e.g. 144 px on a 1080 px wide display, used
        // when the ring_width attribute is absent.
        main_width = width * 2 / 3 * 3 / 15;
        ring_width = typedArray.getDimension(R.styleable.Ring_Slide2_ring_width,
                main_width);
        bottom_color = typedArray.getColor(R.styleable.Ring_Slide2_bottom_color,
                getColor(R.color.colorgray));
        circle_color = typedArray.getColor(R.styleable.Ring_Slide2_circle_color,
                getColor(R.color.colorBtn));
        slide_color = typedArray.getColor(R.styleable.Ring_Slide2_slide_color,
                getColor(R.color.colorBtn));

        able_color = typedArray.getColor(R.styleable.Ring_Slide2_able_color, Color.parseColor("#489BFF"));
        disable_color = typedArray.getColor(R.styleable.Ring_Slide2_disable_color, Color.parseColor("#a8b4c3"));

        // The TypedArray must be recycled after all reads; no attribute may be read from it past
        // this point.
        typedArray.recycle();
    }

    private void initPadding() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        int start = 0;
        int end = 0;
        // Start and end padding exist only from API 17; on older versions they stay 0 and do not
        // affect the maximum.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            start = getPaddingStart();
            end = getPaddingEnd();
        }

        // The largest of the six padding values is applied to all four sides, e.g. left 8 and top
        // 16 gives 16 everywhere, so the ring's box is inset evenly.
        left = Math.max(left, Math.max(top, Math.max(right, Math.max(bottom, Math.max(start, end)))));
        top = left;
        right = left;
        bottom = left;
        setPadding(left, top, right, bottom);
    }

    private void initPaints() {
        // Base ring and selected arc share the stroke width ring_width, so the arc covers the ring
        // exactly where it is drawn.
        circle_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle_Paint.setAntiAlias(true);
        circle_Paint.setColor(bottom_color);
        circle_Paint.setStyle(Paint.Style.STROKE);
        circle_Paint.setStrokeWidth(ring_width);
        select_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        select_Paint.setShader(new SweepGradient(0, 0, arrColorCircle, null));
        select_Paint.setAntiAlias(true);
        select_Paint.setStyle(Paint.Style.STROKE);
        select_Paint.setStrokeWidth(ring_width);
        dot1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot1.setColor(circle_color);
        dot1.setAntiAlias(true);
        dot1.setStyle(Paint.Style.FILL);
        dot2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        dot2.setColor(slide_color);
        dot2.setAntiAlias(true);
        dot2.setStyle(Paint.Style.FILL);
        mPaintHour = new Paint();
        mPaintHour.setStrokeWidth(8);
        mPaintHour.setColor(Color.BLACK);
        mPaintHour.setAntiAlias(true);
        mPaintMinute = new Paint();
        mPaintMinute.setStrokeWidth(4);
        mPaintMinute.setColor(Color.BLACK);
        mPaintMinute.setAntiAlias(true);
        mPaintnum = new Paint();
        mPaintnum.setTextSize(ClokeTextSize);
        mPaintnum.setStrokeWidth(1);
        mPaintnum.setColor(Color.BLACK);
        mPaintnum.setStyle(Paint.Style.FILL);
        mPaintnum.setAntiAlias(true);
        mPaintBetweennum = new Paint();
        // These two text sizes are scaled by density, while mPaintnum and paintCircleText use raw
        // pixel sizes.
        mPaintBetweennum.setTextSize(betweenTextSize*density);
        mPaintBetweennum.setStrokeWidth(2);
        mPaintBetweennum.setColor(getColor(R.color.schedule_colorblue));
        mPaintBetweennum.setStyle(Paint.Style.FILL);
        mPaintBetweennum.setAntiAlias(true);
        mPaintBetweenType = new Paint();
        mPaintBetweenType.setTextSize(betweenTextSizeType*density);
        mPaintBetweenType.setStrokeWidth(2);
        mPaintBetweenType.setColor(getColor(R.color.schedule_colorblue));
        mPaintBetweenType.setStyle(Paint.Style.FILL);
        mPaintBetweenType.setAntiAlias(true);

        paintCircleText = new Paint();
        paintCircleText.setColor(getColor(R.color.schedule_colorblue));
        paintCircleText.setTextSize(30);
    }

    private float getDimen(int id) {
        return getResources().getDimension(id);
    }

    @SuppressWarnings("deprecation")
    private int getColor(int id) {
        // Context.getColor exists only from API 23; older versions go through ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getContext().getColor(id);
        } else {
            return ContextCompat.getColor(getContext(), id);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size from super is kept unchanged; only layout constants and dot positions
        // are derived here.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() * 4 / 5;
        main_width = wm.getDefaultDisplay().getWidth() * 2 / 3 * 3 / 15;
        //設置相對位置
        MARK_GAP = main_width * 4 / 8;
        NUM_DISTANCE = main_width * 5 / 8;
        DebugLog.i("NUM_DISTANCE" + NUM_DISTANCE);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        // Runs on every measure, so dot positions are rebuilt from cur_progress and cur_progress2
        // each layout pass.
        initposition();
    }

    private void initposition() {
        // Progress becomes a clock angle by its share of max_progress, e.g. 540 of 720 gives 270
        // degrees (9 o'clock).
        cur_Angle = (double) cur_progress / max_progress * 360;
        cur_Angle2 = (double) cur_progress2 / max_progress * 360;
        // Minus cosine is the vertical factor of the dot: -1 at 12 o'clock (0 degrees), +1 at 6
        // o'clock (180 degrees).
        double wheelCurBasicX = -Math.cos(Math.toRadians(cur_Angle));
        double wheelCurBasicX2 = -Math.cos(Math.toRadians(cur_Angle2));
        MakeCurPosition(wheelCurBasicX);
        MakeCurPosition2(wheelCurBasicX2);
        // Half of the padded width minus the stroke width, so dot centres sit on the middle of the
        // stroke; e.g. width 800, padding 0, ring 144 gives 328.
        ring_Radius = Math
                .abs((getMeasuredWidth() - getPaddingLeft()
                                - getPaddingRight() - ring_width) / 2.0f
                );
        DebugLog.d("getMeasuredWidth() ---> " +
                getMeasuredWidth() + "" +
                " ; ring_width ---> " + ring_width + "" +
                " ; ring_Radius ---> " + ring_Radius);
    }

    /**
     * make the func which to calculate the x y of the arc what ever the value
     * is between 0-180 or 180-360.
     *
     * @param wheelCurX
     */
    private void MakeCurPosition(double wheelCurX) {
        mWheelCurX = calcXLocationInWheel(cur_Angle, wheelCurX);
        mWheelCurY = calcYLocationInWheel(wheelCurX);
        DebugLog.d("mWheelCurX ---> " + mWheelCurX +
                " ; mWheelCurY ---> " + mWheelCurY +
                " ; cur_Angle ---> " + cur_Angle +
                " ; cos ---> " + wheelCurX);
    }

    private void MakeCurPosition2(double wheelCurX2) {
        mWheelCurX2 = calcXLocationInWheel(cur_Angle2, wheelCurX2);
        mWheelCurY2 = calcYLocationInWheel(wheelCurX2);
    }

    /**
     * minus the x as the length of the Radius.
     *
     * @param angle
     * @param wheelCurX
     * @return
     */
    private float calcXLocationInWheel(double angle, double wheelCurX) {
        // sqrt(1 - c*c) is the absolute sine, and the angle picks the side: below 180 the right
        // half, otherwise the left. Example: 270 degrees gives c = 0 and x = w/2 - R, the 9
        // o'clock point. Both coordinates take the centre at half the measured width.
        return (float) ((angle < 180) ?
                getMeasuredWidth() / 2 + Math.sqrt(1 - wheelCurX * wheelCurX) * ring_Radius
                : getMeasuredWidth() / 2 - Math.sqrt(1 - wheelCurX * wheelCurX)
                * ring_Radius);
    }

    /**
     * just the y as the length of the Radius.
     *
     * @param wheelCurX
     * @return
     */
    private float calcYLocationInWheel(double wheelCurX) {
        return getMeasuredWidth() / 2 + ring_Radius * (float) wheelCurX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is inset by half the stroke so the thick arc stays inside the padded area.
        float left = getPaddingLeft() + ring_width / 2.0f;
        float top = getPaddingTop() + ring_width / 2.0f;
        float right = canvas.getWidth() - getPaddingRight() - ring_width / 2.0f;
        float bottom = canvas.getHeight() - getPaddingBottom() - ring_width / 2.0f;
        float centerX = (left + right) / 2.0f;
        float centerY = (top + bottom) / 2.0f;
        float radius = (canvas.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - ring_width / 2.0f;
        canvas.drawCircle(centerX, centerY,
                radius,
                circle_Paint);
        DebugLog.e("draw select cur_Andle ---> " + cur_Angle + " ; cur_Andle2 ---> " + cur_Angle2);
        float begin = 0;
        float sweep = 0;
        // Canvas arc angles start at 3 o'clock, so clock angle a maps to a - 90; each branch below
        // turns the two dot angles into a clockwise arc from start to end.
        if ((cur_Angle == 0 || cur_Angle == 360) && (cur_Angle2 == 0 || cur_Angle2 == 360)) {
            //00:00-00:00
            begin = 0;
            sweep = 0;
        } else if (cur_Angle > 180 && cur_Angle > cur_Angle2) {
            //9-5
            begin = (float) (-Math.abs(cur_Angle - 360) - 90);
            sweep = (float) Math.abs(Math.abs((cur_Angle - 360)) + cur_Angle2);
        } else if (cur_Angle > cur_Angle2) {
            //13-5
            begin = (float) cur_Angle - (float) 90;
            sweep = (float) (360 - (cur_Angle - cur_Angle2));
        } else {
            //5-9  5-13
            begin = (float) cur_Angle - (float) 90;
            sweep = (float) (Math.abs(cur_Angle - cur_Angle2));
        }
        rect.set(left, top, right, bottom);
        DebugLog.d("begin ---> " + begin);
        canvas.drawArc(rect, begin, sweep, false, select_Paint);
        canvas.drawCircle(mWheelCurX, mWheelCurY, ring_width / 2.0f,
                dot1);
        // The icon drawn inside each dot depends on whether touch is enabled.
        int n = enableTouch ? R.mipmap.schedule_ring_starttime_able : R.mipmap.schedule_ring_starttime_disable;
        drawVerticalBitmap(canvas, mWheelCurX, mWheelCurY, n,ring_width/2,bitmapColor);
        canvas.drawCircle(mWheelCurX2, mWheelCurY2, ring_width / 2.0f,
                dot2);
        n = enableTouch ? R.mipmap.schedule_ring_endtime_able : R.mipmap.schedule_ring_endtime_disable;
        drawVerticalBitmap(canvas, mWheelCurX2, mWheelCurY2, n, ring_width / 2, bitmapColor);

        // Duration text such as "09:00" is split at ':' into hour and minute parts for the centre
        // label.
        String text = getCurrentBetween();
        String[] arrm1 = text.split(":");
        drawVerticalTextNUMber(canvas,centerX, centerY, arrm1[0], arrm1[1]);
        String str = String.format("%1$s     %2$s", context.getString(R.string.constant_hr), context.getString(R.string.constant_min));
        // Draw the clock face
        {
            // Moves the origin to the ring centre for the clock face; it is not restored, and
            // drawNum relies on it.
            canvas.translate(getWidth() / 2, getWidth() / 2);
            //tick marks
            for (int i = 0; i < 360; i += 6) {
                if (i % 30 == 0)
                    canvas.drawLine(radius - defaultbuttonSize / 2 - MARK_GAP - 25, 0, radius - defaultbuttonSize / 2 - MARK_GAP, 0, mPaintHour);
                else if (i % 6 == 0)
                    canvas.drawLine(radius - defaultbuttonSize / 2 - MARK_GAP - 14, 0, radius - defaultbuttonSize / 2 - MARK_GAP, 0, mPaintMinute);
                canvas.rotate(6);
            }
            //draw font
            int h = 0;
            // Labels go at i*30 degrees, with 12 at the top and 1 to 11 clockwise.
            for (int i = 0; i < 12; i++) {
                h = i;
                if (i == 0) {
                    drawNum(canvas, (i) * 30, "12", mPaintnum);
                } else {
                    drawNum(canvas, (i) * 30, "" + h, mPaintnum);
                }
            }
        }

    }

    /**
     * 根据current 转换为 rtnString
     */
    private String getCurrentBetween() {
        // Equal progress means no span within the same half ("00:00") or exactly twelve hours
        // across halves ("12:00").
        if (cur_progress == cur_progress2) {
            return (startIsAm==endIsAm)?"00:00":"12:00";
        } else {
            String reString = "00:00";
            if (startIsAm && endIsAm) {
                // Start after end within the same half wraps through a full day: 540 and 360 give
                // 1440 - 180 = 1260, i.e. "21:00"; the hour here is always at least 12, so it
                // needs no padding.
                if (cur_progress > cur_progress2) {
                    int current = (24 * 60 - (cur_progress - cur_progress2));
                    int hour = current / 60;
                    int min_ind = current % 60;
                    String min_string = String.valueOf(min_ind);
                    if (min_ind < 10) {
                        min_string = String.format("0%s", min_ind);
                    }
                    reString = String.format("%s:%s", hour, min_string);
                } else {
                    // Start before end: plain difference, zero-padded, e.g. 360 to 540 gives
                    // "03:00".
                    int hour = (cur_progress2 - cur_progress) / 60;
                    int min_ind = (cur_progress2 - cur_progress) % 60;
                    String hour_string = String.valueOf(hour);
                    if (hour < 10) {
                        hour_string = String.format("0%s", hour);
                    }
                    String min_string = String.valueOf(min_ind);
                    if (min_ind < 10) {
                        min_string = String.format("0%s", min_ind);
                    }
                    reString = String.format("%s:%s", hour_string, min_string);
                }
            } else if (startIsAm && !endIsAm) {
                // AM start to PM end adds twelve hours: the defaults 540 AM and 360 PM give 720 +
                // 360 - 540 = 540, i.e. "09:00".
                int current = (12 * 60 + cur_progress2 - cur_progress);
                int hour = current / 60;
                int min_ind = current % 60;
                String min_string = String.valueOf(min_ind);
                if (min_ind < 10) {
                    min_string = String.format("0%s", min_ind);
                }
                if (hour >= 10) {
                    reString = String.format("%s:%s", hour, min_string);
                } else {
                    reString = String.format("0%s:%s", hour, min_string);
                }
            } else if (!startIsAm && endIsAm) {
                    // PM start to AM end uses the same formula: 9 PM (540) to 11 AM (660) gives
                    // 840, i.e. "14:00".
                    int current = (12*60+cur_progress2-cur_progress);
                    int hour = current / 60;
                    int min_ind = current % 60;
                    String min_string = String.valueOf(min_ind);
                    if (min_ind < 10) {
                        min_string = String.format("0%s", min_ind);
                    }
                    if(hour>=10){
                        reString = String.format("%s:%s", hour, min_string);
                    }else {
                        reString = String.format("0%s:%s", hour, min_string);
                    }
            } else if (!startIsAm && !endIsAm) {
                if (cur_progress > cur_progress2) {
                    int current = (24 * 60 - (cur_progress - cur_progress2));
                    int hour = current / 60;
                    int min_ind = current % 60;
                    String min_string = String.valueOf(min_ind);
                    if (min_ind < 10) {
                        min_string = String.format("0%s", min_ind);
                    }
                    reString = String.format("%s:%s", hour, min_string);
                } else {
                    int hour = (cur_progress2 - cur_progress) / 60;
                    int min_ind = (cur_progress2 - cur_progress) % 60;
                    String hour_string = String.valueOf(hour);
                    if (hour < 10) {
                        hour_string = String.format("0%s", hour);
                    }
                    String min_string = String.valueOf(min_ind);
                    if (min_ind < 10) {
                        min_string = String.format("0%s", min_ind);
                    }
                    reString = String.format("%s:%s", hour_string, min_string);
                }
            }
            return reString;
        }
    }

    /**
     * draw the text in the center of the ring
     *
     * @param canvas
     * @param centerX
     * @param centerY
     * @param text
     */
    private void drawVerticalText(Canvas canvas, float centerX, float centerY, String text) {
        Paint.FontMetrics fontMetrics = paintCircleText.getFontMetrics();
        // Ascent is negative, so half of (-ascent - descent) lowers the baseline to centre the
        // glyphs, e.g. ascent -28 and descent 7 give centerY + 10.5.
        float baseline = centerY + (-fontMetrics.ascent - fontMetrics.descent) / 2.0f;
        canvas.drawText(text, centerX - paintCircleText.measureText(text) / 2.0f, baseline, paintCircleText);

    }

    private void drawVerticalBitmap(Canvas canvas, float centerX, float centerY, int id, float radius,int colr) {
        Bitmap bitmap =  BitmapFactory.decodeResource(getResources(), id);
        // The icon fills a square of half-side 0.88 * radius around the dot, e.g. radius 72 gives
        // about 63 px each way.
        float value = radius * 0.88f;
        Rect rec = new Rect((int) (centerX-value), (int) (centerY-value), (int) (centerX+value), (int) (centerY+value));
        RectF marect = new RectF(rec);
        canvas.drawBitmap(bitmap,null,rec,paintCircleText);

    }
    //create a new Bitmap for transparent text bitmap
    public static Bitmap getAlphaBitmap(Bitmap bitmap, int alpha) {
        // extractAlpha yields an alpha-only mask, and drawing it with a default Paint paints the
        // shape in black on a transparent bitmap of the same size.
        Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(alphaBitmap);
        Paint alphaPaint = new Paint();
        canvas.drawBitmap(bitmap.extractAlpha(), 0, 0, alphaPaint);
        return alphaBitmap;
    }


    /**
     * Field initialisers run before the constructor body, so density is ready when initPaints
     * scales text sizes with it.
     */
    private float density = getResources().getDisplayMetrics().density;

    private void drawVerticalTextNUMber(Canvas canvas, float centerX, float centerY, String str, String min) {
        Paint.FontMetrics fontMetrics = mPaintBetweennum.getFontMetrics();
        float baseline = centerY + (-fontMetrics.ascent - fontMetrics.descent) / 2.0f + 0.0f;
        // Unit labels sit 5 px above the digits' baseline.
        float baseline_hr = centerY + (-fontMetrics.ascent - fontMetrics.descent) / 2.0f - 5.0f;
        // Parsing drops leading zeros, e.g. "09" becomes "9"; the input must be digits, as
        // getCurrentBetween always returns.
        int hour_i = Integer.valueOf(str);
        int min_i = Integer.valueOf(min);
        if (hour_i < 10) {
            str = "" + hour_i;
        }
        if (min_i < 10) {
            min = "" + min_i;
        }
        String Text = "" + str + context.getString(R.string.constant_hr) + "" + min + context.getString(R.string.constant_min);
        // Left edge is the centre minus half of the four parts' combined width; each drawText
        // below then advances tmp by the width of what it drew.
        float tmp = centerX - (mPaintBetweennum.measureText(str) + mPaintBetweenType.measureText(context.getString(R.string.constant_hr))
                + mPaintBetweennum.measureText(min) + mPaintBetweenType.measureText(context.getString(R.string.constant_min))) / 2.0f;
        canvas.drawText(str, tmp, baseline, mPaintBetweennum);
        tmp += mPaintBetweennum.measureText(str);
        canvas.drawText(context.getString(R.string.constant_hr), tmp, baseline_hr, mPaintBetweenType);
        tmp += mPaintBetweenType.measureText(context.getString(R.string.constant_hr));
        canvas.drawText(min, tmp, baseline, mPaintBetweennum);
        tmp += mPaintBetweennum.measureText(min);
        canvas.drawText(context.getString(R.string.constant_min), tmp, baseline_hr, mPaintBetweenType);
    }

    private void drawVerticalTextNUMberType(Canvas canvas, float centerX, float centerY, String text) {
        Paint.FontMetrics fontMetrics = mPaintBetweenType.getFontMetrics();
        // Centred like drawVerticalText, but shifted 10 px lower.
        float baseline = centerY + (-fontMetrics.ascent - fontMetrics.descent) / 2.0f + 10.0f;
        canvas.drawText(text, centerX - mPaintBetweenType.measureText(text) / 2.0f, baseline, mPaintBetweenType);
    }


    /**
     * draw the num in the cloook tick
     *
     * @param canvas
     * @param i
     * @param text
     * @param mPaintText
     */
    private void drawNum(Canvas canvas, int i, String text, Paint mPaintText) {
        Rect textBounds = new Rect();
        mPaintText.getTextBounds(text, 0, text.length(), textBounds);
        // Rotating, moving out along the rotated vertical, then rotating back leaves the text
        // upright at angle i; e.g. width 800 and NUM_DISTANCE 90 move it 90 - 266 = -176 px, i.e.
        // 176 px from the centre.
        canvas.rotate(i);//将画布顺时针旋转deg度
        canvas.translate(0, NUM_DISTANCE - getWidth() / 3);//将位置移动到正上方
        canvas.rotate(-i);//切记旋转文字，将文字反转
        // Text bounds are centred on the current point.
        canvas.drawText(text, -textBounds.width() / 2, textBounds.height() / 2,
                mPaintText);
        // Reverses the three steps above so the origin is back at the ring centre for the next
        // label.
        canvas.rotate(i);
        canvas.translate(0, getWidth() / 3 - NUM_DISTANCE);//恢复位到中心位置
        canvas.rotate(-i);
    }

    public int getCur_progress() {
        return cur_progress;
    }

    public void setCur_progress(int cur_progress) {
        // Stores only: angles, dot positions and the AM/PM flag are not touched until the next
        // measure or initRadian.
        this.cur_progress = cur_progress;
    }

    public int getCur_progress2() {
        return cur_progress2;
    }

    public void setCur_progress2(int cur_progress2) {
        this.cur_progress2 = cur_progress2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled every event is consumed without moving anything.
        if (!enableTouch) {
            return true;
        }
        // A gesture that reported a change ends with one onVerify on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP && ischange) {
            ischange = false;
            if (changListenerVerify != null) {
                changListenerVerify.onVerify();
            }
        }
        final float x = event.getX();
        final float y = event.getY();
        // when touch the specific area, we can use the touch event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = x;
            startY = y;
            // The end dot is tested first, so it wins where both hit boxes overlap.
            if (isMovedot2(x, y)) {
                Moveflag = 2;
                DebugLog.d("remove 2");
            } else if (isMovedot1(x, y)) {
                Moveflag = 1;
                DebugLog.d("remove 1");
            } else {
                Moveflag = 0;
            }
        }
        // Runs for every move, and also for down or up events inside a dot's box; with Moveflag 0
        // it only redraws.
        if (event.getAction() == MotionEvent.ACTION_MOVE || isMovedot1(x, y) || isMovedot2(x, y)) {
            final double cos = calculateCos(x, y);
            double angle = 0;
            // The vertical cosine gives 0 to 180 degrees on the right half; the left half adds
            // 180. Examples: right of centre gives 90, below 180, left 270, straight up 0 on the
            // right and 360 on the left.
            if (x < getWidth() / 2) {
                angle = Math.acos(cos) * RADIAN + 180;
            } else {
                angle = 180 - Math.acos(cos) * RADIAN;
            }
            DebugLog.d("befor angle ---> " + angle + "; x ---> " + x + " ; y ---> " + y + " ; cos ---> " + cos);
            angle = get5MinutesInternal(angle);
            DebugLog.d("after angle ---> " + angle + "; x ---> " + x + " ; y ---> " + y + " ; cos ---> " + cos);
            if (Moveflag == 1) {
                cur_Angle = angle;
                cur_progress = getSelectedValue(cur_Angle);
                // The dot is placed from the raw cosine, while progress uses the snapped angle,
                // which also picks the side in calcXLocationInWheel.
                MakeCurPosition(cos);
                // A full turn reads as 0 minutes, e.g. 357.6 degrees snaps to 360, gives 720 and
                // becomes 0.
                cur_progress = (cur_progress == MAX_PROGREESS) ? 0 : cur_progress;

                // Must run after the wrap above so a crossing at 12 compares against 0.
                CheckAPMChange(Moveflag, oldstart, cur_progress);
                if (changeListener != null) {
                    ischange = true;
                    changeListener.onChanged(this, cur_progress);
                }

            } else if (Moveflag == 2) {
                cur_Angle2 = angle;
                cur_progress2 = getSelectedValue(cur_Angle2);
                MakeCurPosition2(cos);
                cur_progress2 = (cur_progress2 == MAX_PROGREESS) ? 0 : cur_progress2;
                CheckAPMChange(Moveflag, oldsend, cur_progress2);
                if (changeListener2 != null) {
                    ischange = true;
                    changeListener2.onChanged(this, cur_progress2);
                }
            }
            invalidate();
            // The event is consumed whether or not a dot moved.
            return true;
        }
        return super.onTouchEvent(event);
    }

    // Toggles AM/PM when a dot crosses 12 o'clock. updown: 1 start dot, otherwise end dot.
    private void CheckAPMChange(int updown, int old, int current) {
        if (updown == 1) {
            // A crossing is a jump from above 650 to below 50 or back, e.g. old 715 and current 0
            // flips the flag; the current value is stored for the next check.
            if (old > 650 && current < 50) {
                startIsAm = !startIsAm;
            } else if (old < 50 && current > 650) {
                startIsAm = !startIsAm;
            }
            oldstart = current;
        } else {
            if (old > 650 && current < 50) {
                endIsAm = !endIsAm;
            } else if (old < 50 && current > 650) {
                endIsAm = !endIsAm;
            }
            oldsend = current;
        }
    }

    /**
     * check the position of the x y is on the dot.
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isMovedot1(float x, float y) {
        // The hit area is a square of plus or minus 120 px around the dot centre.
        if (Math.abs(mWheelCurX - x) < defaultMoveSize + 0
                && Math.abs(mWheelCurY - y) < defaultMoveSize + 0)
            return true;
        return false;
    }

    private boolean isMovedot2(float x, float y) {
        if (Math.abs(mWheelCurX2 - x) < defaultMoveSize + 0
                && Math.abs(mWheelCurY2 - y) < defaultMoveSize + 0)
            return true;
        return false;
    }

    /**
     * to get the cos of the angle which transformed by the x y .
     */
    private float calculateCos(float x, float y) {
        // Offsets are taken from the view centre (half width, half height); y grows downward, so
        // the result is -1 straight above and +1 straight below, and a touch exactly at the centre
        // gives 0/0, i.e. NaN.
        float xCentrePoint = x - getWidth() / 2;
        float yCentrePoint = y - getHeight() / 2;
        float radius = (float) Math.sqrt(xCentrePoint * xCentrePoint + yCentrePoint
                * yCentrePoint);
        return yCentrePoint / radius;
    }

    /**
     * Degrees per radian, about 57.3.
     */
    private final static double RADIAN = 180.0f / Math.PI;

    private int getSelectedValue(double cur_Angle1) {
        // The angle's share of a full turn times max_progress, rounded, e.g. 47.5 degrees of 720
        // gives 95.
        float nowSelectedRate = (float) cur_Angle1 / 360.0f;
        return Math.round(max_progress * nowSelectedRate);
    }

    /**
     * Notified with the start dot's progress on each of its moves.
     */
    private OnSeekBarChangeListener changeListener;

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Notified with the end dot's progress on each of its moves.
     */
    private OnSeekBarChangeListener changeListener2;

    public void setOnSeekBarChangeListener2(OnSeekBarChangeListener changeListener) {
        this.changeListener2 = changeListener;
    }

    private OnSeekBarChangeVerify changListenerVerify;

    public void setChangListenerVerify(OnSeekBarChangeVerify changListenerVerify) {
        this.changListenerVerify = changListenerVerify;
    }

    public interface OnSeekBarChangeListener {
        void onChanged(Ring_Slide2 seekBar, int cur_progress);
    }

    public interface OnSeekBarChangeVerify {
        void onVerify();
    }

    /**
     * Angles and dot positions are recomputed here from the new values.
     */
    public void initRadian(int cur_progress, int cur_progress2) {
        // AM/PM flags are left as they are; only the minutes within the half day change.
        this.cur_progress = cur_progress;
        this.cur_progress2 = cur_progress2;
        initposition();
        invalidate();
    }

    public String getStartTimeString() {
        // Twelve-hour form with no AM/PM marker; hour 0 shows as 12, e.g. 30 gives "12:30".
        int current = cur_progress;
        int hour = current / 60;
        int min_ind = current % 60;
        String hour_string = String.valueOf(hour);
        String min_string = String.valueOf(min_ind);
        if (hour < 10) {
            hour_string = String.format("0%s", hour);
        }
        if (min_ind < 10) {
            min_string = String.format("0%s", min_ind);
        }
        if ("00".equals(hour_string)) {
            hour_string = "12";
        }
        return String.format("%s:%s", hour_string, min_string);
    }

    public String getStartTimein24String() {
        int current = cur_progress;
        int hour = current / 60;
        int min_ind = current % 60;
        // PM adds twelve hours, e.g. 540 PM gives "21:00", 0 PM gives "12:00" and 0 AM "00:00".
        if (!startIsAm) {
            hour += 12;
        }

        String hour_string = String.valueOf(hour);
        String min_string = String.valueOf(min_ind);
        if (hour < 10) {
            hour_string = String.format("0%s", hour);
        }
        if (min_ind < 10) {
            min_string = String.format("0%s", min_ind);
        }
        return String.format("%s:%s", hour_string, min_string);
    }
    public String getEndTimein48String(){
        // End equals start plus duration and may pass 24 to mark the next day, e.g. start 21:00
        // with duration 09:00 gives "30:00".
        String start = getStartTimein24String();
        String duration = getCurrentBetween();
        String[] startParts = start.split(":");
        String[] durationParts = duration.split(":");
        int hour,min;
        int startHour = Integer.valueOf(startParts[0]);
        int durationHour = Integer.valueOf(durationParts[0]);
        int startMinute = (Integer.valueOf(startParts[1]));
        int durationMinute = (Integer.valueOf(durationParts[1]));
        min = startMinute+durationMinute;
        hour = durationHour+startHour;
        // Minutes carry into the hour, e.g. 08:30 plus 23:45 gives 75 minutes, so 15 minutes and
        // hour 32, i.e. "32:15".
        if(min>=60){
            min = min-60;
            hour = hour+1;
        }
        // Hours more than a day past the start drop 24; exactly 24 hours drops 24 only when the
        // minutes also exceed the start minutes.
        if(hour-startHour>24){
            hour = hour-24;
        }
        if(hour-startHour==24){
            if(min>startMinute){
                hour = hour-24;
            }
        }

        String hour_string = String.valueOf(hour);
        String min_string = String.valueOf(min);
        if (hour < 10) {
            hour_string = String.format("0%s", hour);
        }
        if (min < 10) {
            min_string = String.format("0%s", min);
        }
        return String.format("%s:%s", hour_string, min_string);
    }
    public String getEndTimeString() {
        // Same twelve-hour form as getStartTimeString, for the end dot.
        int current = cur_progress2;
        int hour = current / 60;
        int min_ind = current % 60;
        String hour_string = String.valueOf(hour);
        String min_string = String.valueOf(min_ind);
        if (hour < 10) {
            hour_string = String.format("0%s", hour);
        }
        if (min_ind < 10) {
            min_string = String.format("0%s", min_ind);
        }
        if ("00".equals(hour_string)) {
            hour_string = "12";
        }
        return String.format("%s:%s", hour_string, min_string);
    }

    public void setInitTime(String startTime, String endTime) {
        // Expects 24-hour "HH:MM"; hours from 12 up become PM minus 12, e.g. "21:30" gives 9, PM,
        // and 570 minutes. Input without ':' or with non-digits throws.
        String[] timeArray = startTime.split(":");

        String[] time2Array = endTime.split(":");
        int start = Integer.valueOf(timeArray[0]);
        int startMinute = Integer.valueOf(timeArray[1]);
        int end = Integer.valueOf(time2Array[0]);
        int endMinute = Integer.valueOf(time2Array[1]);
        if (start >= 12) {
            start = start - 12;
            startIsAm = false;
        } else {
            startIsAm = true;
        }
        if (end >= 12) {
            end = end - 12;
            endIsAm = false;
        } else {
            endIsAm = true;
        }

        end = end*60+endMinute;
        start = start*60+startMinute;
        cur_progress = start;
        cur_progress2 = end;
        initposition();
        invalidate();
    }


}
