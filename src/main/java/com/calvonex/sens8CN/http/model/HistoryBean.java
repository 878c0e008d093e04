/*
 * Holds one history record: temperature, humidity, light and sound readings as doubles, a long
 * `last` value, a capacity string and one int state per sensor. Every field has a plain getter and
 * setter, and toString prints them all. Ordering uses only `last`, so sorting a list of these
 * beans with List.sort arranges them from the smallest `last` to the largest, and the readings
 * play no part.
 */
package com.calvonex.sens8CN.http.model;

public class HistoryBean implements Comparable<HistoryBean> {

    private double temperature;
    private double humidity;
    private double light;
    private double sound;
    /**
     * This is the only field compareTo reads. Two records with the same last compare as 0 even
     * when every reading differs, so a TreeSet or TreeMap keyed on these beans keeps only one of
     * them.
     */
    private long last;
    /**
     * Capacity is stored as text rather than as a number, which is why toString wraps it in
     * quotes; an unset value prints as 'null'.
     */
    private String capacity;
    private int temperatureSensorState;
    private int humiditySensorState;
    private int lightSensorState;
    private int soundSensorState;

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getLight() {
        return light;
    }

    public void setLight(double light) {
        this.light = light;
    }

    public double getSound() {
        return sound;
    }

    public void setSound(double sound) {
        this.sound = sound;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public int getTemperatureSensorState() {
        return temperatureSensorState;
    }

    public void setTemperatureSensorState(int temperatureSensorState) {
        this.temperatureSensorState = temperatureSensorState;
    }

    public int getHumiditySensorState() {
        return humiditySensorState;
    }

    public void setHumiditySensorState(int humiditySensorState) {
        this.humiditySensorState = humiditySensorState;
    }

    public int getLightSensorState() {
        return lightSensorState;
    }

    public void setLightSensorState(int lightSensorState) {
        this.lightSensorState = lightSensorState;
    }

    public int getSoundSensorState() {
        return soundSensorState;
    }

    public void setSoundSensorState(int soundSensorState) {
        this.soundSensorState = soundSensorState;
    }


    @Override
    public String toString() {
        return "HistoryBean{" +
                "temperature=" + temperature +
                ", humidity=" + humidity +
                ", light=" + light +
                ", sound=" + sound +
                ", last=" + last +
                ", capacity='" + capacity + '\'' +
                ", temperatureSensorState=" + temperatureSensorState +
                ", humiditySensorState=" + humiditySensorState +
                ", lightSensorState=" + lightSensorState +
                ", soundSensorState=" + soundSensorState +
                '}';
    }

    // ascending by timestamp
    @Override
    public int compareTo(HistoryBean historyBean) {
        // Long.compare returns a negative, zero or positive result without the overflow that a
        // subtraction could give. For example, last 5 against 9 gives a negative value, so the
        // record with 5 sorts first. A null argument throws NullPointerException.
        return Long.compare(this.getLast(), historyBean.getLast());
    }
}
