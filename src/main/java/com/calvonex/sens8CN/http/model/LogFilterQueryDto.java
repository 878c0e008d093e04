package com.calvonex.sens8CN.http.model;

/**
 * Body of events/filter: events of one device of one user, one page of them.
 */
public class LogFilterQueryDto {
    private Long userId;
    private Long deviceId;
    private int page;
    private int size;
    private String type;

    public LogFilterQueryDto(Long userId, Long deviceId, int page, int size, String type) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.page = page;
        this.size = size;
        this.type = type;
    }
}
