/*
 * Shows a QR image with two actions. Cancel closes the dialog. Save reports the save_qr_code
 * event, copies the image view as drawn into a bitmap, and writes it to the gallery.
 */
package com.calvonex.sens8CN.security;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.analytics.AnalyticsManager;
import com.calvonex.sens8CN.util.FileUtil;

public class DialogQR extends DialogFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_security_qr, container);
        final ImageView qrBitmap = (ImageView) view.findViewById(R.id.qr_img);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogQR.this.dismiss();
            }
        });

        view.findViewById(R.id.save_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.getInstance().onEvent("save_qr_code");
                // The white background is drawn into the captured bitmap, so the saved image has a
                // white backing where the image itself is transparent.
                qrBitmap.setBackgroundColor(DialogQR.this.getResources().getColor(R.color.white));
                qrBitmap.setDrawingCacheEnabled(true); //开启绘图缓存以截取图片
                // Copy the cache before it is disabled on the next line, since disabling drops the
                // cached bitmap.
                Bitmap bitmap = Bitmap.createBitmap(qrBitmap.getDrawingCache());
                qrBitmap.setDrawingCacheEnabled(false);

                String screenShotFilePath = FileUtil.getSnapshotFilePath("客服二维码.png");
                // With no usable path, nothing is saved and no toast appears.
                if (!TextUtils.isEmpty(screenShotFilePath)) {
                    FileUtil.saveImageToGallery(DialogQR.this.getContext(), bitmap, screenShotFilePath);
                    Toast.makeText(DialogQR.this.getContext(), R.string.qr_save, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }
}
