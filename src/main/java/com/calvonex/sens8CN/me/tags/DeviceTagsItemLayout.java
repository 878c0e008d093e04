/*
 * A grid cell that inflates its own layout and shows either a tag label, with an optional delete
 * icon, or an add-tag label. The owning adapter calls refreshLayout with the position each time
 * the cell is reused, and a tap on the delete icon reports that stored position to the listener.
 */
package com.calvonex.sens8CN.me.tags;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;

public class DeviceTagsItemLayout extends ConstraintLayout {
    private ImageView tagDelBtn;
    private TextView tagTxt;
    private TextView tagAddTxt;

    /**
     * The position last passed to refreshLayout; the delete click reports it, so it is only right
     * after each refresh.
     */
    private int tagIndex;

    private onTagDeleteListener tagDeleteListener;

    public void setTagDeleteListener(onTagDeleteListener tagDeleteListener) {
        this.tagDeleteListener = tagDeleteListener;
    }

    public DeviceTagsItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public DeviceTagsItemLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // Inflates the item layout with this view as its parent.
        inflate(context, R.layout.tags_edt_item_layout, this);
        tagDelBtn = (ImageView) findViewById(R.id.tag_del_btn);
        tagTxt = (TextView) findViewById(R.id.tag_text);
        tagAddTxt = (TextView) findViewById(R.id.tag_add_text);
        tagDelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, delete taps do nothing.
                if(tagDeleteListener != null)
                    tagDeleteListener.deleteTag(tagIndex);
            }
        });
    }

    public void refreshLayout(String tag, int pos, boolean isEdt, boolean isAddBtn){
        tagIndex = pos;
        // The add cell hides both the tag text and the delete icon, whatever the edit mode.
        if(isAddBtn){
            tagDelBtn.setVisibility(GONE);
            tagTxt.setVisibility(GONE);
            tagAddTxt.setVisibility(VISIBLE);
        }else{
            // The delete icon is hidden first and shown again only in edit mode, so a reused cell
            // does not keep an icon from an earlier state.
            tagDelBtn.setVisibility(GONE);
            tagAddTxt.setVisibility(GONE);
            tagTxt.setVisibility(VISIBLE);
            tagTxt.setText(tag);
            if(isEdt)
                tagDelBtn.setVisibility(VISIBLE);
        }
    }

    public interface onTagDeleteListener{
        void deleteTag(int pos);
    }
}
