package com.calvonex.sens8CN.model;

/**
 * A cloud storage reply from the WebSocket, posted on "bus_tag_cloud_storage".
 */
public class WebSocketCloudStorageModel {
    private String sn;
    private String cloudsOpt;

    public WebSocketCloudStorageModel(String sn, String cloudsOpt) {
        this.sn = sn;
        this.cloudsOpt = cloudsOpt;
    }

    public String getSn() {
        return sn;
    }

    public String getCloudsOpt() {
        return cloudsOpt;
    }
}
