/*
 * Maps a VIP grade to a fixed device price, service price and discount, and to a device product
 * code and a service product code. Only the gold, PT and diamond grades have values; GRADE_NO or
 * any other number gives -1 for a price and an empty string for a code.
 */
package com.calvonex.sens8CN.me.pay.pagecard;

public class CardItem {
    public static final int GRADE_NO = 0;
    public static final int GRADE_GOLD = 1;
    public static final int GRADE_PT = 2;
    public static final int GRADE_DIAMOND = 3;

    public static final int PRICE_GOLD_DEVICE = 488;
    public static final int PRICE_PT_DEVICE = 988;
    public static final int PRICE_DIAMOND_DEVICE = 1288;

    public static final int PRICE_GOLD_SERVICE = 300;
    public static final int PRICE_PT_SERVICE = 300;
    public static final int PRICE_DIAMOND_SERVICE = 300;

    public static final int PRICE_GOLD_DISCOUNT = 100;
    public static final int PRICE_PT_DISCOUNT = 150;
    public static final int PRICE_DIAMOND_DISCOUNT = 200;

    public static final String PRODUCE_GOLD_DEVICE = "21010001";
    public static final String PRODUCE_GOLD_SERVICE = "11010101";
    public static final String PRODUCE_PT_DEVICE = "21010002";
    public static final String PRODUCE_PT_SERVICE = "11010201";
    public static final String PRODUCE_DIAMOND_DEVICE = "21010003";
    public static final String PRODUCE_DIAMOND_SERVICE = "11010301";


    /**
     * Expected to be one of the GRADE_ constants, but the constructor accepts any int without
     * checking it.
     */
    private int mVipGrade;
    private int mImgResource;

    public CardItem(int imgResource, int grade) {
        mVipGrade = grade;
        mImgResource = imgResource;
    }

    public int getImgRes() {
        return mImgResource;
    }
    public int getVipGrade(){return mVipGrade;}

    /**
     * Chooses the device price by comparing the grade with each paid grade in turn, e.g. GRADE_PT
     * returns 988; an unknown grade returns -1, so check for it before adding prices together.
     */
    public int getPriceDevice()
    {
        if(getVipGrade() == GRADE_GOLD)
            return PRICE_GOLD_DEVICE;
        else if(getVipGrade() == GRADE_PT)
            return PRICE_PT_DEVICE;
        else if(getVipGrade() == GRADE_DIAMOND)
            return PRICE_DIAMOND_DEVICE;
        else
            return -1;
    }

    /**
     * All three paid grades cost 300 for service; any other grade returns -1.
     */
    public int getPriceService()
    {
        if(getVipGrade() == GRADE_GOLD)
            return PRICE_GOLD_SERVICE;
        else if(getVipGrade() == GRADE_PT)
            return PRICE_PT_SERVICE;
        else if(getVipGrade() == GRADE_DIAMOND)
            return PRICE_DIAMOND_SERVICE;
        else
            return -1;
    }

    /**
     * The discount rises with the grade, from 100 for gold to 150 for PT and 200 for diamond; any
     * other grade returns -1.
     */
    public int getPriceDiscount()
    {
        if(getVipGrade() == GRADE_GOLD)
            return PRICE_GOLD_DISCOUNT;
        else if(getVipGrade() == GRADE_PT)
            return PRICE_PT_DISCOUNT;
        else if(getVipGrade() == GRADE_DIAMOND)
            return PRICE_DIAMOND_DISCOUNT;
        else
            return -1;
    }

    /**
     * Switches on the stored grade to pick the service product code; the default branch covers
     * GRADE_NO and unknown values.
     */
    public String GetCardServiceCode()
    {
        switch (mVipGrade)
        {
            case GRADE_GOLD:
            {
                return PRODUCE_GOLD_SERVICE;
            }
            case GRADE_PT:
            {
                return PRODUCE_PT_SERVICE;
            }
            case GRADE_DIAMOND:
            {
                return PRODUCE_DIAMOND_SERVICE;
            }
            default:
            {
                return "";
            }
        }
    }

    /**
     * Works the same way as GetCardServiceCode but returns the device product code for the grade.
     */
    public String GetCardDeviceCode()
    {
        switch (mVipGrade)
        {
            case GRADE_GOLD:
            {
                return PRODUCE_GOLD_DEVICE;
            }
            case GRADE_PT:
            {
                return PRODUCE_PT_DEVICE;
            }
            case GRADE_DIAMOND:
            {
                return PRODUCE_DIAMOND_DEVICE;
            }
            default:
            {
                return "";
            }
        }
    }

}
