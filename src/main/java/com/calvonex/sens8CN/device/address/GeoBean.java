package com.calvonex.sens8CN.device.address;

import java.util.List;

/**
 * Reply of the geocoding service: status "OK" and the addresses found.
 */
public class GeoBean {
    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
