/*
 * Plain read-only data for a message-centre page: the outer object wraps the rows, and each nested
 * row carries one entry's id, title, picture link, target link and start time.
 */
package com.calvonex.sens8CN.model;

import java.util.List;

/**
 * One page of the message centre (api/v2/ads). beginTime is in seconds.
 */
public class BadageModel {
    /**
     * No setter or default exists, so this stays null unless parsed data fills it.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private String title;
        private String mediaUrl;
        private String redirectUrl;
        private long beginTime;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public long getBeginTime() {
            return beginTime;
        }
    }
}
