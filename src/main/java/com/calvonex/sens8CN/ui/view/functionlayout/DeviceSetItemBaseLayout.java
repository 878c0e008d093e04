/*
 * Provides a reusable settings row: a key label with an optional left image, an optional second
 * label, top and bottom divider lines, an arrow, a selection mark and a value slot that subclasses
 * fill with their own views. Row state lives in fields, read from XML attributes by the
 * two-argument constructor; setters such as RefreshLayoutKey and RefreshLayoutLine write a field
 * and then call RefreshLayout, which reapplies all of it to the child views. Key images set at
 * runtime, directly or through the image-loader listener, are capped at 30dp per side.
 */
package com.calvonex.sens8CN.ui.view.functionlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.DebugLog;

public class DeviceSetItemBaseLayout extends RelativeLayout {

    private TextView keyTxt;
    private TextView key2Txt;
    private ImageView topImg;
    private ImageView bottomImg;
    private FrameLayout valueLayout;
    private ImageView arrowImg;
    private ImageView rightChooseImg;
    private RelativeLayout rootView;
    //变量
    private String keyStr = "";
    private String key2Str;
    private String valueStr = "";
    private boolean showRed = false;
    /**
     * Divider mode: 0 shows both lines, 2 only the top, 3 only the bottom; any other value,
     * including the default 1, hides both.
     */
    private int showLine = 1;
    private int textDrawableRes = -1;
    private boolean keyLeftDrawableIsRound = false;
    private float textDrawablePadding;
    private float customHeight;
    private boolean showArrow;
    private Drawable keyLeftDrawable;
    private ImageLoadingListener keyImgLoadingListener;
    /**
     * Kept so subclasses can read further attributes from the same styleable after this
     * constructor returns.
     */
    private TypedArray typedArray;

    public TypedArray getTypedArray() {
        return typedArray;
    }

    public DeviceSetItemBaseLayout(Context context) {
        super(context);
        initView(context);
    }

    public DeviceSetItemBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by their position in the DeviceSetItemLayout styleable array, so
        // these indices must follow its declaration order.
        typedArray=context.obtainStyledAttributes(attrs,R.styleable.DeviceSetItemLayout);
        keyStr = typedArray.getString(4);
        valueStr = typedArray.getString(8);
        showRed = typedArray.getBoolean(7,false);
        showLine = typedArray.getInt(6,1);
        textDrawableRes = typedArray.getResourceId(3,-1);

        if(-1 != textDrawableRes){
            // This XML image keeps its full decoded size as bounds, unlike the 30dp cap applied to
            // images set at runtime.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),textDrawableRes);
            keyLeftDrawable = new BitmapDrawable(bitmap);
            keyLeftDrawable.setBounds(0,0,bitmap.getWidth(),bitmap.getHeight());
        }
        key2Str = typedArray.getString(5);
        // Normalised to empty so RefreshLayout hides the second label when the attribute is
        // absent.
        if(TextUtils.isEmpty(key2Str)){
            key2Str = "";
        }
        showArrow = typedArray.getBoolean(0,true);
        textDrawablePadding = typedArray.getDimension(2,0);
        customHeight = typedArray.getDimension(1,0);
        keyLeftDrawableIsRound = false;
        initView(context);
    }

    private void initView(Context context){
        // Inflates straight into this view, so the children found below belong to it; subclasses
        // rely on this having run before they fill the value slot.
        inflate(context,R.layout.device_set_item_base_layout,this);
        DebugLog.d("base layout width ---> "+getWidth());
        keyTxt = (TextView) findViewById(R.id.device_set_key_txt);
        topImg = (ImageView)findViewById(R.id.device_set_topimg);
        bottomImg = (ImageView) findViewById(R.id.device_set_bottomimg);
        valueLayout = (FrameLayout) findViewById(R.id.value_layout);
        arrowImg = (ImageView) findViewById(R.id.device_set_arrow_img);
        rightChooseImg = (ImageView) findViewById(R.id.right_select);
        key2Txt = (TextView) findViewById(R.id.device_set_key2_txt);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        RefreshLayout();
    }

    /**
     * Reapplies every stored field, so repeated calls give the same result; text set by other
     * paths, such as the CharSequence key overload, is replaced with keyStr here.
     */
    private void RefreshLayout(){
        keyTxt.setText(keyStr);
        keyTxt.setCompoundDrawables(keyLeftDrawable,null,null,null);


        topImg.setVisibility(showLine == 0 || showLine == 2 ?VISIBLE:GONE);
        bottomImg.setVisibility(showLine == 0 || showLine == 3?VISIBLE:GONE);

        // A zero padding leaves the label's existing drawable padding as it is rather than
        // resetting it.
        if(textDrawablePadding != 0 ){
            keyTxt.setCompoundDrawablePadding((int)textDrawablePadding);
        }

        arrowImg.setVisibility(showArrow ? VISIBLE : GONE);

        if(TextUtils.isEmpty(key2Str)){
            key2Txt.setVisibility(GONE);
        }else{
            key2Txt.setVisibility(VISIBLE);
            key2Txt.setText(key2Str);
        }

        // Zero keeps the layout's own height; when the root has no layout params yet, new ones are
        // made with match-parent width.
        if(customHeight > 0){
            ViewGroup.LayoutParams vlp = rootView.getLayoutParams();
            if(vlp == null){
                vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) customHeight);
            }else{
                vlp.height = (int) customHeight;
            }
            rootView.setLayoutParams(vlp);

        }

        // Runs last so the content descriptions match the label text just set.
        RefreshViewContent();
    }

    public boolean isKeyLeftDrawableIsRound() {
        return keyLeftDrawableIsRound;
    }

    public void setKeyLeftDrawableIsRound(boolean keyLeftDrawableIsRound) {
        this.keyLeftDrawableIsRound = keyLeftDrawableIsRound;
    }

    /**
     * Changes only the shown text, not keyStr or the content descriptions, so the next
     * RefreshLayout call restores keyStr.
     */
    public void RefreshLayoutKey(CharSequence key){
        keyTxt.setText(key);
    }

    public void RefreshLayoutKey(String key){
        keyStr = key;
        RefreshLayout();
    }

    public void setKeyRightPadding(int padding){
        keyTxt.setPadding(keyTxt.getPaddingLeft(),keyTxt.getPaddingTop(),padding,keyTxt.getPaddingBottom());
    }



    public void RefreshLayoutKey2(String key2){

        this.key2Str = key2;
        RefreshLayout();

    }



    public void RefreshLayoutKeyImg(Bitmap bitmap) {
        if (bitmap != null) {

            keyLeftDrawable = new BitmapDrawable(bitmap);
            int bmpW = bitmap.getWidth();
            int bmpH = bitmap.getHeight();

            // Each axis is capped separately, e.g. at density 3 the cap is 90px and a 120x60
            // bitmap gets 90x60 bounds, so wide images are squeezed rather than scaled in
            // proportion.
            int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            keyLeftDrawable.setBounds(
                    0,
                    0,
                    bmpW > maxWidth ? maxWidth : bmpW,
                    bmpH > maxHeight ? maxHeight : bmpH
            );

            RefreshLayout();
        }
    }

    public void RefreshLayoutRoundKeyImg(Bitmap bitmap){
        if (bitmap != null) {

            // Bounds come from the source size, which matches the rounded copy because
            // getRoundCorner keeps the dimensions.
            keyLeftDrawable = new BitmapDrawable(getRoundCorner(bitmap));
            int bmpW = bitmap.getWidth();
            int bmpH = bitmap.getHeight();
            int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            keyLeftDrawable.setBounds(
                    0,
                    0,
                    bmpW > maxWidth ? maxWidth : bmpW,
                    bmpH > maxHeight ? maxHeight : bmpH
            );
            RefreshLayout();
        }
    }

    /**
     * Returns a same-size copy clipped to an ellipse with radii of half the width and height, so a
     * square becomes a circle. An opaque rounded rect is drawn first, then the source with SRC_IN,
     * so only pixels inside that shape remain and the corners stay transparent.
     */
    private Bitmap getRoundCorner(Bitmap src){

        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);
        // Integer division happens before the float conversion, so a width of 45 gives a radius of
        // 22.
        float roundX = src.getWidth() / 2;
        float roundY = src.getHeight() / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundX, roundY, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);
        return output;
    }

    @Deprecated
    public void RefreshLayoutValue(String value){
        this.valueStr = value;
        RefreshLayout();
    }

    /**
     * Clears the slot first, so it holds only the view passed last.
     */
    public void AddValueLayout(View view){
        valueLayout.removeAllViews();
        valueLayout.addView(view);
    }

    public void RefreshLayoutRedImg(boolean isShow){
        this.showRed = isShow;
        RefreshLayout();
    }

    public void RefreshRightArrowShow(boolean isShow){
        this.showArrow = isShow;
        RefreshLayout();
    }

    public void RefreshLayoutLine(int statu){
        this.showLine = statu;
        RefreshLayout();
    }

    /**
     * Created once and reused; hand it to the image loader so loading results drive the key image.
     */
    public ImageLoadingListener getKeyImgLoadingListener() {
        if(keyImgLoadingListener == null){
            keyImgLoadingListener = new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shows the default icon as a placeholder until the real image arrives.
                    RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(),R.mipmap.user_def_icon));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    RefreshLayoutKeyImg(BitmapFactory.decodeResource(getResources(),R.mipmap.user_def_icon));

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The round flag is read when loading completes, not when the listener is
                    // made, so setting it later still applies.
                    if(keyLeftDrawableIsRound){
                        RefreshLayoutRoundKeyImg(loadedImage);
                    }else{
                        RefreshLayoutKeyImg(loadedImage);

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            };
        }
        return keyImgLoadingListener;
    }

    public void SetKeyTextSize(int textSize){
        // Size is taken as dp, not sp, so it does not follow the user's font scale.
        keyTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
    }

    public void SetKeyTextColor(String color){
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
        keyTxt.setTextColor(Color.parseColor(color));
    }

    public void SetRightSelected(boolean isSelect){
        // INVISIBLE rather than GONE keeps the mark's space, so the row does not shift when
        // selection changes.
        rightChooseImg.setVisibility(isSelect ? VISIBLE : INVISIBLE);
    }


    private void RefreshViewContent(){
        // Uses the label's current text, e.g. key "Volume" gives "Volume" and "Volume-arrow".
        keyTxt.setContentDescription(keyTxt.getText());
        arrowImg.setContentDescription(String.format("%1$s-%2$s",keyTxt.getText(),"arrow"));
    }

    public void setKeyContent(String content){
        // The next RefreshLayout resets this description to the label text.
        keyTxt.setContentDescription(content);
    }

    public void setRootBgk(int bgkRes){
        rootView.setBackgroundResource(bgkRes);
    }

    public TextView getKeyTxt() {
        return keyTxt;
    }

    public void setArrowVisiable(int visiability) {
        // Takes a View visibility constant; the next RefreshLayout resets it from showArrow.
        arrowImg.setVisibility(visiability);
    }
}
