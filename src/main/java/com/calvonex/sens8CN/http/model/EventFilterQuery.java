/*
 * A mutable filter. Callers set the range, paging and order with setters, and grow the two lists
 * through the add and clear methods. getDeviceIds and getEventTypes return the live lists, so
 * changes made through them change the query too.
 */
package com.calvonex.sens8CN.http.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of api/v2/events. It is sent as query parameters (see DefaultDeviceManager), not as JSON.
 * Both lists start empty and are never null.
 */
public class EventFilterQuery {
    /**
     * Duplicates are kept, so adding the same id twice lists it twice in the query.
     */
    private List<Long> deviceIds = new ArrayList<>();
    private List<Integer> eventTypes = new ArrayList<>();
    /**
     * start and end default to 0, as do size and page; order stays null until it is set.
     */
    private long start;
    private long end;
    private int size;
    private int page;
    private String order;

    public List<Long> getDeviceIds() {
        return deviceIds;
    }

    public List<Integer> getEventTypes() {
        return eventTypes;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void addDeviceId(long deviceId) {
        deviceIds.add(deviceId);
    }

    public void clearDeviceIds() {
        deviceIds.clear();
    }

    public void addEventTypes(int eventType) {
        eventTypes.add(eventType);
    }

    public void clearEventTypes() {
        eventTypes.clear();
    }
}
