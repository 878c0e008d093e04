package com.calvonex.sens8CN.me;

/**
 * Link to share the app or a home (api/v2/device/share/{channel}).
 */
public class ShareUrlModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
