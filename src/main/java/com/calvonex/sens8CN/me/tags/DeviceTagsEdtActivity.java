/*
 * Lets the user view, add and delete device tags stored under the user id through PrefUtil. The
 * in-memory tagsList holds the saved tags plus one UNDEFINE placeholder at the end, which the
 * adapter draws as the add cell. Each change removes the placeholder, saves the real tags and then
 * adds the placeholder back, so it is never saved. Tapping the last cell opens a dialog for a new
 * tag, a duplicate is refused with a toast dialog, and the menu item turns edit mode, which shows
 * the delete icons, on and off.
 */
package com.calvonex.sens8CN.me.tags;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.base.BaseActivity;
import com.calvonex.sens8CN.ui.dialog.EditDialog;
import com.calvonex.sens8CN.ui.dialog.ToastDialog;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceTagsEdtActivity extends BaseActivity {
    @BindView(R.id.tags_gridview)
    GridView tagsGridView;

    private EditDialog editDialog;
    private ToastDialog toastDialog;
    /**
     * The last entry of tagsList while the screen is open; it is never saved.
     */
    private final String UNDEFINE = "undefine";
    private List<String> tagsList = new ArrayList<>();
    private DeviceTagsAdapter adapter;
    private boolean isEdit;
    private MenuItem menuItem;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设备标签管理");
        setContentView(R.layout.device_tags_edt_act_layout);
        isEdit = false;
        // This user id string is the key under which the tags are loaded and saved.
        userID = String.valueOf(PrefUtil.getInstance(this).getUserid(-1));
        tagsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Saved tags are loaded before the placeholder is added, so the placeholder ends up last.
        PrefUtil.getInstance(this).loadArray(userID, tagsList);
        tagsList.add(UNDEFINE);
        adapter = new DeviceTagsAdapter(this, isEdit);
        adapter.setTagDeleteListener(tagDeleteListener);
        adapter.setTagsList(tagsList);
        tagsGridView.setAdapter(adapter);
        tagsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the last cell, the add cell, reacts to a tap.
                if (i == tagsList.size() - 1) {
                    // The dialog is built on first use and reused afterwards.
                    if (editDialog == null)
                        initEdtDialog();
                    editDialog.showDialog();
                }
            }
        });
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DeviceTagsEdtActivity.class));
    }

    private DeviceTagsItemLayout.onTagDeleteListener tagDeleteListener = new DeviceTagsItemLayout.onTagDeleteListener() {
        @Override
        public void deleteTag(int pos) {
            // Removes the tag first, then the placeholder, before saving, e.g. [a, b, undefine]
            // with pos 0 becomes [b, undefine], then [b] is saved, and then it becomes [b,
            // undefine] again.
            tagsList.remove(pos);
            tagsList.remove(tagsList.size() - 1);
            PrefUtil.getInstance(DeviceTagsEdtActivity.this).saveArray(userID, tagsList);
            tagsList.add(UNDEFINE);
            adapter.setTagsList(tagsList);
            adapter.notifyDataSetChanged();
        }
    };

    private void initToastDialg() {
        toastDialog = new ToastDialog(this);
    }

    private void initEdtDialog() {
        editDialog = new EditDialog(this);
        editDialog.setDialogTitle("创建一个新标签");
        editDialog.setLeftBtnTitle("关闭");
        editDialog.setRightBtnTitle("创建");
        editDialog.setEdtLengthLimit(4);
        editDialog.setEdtHint("最多不超过4个字");
        editDialog.setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = editDialog.getEditContent();
                // The check runs over the whole list, placeholder included, so entering the
                // placeholder text is refused as well.
                if (checkHasTag(tag)) {
                    editDialog.dismissDialog();
                    if (toastDialog == null) {
                        initToastDialg();
                    }
                    toastDialog.configTitleAndContent("提示", "添加失败，此标签已存在");
                    toastDialog.showDialog();
                    return;
                }
                // The placeholder is dropped before the new tag is added and saved, and it is
                // added back afterwards so it stays last.
                tagsList.remove(tagsList.size() - 1);
                tagsList.add(editDialog.getEditContent());
                PrefUtil.getInstance(DeviceTagsEdtActivity.this).saveArray(userID, tagsList);
                tagsList.add(UNDEFINE);
                adapter.setTagsList(tagsList);
                adapter.notifyDataSetChanged();
                // Clears the field so the next opening of the dialog starts empty.
                editDialog.cleanContent();
                editDialog.dismissDialog();
            }
        });
    }

    private boolean checkHasTag(String tag) {
        boolean isHas = false;
        for (String item : tagsList) {
            // Matches exact, case-sensitive string equality.
            if (item.equals(tag)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is kept so its title can change when edit mode is toggled.
        menuItem = menu.add("编辑");
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The title is picked from the state before the toggle, so it names what the next tap will
        // do.
        menuItem.setTitle(isEdit ? "编辑" : "取消编辑");
        isEdit = !isEdit;
        adapter.setEdit(isEdit);
        return super.onOptionsItemSelected(item);
    }
}
