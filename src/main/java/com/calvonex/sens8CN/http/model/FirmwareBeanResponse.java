/*
 * A read-only reply holder. The nested FirmwareBean is Serializable as well, so a whole response
 * can be serialized. DeviceUpdateListBean reuses the same FirmwareBean type.
 */
package com.calvonex.sens8CN.http.model;

import java.io.Serializable;

/**
 * One entry of firmware/checkupgrade/{deviceId}: needUpgrade 0 means up to date, 1 means
 * firmwareBean is newer.
 */
public class FirmwareBeanResponse implements Serializable {
    private int needUpgrade;
    /**
     * Null when the reply carries no firmware; check needUpgrade and null before reading it.
     */
    private FirmwareBean firmwareBean;

    public int getNeedUpgrade() {
        return needUpgrade;
    }

    public FirmwareBean getFirmwareBean() {
        return firmwareBean;
    }

    public static class FirmwareBean implements Serializable {
        private String version;
        private String downloadUrl;
        /**
         * md5 and fileSize describe the file at downloadUrl, so a finished download can be checked
         * against both.
         */
        private String md5;
        private long fileSize;
        private int upgradeType;
        private String updateNotes;

        public String getVersion() {
            return version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getMd5() {
            return md5;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public String getUpdateNotes() {
            return updateNotes;
        }
    }
}
