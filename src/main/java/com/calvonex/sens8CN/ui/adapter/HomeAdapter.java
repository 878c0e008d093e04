/*
 * Feeds a ListView of devices, picking one of four row layouts from each DeviceModel's device type
 * and filling it from three lists: the devices themselves, gas state entries and smoke state
 * entries. getItemViewType maps a type number to a layout. getView inflates a new row or reuses
 * one through a ViewHolder, then finds the matching state entry by comparing an entry's device id
 * with the device's UUID. The three add methods each replace one list and call
 * notifyDataSetChanged, so the lists can arrive in any order and each arrival redraws the rows.
 * Taps on a row's parts go to the HomeClick callback with the row position.
 */
package com.calvonex.sens8CN.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.http.model.DeviceModel;
import com.calvonex.sens8CN.http.model.SmartLinkStateModel;
import com.calvonex.sens8CN.http.model.SmokeStateModel;
import com.calvonex.sens8CN.util.FileUtil;
import com.calvonex.sens8CN.util.GlideUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter class is for to provide a ListView.
 */

public class HomeAdapter extends BaseAdapter {
    /**
     * Row layout types returned by getItemViewType; a ListView needs each to lie between 0 and
     * getViewTypeCount() - 1, since it keeps one recycling pool per type.
     */
    public static final int CELL_TYPE_SENS8_LIGHT = 0;
    public static final int CELL_TYPE_GAS = 1;
    public static final int CELL_TYPE_SMOKE = 2;
    public static final int CELL_TYPE_GAS_ARM = 3;
    /**
     * Number of row layouts reported by getViewTypeCount; it has to grow if another cell type is
     * added.
     */
    public static final int CELL_TYPE_COUNT = 4;
    /**
     * Gas reading at or above which a row shows the danger icon and text; for example a reading of
     * "7" is danger and "6" is safe.
     */
    public static final int GAS_MAX = 7;

    /**
     * Device rows in display order; the constructor and addData copy the given elements in, so
     * later changes to the caller's list don't show until addData is called again.
     */
    private List<DeviceModel> models = new ArrayList<>();
    /**
     * Latest gas state entries for device types 3 and 6, matched to rows by device id and replaced
     * whole by addGasData.
     */
    private ArrayList<SmartLinkStateModel> gasList = new ArrayList<>();
    /**
     * Latest smoke state entries for device types 4 and 5, replaced whole by addSmokeData.
     */
    private ArrayList<SmokeStateModel> smokeList = new ArrayList<>();

    private Context context;

    /**
     * Receives taps; may be null, in which case every click handler below does nothing.
     */
    private HomeClick homeClick;

    public HomeAdapter(List<DeviceModel> models, Context context, HomeClick homeClick) {
        this.models.addAll(models);
        this.context = context;
        this.homeClick = homeClick;
    }

    /**
     * Each callback receives the row position, which indexes the current device list, so a caller
     * can fetch the device with getItem.
     */
    public interface HomeClick {
        void onLiveView(int i);

        void onDeviceInfo(int i);

        void onMode(int i);

        void onLight(int i);
    }

    /**
     * Linear scan returning the first gas entry whose device id equals the given id, or null when
     * none matches or the list is empty; each entry's device id must be non-null, since equals is
     * called on it.
     */
    public SmartLinkStateModel getSmartLinkModel(String deviceId) {
        for (SmartLinkStateModel smartLinkStateModel : gasList) {
            if (smartLinkStateModel.getDeviceId().equals(deviceId)) {
                return smartLinkStateModel;
            }
        }
        return null;
    }

    /**
     * Same first-match search over the smoke entries, returning null when no entry matches.
     */
    public SmokeStateModel getSmokeLinkModel(String deviceId) {
        for (SmokeStateModel smokeStateModel : smokeList) {
            if (smokeStateModel.getDeviceId().equals(deviceId)) {
                return smokeStateModel;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public DeviceModel getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a device's id changes when addData reorders or
        // replaces the list.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return CELL_TYPE_COUNT;
    }

    // 设备类型 1、2 对应 CELL_TYPE_SENS8_LIGHT，3 对应 CELL_TYPE_GAS，4、5 对应 CELL_TYPE_SMOKE，6 对应 CELL_TYPE_GAS_ARM
    @Override
    public int getItemViewType(int position) {
        DeviceModel model = models.get(position);
        if (model.getDeviceType() == 1
                || model.getDeviceType() == 2) {
            return CELL_TYPE_SENS8_LIGHT;
        } else if (model.getDeviceType() == 3) {
            return CELL_TYPE_GAS;
        } else if (model.getDeviceType() == 4
                || model.getDeviceType() == 5) {
            return CELL_TYPE_SMOKE;
        } else if (model.getDeviceType() == 6) {
            return CELL_TYPE_GAS_ARM;
        }
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so ListView does not hand recycled views
        // back for such rows; getView builds them with the smoke layout.
        return -1;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final DeviceModel model = models.get(position);

        ViewHolder holder;
        // A recycled view always comes from the same view type, so its tag holds a ViewHolder
        // whose fields fit this row's layout; only the views that layout has are looked up, and
        // the other fields stay null.
        if (view == null) {
            holder = new ViewHolder();
            int type = getItemViewType(position);
            if (type == CELL_TYPE_SENS8_LIGHT) {
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_home, null);

                holder.currImg = (ImageView) view.findViewById(R.id.curr_img);
                holder.nameTV = (TextView) view.findViewById(R.id.device_name);
                holder.lightImg = (LinearLayout) view.findViewById(R.id.light_img);
                holder.statusImg = (ImageView) view.findViewById(R.id.status_img);
                holder.statusTV = (TextView) view.findViewById(R.id.status_tv);
                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.modeImg = (LinearLayout) view.findViewById(R.id.mode_img);
                view.setTag(holder);
            } else if (type == CELL_TYPE_GAS) {
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_gas, null);

                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.stateTV = (TextView) view.findViewById(R.id.device_state_info);
                holder.nameTV = (TextView) view.findViewById(R.id.device_name);
                holder.currImg = (ImageView) view.findViewById(R.id.curr_img);
                holder.noneTV = (TextView) view.findViewById(R.id.device_intime_wu);
                holder.lelLayout = (LinearLayout) view.findViewById(R.id.lel_layout);
                holder.lelImg = (ImageView) view.findViewById(R.id.lel_icon);
                holder.lelNote = (TextView) view.findViewById(R.id.lel_note);
                holder.lelTV = (TextView) view.findViewById(R.id.lel_lel);
                view.setTag(holder);
            } else if (type == CELL_TYPE_SMOKE || type < 0) {
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_smoke, null);

                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.nameTV = (TextView) view.findViewById(R.id.device_name);
                holder.currImg = (ImageView) view.findViewById(R.id.curr_img);
                holder.noneTV = (TextView) view.findViewById(R.id.device_intime_wu);
                view.setTag(holder);
            } else if (type == CELL_TYPE_GAS_ARM) {
                view = LayoutInflater.from(context).inflate(R.layout.listview_item_gas_arm, null);

                holder.cardView = (CardView) view.findViewById(R.id.card_view);
                holder.stateTV = (TextView) view.findViewById(R.id.device_state_info);
                holder.nameTV = (TextView) view.findViewById(R.id.device_name);
                holder.currImg = (ImageView) view.findViewById(R.id.curr_img);
                holder.noneTV = (TextView) view.findViewById(R.id.device_intime_wu);
                holder.lelLayout = (LinearLayout) view.findViewById(R.id.lel_layout);
                holder.lelImg = (ImageView) view.findViewById(R.id.lel_icon);
                holder.lelNote = (TextView) view.findViewById(R.id.lel_note);
                holder.lelTV = (TextView) view.findViewById(R.id.lel_lel);
                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Types 1 and 2 show the stored home picture for the device when FileUtil returns a
        // non-empty path to a file that exists; an empty path and a missing file both fall back to
        // the default image.
        if (model.getDeviceType() == 2
                || model.getDeviceType() == 1) {
            String imgPath = FileUtil.getCurHomeImg(context, model.getDeviceUUID());
            if (!TextUtils.isEmpty(imgPath)) {
                if (new File(imgPath).exists()) {
                    GlideUtil.loadImageViewFitCenter(SensApp.getContext(), imgPath, holder.currImg);
                } else {
                    GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, holder.currImg);
                }
            } else {
                GlideUtil.loadImageView(SensApp.getContext(), R.mipmap.sens8_default, holder.currImg);
            }
        }

        // Types 3 and 6 read their state from gasList. Only the first entry with a matching id is
        // applied. With no match, the row shows what a newly inflated row shows: no state text,
        // the "--" placeholder and no gas level.
        if (model.getDeviceType() == 3 || model.getDeviceType() == 6) {
            holder.stateTV.setText("");
            holder.noneTV.setVisibility(View.VISIBLE);
            holder.lelLayout.setVisibility(View.GONE);
        }
        if (model.getDeviceType() == 3) {
            for (SmartLinkStateModel smartLinkModel : gasList) {
                if (smartLinkModel.getDeviceId().equals(model.getDeviceUUID())) {
                    // Only an isOnline value of exactly 1 counts as online; any other value shows
                    // the offline text and hides the gas level.
                    if (smartLinkModel.getIsOnline() == 1) {
                        holder.stateTV.setText(R.string.sl_state_online);
                        holder.stateTV.setTextColor(context.getResources().getColor(R.color.sl_green));
                        holder.noneTV.setVisibility(View.GONE);
                        holder.lelLayout.setVisibility(View.VISIBLE);

                        // The reading must be a decimal integer string, as Integer.parseInt throws
                        // otherwise; the number is compared with GAS_MAX, while the text below
                        // shows the raw reading followed by its unit.
                        if (Integer.parseInt(smartLinkModel.getParam().getSensorNo_1_SensorData()) >= GAS_MAX) {
                            holder.lelImg.setBackgroundResource(R.mipmap.gas_danger);
                            holder.lelNote.setText(R.string.sl_state_danger);
                            holder.lelNote.setTextColor(context.getResources().getColor(R.color.sl_red));
                        } else {
                            holder.lelImg.setBackgroundResource(R.mipmap.gas_security);
                            holder.lelNote.setText(R.string.sl_state_safe);
                            holder.lelNote.setTextColor(context.getResources().getColor(R.color.sl_green));
                        }
                        holder.lelTV.setText(smartLinkModel.getParam().getSensorNo_1_SensorData() + smartLinkModel.getParam().getSensorNo_1_Unit());
                    } else {
                        holder.stateTV.setText(R.string.sl_state_offline);
                        holder.stateTV.setTextColor(context.getResources().getColor(R.color.sl_del));
                        holder.noneTV.setVisibility(View.VISIBLE);
                        holder.lelLayout.setVisibility(View.GONE);
                    }
                    // Stops at the first entry with this device's id.
                    break;
                }
            }
        } else if (model.getDeviceType() == 6) {
            // Type 6 rows get the same online, gas level and danger handling as type 3, against
            // the same gasList.
            for (SmartLinkStateModel smartLinkModel : gasList) {
                if (smartLinkModel.getDeviceId().equals(model.getDeviceUUID())) {
                    if (smartLinkModel.getIsOnline() == 1) {
                        holder.stateTV.setText(R.string.sl_state_online);
                        holder.stateTV.setTextColor(context.getResources().getColor(R.color.sl_green));
                        holder.noneTV.setVisibility(View.GONE);
                        holder.lelLayout.setVisibility(View.VISIBLE);

                        if (Integer.parseInt(smartLinkModel.getParam().getSensorNo_1_SensorData()) >= GAS_MAX) {
                            holder.lelImg.setBackgroundResource(R.mipmap.gas_danger);
                            holder.lelNote.setText(R.string.sl_state_danger);
                            holder.lelNote.setTextColor(context.getResources().getColor(R.color.sl_red));
                        } else {
                            holder.lelImg.setBackgroundResource(R.mipmap.gas_security);
                            holder.lelNote.setText(R.string.sl_state_safe);
                            holder.lelNote.setTextColor(context.getResources().getColor(R.color.sl_green));
                        }
                        holder.lelTV.setText(smartLinkModel.getParam().getSensorNo_1_SensorData() + smartLinkModel.getParam().getSensorNo_1_Unit());
                    } else {
                        holder.stateTV.setText(R.string.sl_state_offline);
                        holder.stateTV.setTextColor(context.getResources().getColor(R.color.sl_del));
                        holder.noneTV.setVisibility(View.VISIBLE);
                        holder.lelLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        } else if (model.getDeviceType() == 1
                || model.getDeviceType() == 2) {
            // The light control is shown only for type 2; type 1 uses INVISIBLE rather than GONE,
            // so the control's space is kept and the rest of the row does not shift.
            if (model.getDeviceType() != 2) {
                holder.lightImg.setVisibility(View.INVISIBLE);
            } else {
                holder.lightImg.setVisibility(View.VISIBLE);
            }

            // Arm "off" shows home mode and "on" shows away mode; any other value, including empty
            // or null, leaves the icon and text as they were.
            if (!TextUtils.isEmpty(model.getArm()) && model.getArm().equals("off")) {
                holder.statusImg.setBackgroundResource(R.mipmap.home);
                holder.statusTV.setText(R.string.mode_home);
            } else if (!TextUtils.isEmpty(model.getArm()) && model.getArm().equals("on")) {
                holder.statusImg.setBackgroundResource(R.mipmap.away);
                holder.statusTV.setText(R.string.mode_away);
            }
            // Checked after the arm state so that work mode 6 overrides it; for example arm "on"
            // with work mode 6 shows night watch, not away.
            if (model.getDss() != null && model.getDss().getWorkMode() == 6) {
                holder.statusImg.setBackgroundResource(R.mipmap.night);
                holder.statusTV.setText(R.string.mode_night_watch);
            }
        } else if (model.getDeviceType() == 5
                || model.getDeviceType() == 4) {
            // This loop does not stop at a match, so when several entries share the id the last
            // one decides the text; with no match the text is not touched.
            for (SmokeStateModel smokeModel : smokeList) {
                if (smokeModel.getDeviceId().equals(model.getDeviceUUID())) {
                    // Smoke entries report online as a boolean, while gas entries use the integer
                    // 1.
                    if (smokeModel.isIsOnline()) {
                        holder.noneTV.setText(R.string.sl_state_online);
                        holder.noneTV.setTextColor(context.getResources().getColor(R.color.sl_green));
                    } else {
                        holder.noneTV.setText(R.string.sl_state_offline);
                        holder.noneTV.setTextColor(context.getResources().getColor(R.color.sl_del));
                    }
                }
            }
        }

        // Runs for every type, since all four layouts have a name view.
        holder.nameTV.setText(model.getDeviceName());

        // Listeners are set again on each call so they capture this call's position and model; a
        // reused view would otherwise report the row it showed before. The null checks skip views
        // the current layout lacks.
        if (holder.currImg != null) {
            holder.currImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeClick != null) {
                        // Only types 1 and 2 (live view) and type 3 (device info) react to an
                        // image tap; for types 4, 5 and 6 the tap does nothing.
                        if (model.getDeviceType() == 1
                                || model.getDeviceType() == 2) {
                            homeClick.onLiveView(position);
                        } else if (model.getDeviceType() == 3) {
                            homeClick.onDeviceInfo(position);
                        }
                    }
                }
            });
        }

        // A tap anywhere on the card opens device info for every type.
        if (holder.cardView != null) {
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeClick != null) {
                        homeClick.onDeviceInfo(position);
                    }
                }
            });
        }

        // modeImg and lightImg are looked up only for the light layout, so these handlers are
        // attached only on type 1 and 2 rows.
        if (holder.modeImg != null) {
            holder.modeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeClick != null) {
                        homeClick.onMode(position);
                    }
                }
            });
        }

        if (holder.lightImg != null) {
            holder.lightImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeClick != null) {
                        homeClick.onLight(position);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Replaces the device list and redraws; the gas and smoke lists keep their contents.
     */
    public void addData(List<DeviceModel> models) {
        this.models.clear();
        this.models.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Replaces the gas states; rows of types 3 and 6 pick them up when the redraw calls getView.
     */
    public void addGasData(List<SmartLinkStateModel> models) {
        this.gasList.clear();
        this.gasList.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Replaces the smoke states used by rows of types 4 and 5.
     */
    public void addSmokeData(List<SmokeStateModel> models) {
        this.smokeList.clear();
        this.smokeList.addAll(models);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's views; which fields are set depends on the layout inflated for the row's
     * type, so code must check for null or know the type before using a field.
     */
    static class ViewHolder {
        ImageView currImg;
        TextView nameTV;
        LinearLayout lightImg;
        ImageView statusImg;
        TextView statusTV;
        CardView cardView;
        LinearLayout modeImg;
        TextView stateTV;
        TextView noneTV;
        LinearLayout lelLayout;
        ImageView lelImg;
        TextView lelNote;
        TextView lelTV;
    }
}
