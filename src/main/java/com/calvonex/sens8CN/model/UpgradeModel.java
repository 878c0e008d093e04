package com.calvonex.sens8CN.model;

/**
 * Newest app version (app/versions/latest). Versions below forcelyUpdatedVersion must update.
 */
public class UpgradeModel {
    private String version;
    private String forcelyUpdatedVersion;
    private String updateLink;
    private String description;

    public String getVersion() {
        return version;
    }

    public String getForcelyUpdatedVersion() {
        return forcelyUpdatedVersion;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getDescription() {
        return description;
    }
}
