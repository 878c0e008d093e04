/*
 * A grid cell for one face choice. Its image is picked by the model's type and selection state,
 * and a check mark is shown only when the model is selected.
 */
package com.calvonex.sens8CN.family;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.util.UtilSens8;

public class FamilyFaceItemLayout extends ConstraintLayout {
    private ImageView selectImg;
    private ImageView faceImg;

    public FamilyFaceItemLayout(Context context) {
        super(context);
        initView(context);
    }

    public FamilyFaceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.family_face_item_layout, this);
        selectImg = (ImageView)findViewById(R.id.select_img);
        faceImg = (ImageView)findViewById(R.id.face_img);
    }

    public void refreshView(FamilyFaceModel model){
        // The drawable is found by name at run time. For a selected model of type 2, the name
        // becomes family_face2_select, which is looked up among mipmap resources.
        String path = "family_face%d_unselect";
        if(model.isSelect()){
            path = "family_face%d_select";
        }

        faceImg.setBackgroundResource(UtilSens8.GetResourse(this.getContext(), String.format(path, model.getType()), "mipmap"));

        // Uses GONE rather than INVISIBLE, so an unselected cell gives the check mark no layout
        // space.
        selectImg.setVisibility(model.isSelect() ? View.VISIBLE : View.GONE);
    }
}
