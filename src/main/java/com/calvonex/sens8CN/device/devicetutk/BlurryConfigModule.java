/*
 * Holds blur settings: a radius that starts at 25 and a sampling value chosen in the constructor
 * from the quality, 81 for low and 28 for high. Both values can be overwritten later through their
 * setters.
 */
package com.calvonex.sens8CN.device.devicetutk;

public class BlurryConfigModule {

    private BlurryQuality quality;
    private int radiu = 25;
    private int sampling;

    public BlurryConfigModule(BlurryQuality quality) {
        this.quality = quality;
        switch (quality) {
            case low:
                sampling = 81;
                break;
            case high:
                sampling = 28;
                break;
            default:
                sampling = 81;
        }
    }

    public int getRadiu() {
        return radiu;
    }

    public void setRadiu(int radiu) {
        this.radiu = radiu;
    }

    public int getSampling() {
        return sampling;
    }

    public void setSampling(int sampling) {
        this.sampling = sampling;
    }

    public enum BlurryQuality {
        low,
        high
    }
}
