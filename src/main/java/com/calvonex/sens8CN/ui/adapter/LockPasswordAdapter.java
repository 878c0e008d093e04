/*
 * Shows a lock's temporary passwords in a ListView, one row per entry with six single-character
 * password cells, the user name, the creation time and a state line. setDatas replaces the
 * entries. getView fills a new or reused row from the entry at its position. Only rows in a valid
 * state pass their password to PasswordClick when tapped.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.http.model.LockPasswordModel;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.TimeUtil;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter class is for to provide a ListView.
 */

public class LockPasswordAdapter extends BaseAdapter {
    private Context context;

    private PasswordClick passwordClick;

    /**
     * Starts empty and is filled only through setDatas, which copies the entries in.
     */
    private ArrayList<LockPasswordModel.DataBean> models;

    public LockPasswordAdapter(Context context, PasswordClick passwordClick) {
        this.context = context;
        models = new ArrayList<>();
        this.passwordClick = passwordClick;
    }

    public interface PasswordClick {
        void onClick(String password);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_lock_password_normal, null);

            holder.passwordOne = (TextView) view.findViewById(R.id.password_one);
            holder.passwordTwo = (TextView) view.findViewById(R.id.password_two);
            holder.passwordThree = (TextView) view.findViewById(R.id.password_three);
            holder.passwordFour = (TextView) view.findViewById(R.id.password_four);
            holder.passwordFive = (TextView) view.findViewById(R.id.password_five);
            holder.passwordSix = (TextView) view.findViewById(R.id.password_six);
            holder.userName = (TextView) view.findViewById(R.id.user);
            holder.timeTV = (TextView) view.findViewById(R.id.create_time);
            holder.lockState = (TextView) view.findViewById(R.id.lock_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final LockPasswordModel.DataBean dataBean = models.get(i);
        // A null entry leaves the row as it was, including any listener set earlier.
        if (dataBean != null) {
            String password = dataBean.getTempPwd();
            // Each of the six cells shows one character. A password that is empty or not exactly 6
            // characters long leaves the cells empty.
            if (!TextUtils.isEmpty(password) && password.length() == 6) {
                holder.passwordOne.setText(String.valueOf(password.charAt(0)));
                holder.passwordTwo.setText(String.valueOf(password.charAt(1)));
                holder.passwordThree.setText(String.valueOf(password.charAt(2)));
                holder.passwordFour.setText(String.valueOf(password.charAt(3)));
                holder.passwordFive.setText(String.valueOf(password.charAt(4)));
                holder.passwordSix.setText(String.valueOf(password.charAt(5)));
            } else {
                holder.passwordOne.setText("");
                holder.passwordTwo.setText("");
                holder.passwordThree.setText("");
                holder.passwordFour.setText("");
                holder.passwordFive.setText("");
                holder.passwordSix.setText("");
            }
            holder.userName.setText(dataBean.getName());
            // createSec is in seconds and is turned into milliseconds; multiplying by 1000L keeps
            // the product a long, so for example 3,000,000 seconds gives 3,000,000,000 ms, which
            // would not fit in an int.
            holder.timeTV.setText(TimeUtil.getFormat(dataBean.getCreateSec() * 1000L, "MM-dd HH:mm:ss"));

            // State 0 shows the invalid text in gray, 4 and 7 the valid text, 99 the out-of-date
            // text, and any other state an empty line.
            switch (dataBean.getState()) {
                case 0:
                    holder.lockState.setText(context.getString(R.string.lock_temp_state_invalid));
                    holder.lockState.setTextColor(context.getResources().getColor(R.color.lock_gray));
                    break;
                case 4:
                case 7:
                    holder.lockState.setTextColor(context.getResources().getColor(R.color.loginThreeParty));
                    // The valid text is formatted with the hours, and the first place those digits
                    // appear in it gets the given hex color; with 24 hours, for example, the span
                    // starts at the index of "24" in the formatted text.
                    String valid = String.format(context.getString(R.string.lock_temp_state_valid), dataBean.getValidHours());
                    SpannableStringBuilder style = UtilSens8.spanWithSourceString(valid,
                            new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                                    String.valueOf(dataBean.getValidHours()), valid.indexOf(String.valueOf(dataBean.getValidHours())), "#489BFF"));
                    holder.lockState.setText(style);
                    break;
                case 99:
                    holder.lockState.setText(context.getString(R.string.lock_temp_state_outofdate));
                    holder.lockState.setTextColor(context.getResources().getColor(R.color.toastBG));
                    break;
                default:
                    holder.lockState.setText("");
                    break;
            }

            // Only valid rows (states 4 and 7) get a tap listener; the others clear it with null,
            // so a reused row cannot still send the password of the entry it showed before.
            if (dataBean.getState() == 7 || dataBean.getState() == 4) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (passwordClick != null) {
                            passwordClick.onClick(dataBean.getTempPwd());
                        }
                    }
                });
            } else {
                view.setOnClickListener(null);
            }
        }

        return view;
    }

    /**
     * Replaces all entries and redraws the list.
     */
    public void setDatas(List<LockPasswordModel.DataBean> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    static class ViewHolder {
        TextView passwordOne;
        TextView passwordTwo;
        TextView passwordThree;
        TextView passwordFour;
        TextView passwordFive;
        TextView passwordSix;
        TextView userName;
        TextView timeTV;
        TextView lockState;
    }

}
