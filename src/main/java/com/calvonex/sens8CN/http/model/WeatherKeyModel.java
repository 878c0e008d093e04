/*
 * Gson fills the key and the list of supplemental admin areas from the service's capitalized JSON
 * keys, named through SerializedName.
 */
package com.calvonex.sens8CN.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Location found by the weather service's geoposition search. Keys follow that service.
 */
public class WeatherKeyModel {
    @SerializedName("Key")
    private String key;
    /**
     * Null when the reply has no such array; each entry gives only its localized name.
     */
    @SerializedName("SupplementalAdminAreas")
    private List<SupplementalAdminAreasBean> supplementalAdminAreas;

    public String getKey() {
        return key;
    }

    public List<SupplementalAdminAreasBean> getSupplementalAdminAreas() {
        return supplementalAdminAreas;
    }

    public static class SupplementalAdminAreasBean {
        @SerializedName("LocalizedName")
        private String localizedName;

        public String getLocalizedName() {
            return localizedName;
        }
    }
}
