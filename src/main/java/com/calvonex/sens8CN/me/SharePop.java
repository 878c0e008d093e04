package com.calvonex.sens8CN.me;

import android.content.Context;
import android.view.View;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.ui.view.BottomButtonBoard;

/**
 * The share sheet: invite through WeChat, or by phone number or e-mail, or cancel. The choice
 * closes the sheet and goes to the ShareSelectListener.
 */
public class SharePop {
    private final Context context;
    private final ShareSelectListener listener;

    public interface ShareSelectListener {
        void ShareByWX();

        void ShareByPhone();
    }

    public SharePop(Context context, ShareSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * parent is any view of the window that the sheet shows over.
     */
    public void ShowPop(View parent) {
        final BottomButtonBoard board = new BottomButtonBoard(context, parent);
        board.add(context.getString(R.string.share_by_wechat), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
                if (listener != null) {
                    listener.ShareByWX();
                }
            }
        });
        board.add(context.getString(R.string.share_by_account), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                board.dismiss();
                if (listener != null) {
                    listener.ShareByPhone();
                }
            }
        });
        board.addCancelBtn(context.getString(R.string.cancel), R.color.menu_color_gray);
        board.show();
    }
}
