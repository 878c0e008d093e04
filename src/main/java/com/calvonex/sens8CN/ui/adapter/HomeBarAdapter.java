/*
 * Lists the user's homes in a ListView, one row each with the home name, a device count line, a
 * dot for the current home and a divider. setDatas replaces the rows. getView fills each row using
 * the logged-in user and the home id saved for that user, and a tap on a row reports that home's
 * id through HomeClick.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.HomeModel;
import com.calvonex.sens8CN.http.model.UserInfoModel;
import com.calvonex.sens8CN.logic.ManagerProvider;
import com.calvonex.sens8CN.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter class is for to provide a ListView.
 */

public class HomeBarAdapter extends BaseAdapter {
    private Context context;

    private HomeClick homeClick;

    /**
     * Starts empty and is filled only through setDatas.
     */
    private ArrayList<HomeModel> homeModels;

    public HomeBarAdapter(Context context, HomeClick homeClick) {
        this.context = context;
        homeModels = new ArrayList<>();
        this.homeClick = homeClick;
    }

    public interface HomeClick {
        void onClick(long homeId);
    }

    @Override
    public int getCount() {
        return homeModels.size();
    }

    @Override
    public Object getItem(int i) {
        return homeModels.get(i);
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
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_homebar, null);
            holder.nameTV = (TextView) view.findViewById(R.id.home_name);
            holder.homeInfo = (TextView) view.findViewById(R.id.home_info);
            holder.dotImg = (ImageView) view.findViewById(R.id.dot_img);
            holder.lineView = view.findViewById(R.id.line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A null entry gets no text, dot, divider or listener update.
        final HomeModel homeModel = homeModels.get(i);
        if (homeModel != null) {
            holder.nameTV.setText(homeModel.getName());

            //家庭成员
            UserInfoModel userInfo = ManagerProvider.providerAccountManager().getLoginUserInfo();
            // Without a logged-in user the info text and the dot are left untouched. When the user
            // owns the home only the device count is shown; otherwise the format string also gets
            // the owner's name after the count.
            if (userInfo != null) {
                if (homeModel.getOwnerId() == userInfo.getUserId()) {
                    // A null device list leaves the info text unset.
                    if (homeModel.getDevices() != null) {
                        String homeInfoStr = String.format(context.getString(R.string.home_device), homeModel.getDevices().size());
                        holder.homeInfo.setText(homeInfoStr);
                    }
                } else {
                    if (homeModel.getDevices() != null) {
                        String homeInfoStr = String.format(context.getString(R.string.home_info), homeModel.getDevices().size(), homeModel.getOwnerName());
                        holder.homeInfo.setText(homeInfoStr);
                    }
                }

                // The dot marks each home whose id equals the one stored in preferences under this
                // user's id.
                long homeId = PrefUtil.getInstance(SensApp.getContext()).getHomeId(String.valueOf(userInfo.getUserId()));
                if (homeId == homeModel.getId()) {
                    holder.dotImg.setVisibility(View.VISIBLE);
                } else {
                    holder.dotImg.setVisibility(View.GONE);
                }
            }

            //view点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeClick != null) {
                        homeClick.onClick(homeModel.getId());
                    }
                }
            });

            //分隔线
            if (i == getCount() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    //替换列表数据
    public void setDatas(List<HomeModel> models) {
        homeModels.clear();
        homeModels.addAll(models);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView nameTV;   //家的名字
        TextView homeInfo;  // 一共多少设备，家庭成员
        ImageView dotImg;
        View lineView;
    }

}
