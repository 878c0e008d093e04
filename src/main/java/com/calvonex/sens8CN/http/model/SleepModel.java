package com.calvonex.sens8CN.http.model;

import java.util.List;

/**
 * Sleep or toilet data of a device (healthData/sleep/{deviceId}): one entry per day, each with
 * its periods. currentTime is the day in seconds; the periods are in milliseconds.
 */
public class SleepModel {
    private List<SleepDetailDatasBeanX> sleepDetailDatas;

    public List<SleepDetailDatasBeanX> getSleepDetailDatas() {
        return sleepDetailDatas;
    }

    public static class SleepDetailDatasBeanX {
        private long currentTime;
        private List<SleepDetailDatasBean> sleepDetailDatas;

        public long getCurrentTime() {
            return currentTime;
        }

        public List<SleepDetailDatasBean> getSleepDetailDatas() {
            return sleepDetailDatas;
        }

        public static class SleepDetailDatasBean {
            private long startTime;
            private long endTime;

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }
        }
    }
}
