/*
 * Holds app-wide time helpers: a singleton keeps an offset between a server-supplied time and the
 * local clock, and static methods build reporting windows from that corrected time. Sleep-schedule
 * intervals arrive as "HH:mm" strings, with end hours of 24 or more meaning the next day; helpers
 * render them as 12-hour text with AM/PM resource strings. checkDateisOk sorts the existing
 * enabled intervals into per-weekday lists, splitting any that cross midnight, then tests a
 * candidate interval against the same weekdays via CheakTwoBetween. The window helpers call
 * currentTime, so results move with the last syncTime.
 */
package com.calvonex.sens8CN.util;

import android.text.TextUtils;

import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.SensApp;
import com.calvonex.sens8CN.device.devicemode.schedule.IntervalsBean;
import com.calvonex.sens8CN.util.bean.ATMTimeBean;
import com.calvonex.sens8CN.util.bean.OnlyBetween;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    public static final String DATE_FORMATE_2 = "yyyy/MM/dd";
    public static final String DATE_FORMATE_3 = "MM/dd";
    public static final String DATE_FORMATE_4 = "MM/dd";
    public static final String DATE_FORMATE_5 = "HH";
    public static final String DATE_FORMATE_6 = "mm";
    /**
     * Hour of day (21:00) at which a reporting day starts on the previous calendar day; GETUP
     * below is the 07:00 end, 10 hours later, matching SLEEPHOURS.
     */
    public static final int    SLEEP           = 21;
    public static final int    MONTH           = 27;
    public static final int SLEEPHOURS =10;
    public static final int WEEK =6;
    public static final int GETUP =7;
    /**
     * One hour in milliseconds (3,600,000); DAY_DURATION is 86,400,000, which still fits in an
     * int.
     */
    public static final int HOUR_DURATION = 60 * 60 * 1000;
    public static final int DAY_DURATION = 24 * HOUR_DURATION;
    public static final String DATE_FORMATE_7 = "MM-dd HH:mm:ss";
    public static final String DATE_FORMATE_8 = "yyyy-MM-dd";
    /**
     * Server time captured at the last syncTime call; 0 means no sync yet, which getSyncTime
     * treats as "use the local clock".
     */
    private long mServerSyncTime;
    /**
     * Local wall-clock time recorded in the same locked step as mServerSyncTime, so the two always
     * describe the same instant.
     */
    private long mBootTime;

    private TimeUtil() {}

    /**
     * Returns the single instance created by SingletonHolder; the JVM initialises that holder
     * class once, on the first call here.
     */
    public static TimeUtil getInstance() {
        return TimeUtil.SingletonHolder.INSTANCE;
    }

    /**
     * Guards mServerSyncTime and mBootTime together so a reader never sees a new server time
     * paired with an old local stamp.
     */
    private final Object lock = new Object();

    public void syncTime(long time) {
        synchronized (lock) {
            mServerSyncTime = time;
            mBootTime = System.currentTimeMillis();
        }
    }

    /**
     * Projects the server clock forward by the local time elapsed since the sync: synced at server
     * 1,000,000 with 600 ms passed locally gives 1,000,600.
     */
    public long getSyncTime() {
        synchronized (lock) {
            if (mServerSyncTime == 0)
                return System.currentTimeMillis();
            return mServerSyncTime + (System.currentTimeMillis()  - mBootTime);
        }
    }

    /**
     * Returns the default zone's offset from UTC at the current instant in minutes, daylight
     * saving included; a UTC+8 zone gives 28,800,000 / 60,000 = 480.
     */
    public static int getCurrentTimeZone() {
        Calendar rightNow = Calendar.getInstance();
        long milliDiff = rightNow.getTimeInMillis();
        milliDiff = TimeZone.getDefault().getOffset(milliDiff);
        return (int)(milliDiff / 60000);
    }

    public static String getCurrentTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * Splits "HH:mm" start and end strings and stores 12-hour text and the AM/PM label for each on
     * a new bean; a missing ":" part or non-numeric text throws.
     */
    public static ATMTimeBean getAtmTimeBean(String start, String end) {
        ATMTimeBean bean = new ATMTimeBean(start,end);
        String starts[] = start.split(":");
        String ends[] = end.split(":");
        //开始时间
        int shour = Integer.valueOf(starts[0]);
        int smunite = Integer.valueOf(starts[1]);
        bean.setStart12String(getAtmString(shour,smunite));
        bean.setStartPAMType(getOnlyTimeinAPMString(shour,smunite));
        int ehour = Integer.valueOf(ends[0]);
        int emunite = Integer.valueOf(ends[1]);
        bean.setEnd12String(getAtmString(ehour,emunite));
        bean.setEndPAMType(getOnlyTimeinAPMString(ehour,emunite));
        return bean;
    }


    /**
     * Builds "hh:mm AM/PM" with a zero-padded hour and minute; hours of 24 or more are first moved
     * back one day, so 25:05 becomes "01:05 AM" and 13:05 becomes "01:05 PM".
     */
    public static String getAtmString(int shour, int smunite) {
        String pm = SensApp.get().getString(R.string.constant_pm);
        if(shour >= 24) {
            shour = shour - 24;
        }
        if(shour>=12) {
            // Subtracting 12 turns noon into hour 0, so 12:30 yields "00:30 PM"; getZoreToTwo can
            // turn such a leading "00" into "12".
            shour = shour-12;
            pm = SensApp.get().getString(R.string.constant_pm);
            if(shour < 10){
                if(smunite<10) {
                    return String.format("0%s:0%s %s",shour,smunite,pm);
                }else{
                    return String.format("0%s:%s %s",shour,smunite,pm);
                }
            }else{
                if(smunite<10) {
                    return String.format("%s:0%s %s",shour,smunite,pm);
                }else{
                    return String.format("%s:%s %s",shour,smunite,pm);
                }
            }
        }else{
            pm = SensApp.get().getString(R.string.constant_am);
            if(shour < 10){
                if(smunite<10) {
                    return String.format("0%s:0%s %s",shour,smunite,pm);
                }else{
                    return String.format("0%s:%s %s",shour,smunite,pm);
                }
            }else{
                if(smunite<10) {
                    return String.format("%s:0%s %s",shour,smunite,pm);
                }else{
                    return String.format("%s:%s %s",shour,smunite,pm);
                }
            }
        }
    }

    /**
     * Picks only the AM/PM label, using the same 24-hour wrap as getAtmString, so 24:30 counts as
     * AM and 12:00 as PM.
     */
    public static String getOnlyTimeinAPMString(int shour, int smunite) {
        String pm = SensApp.get().getString(R.string.constant_pm);
        if(shour >= 24) {
            shour = shour - 24;
        }
        if(shour>=12) {
            return SensApp.get().getString(R.string.constant_pm);
        }else{
            return SensApp.get().getString(R.string.constant_am);
        }
    }

    /**
     * Replaces an hour part of exactly "00" with "12" and keeps the minute part, e.g. "00:45 PM"
     * gives "12:45 PM" because the minute part is everything after the colon.
     */
    public static String getZoreToTwo(String start){
        String starts[] = start.split(":");
        if("00".equals(starts[0])) {
            return String.format("%s:%s","12",starts[1]);
        }else{
            return String.format("%s:%s",starts[0],starts[1]);
        }
    }

    /**
     * 落在同一天只需验证时间间隔是否有重合
     * 落在两天的拆成当天和次日两段分别验证
     */
    public static boolean checkDateisOk(List<IntervalsBean> alllist,IntervalsBean intervalsBean) {
        // One list per weekday 0–6 (Sunday = 0) of intervals already taken; each crossing midnight
        // is split so every entry lies within a single day and compares by plain hour and minute.
        List<OnlyBetween> day0list = new ArrayList<>();
        List<OnlyBetween> day1list = new ArrayList<>();
        List<OnlyBetween> day2list = new ArrayList<>();
        List<OnlyBetween> day3list = new ArrayList<>();
        List<OnlyBetween> day4list = new ArrayList<>();
        List<OnlyBetween> day5list = new ArrayList<>();
        List<OnlyBetween> day6list = new ArrayList<>();
        List<OnlyBetween> day7list = new ArrayList<>();

        int all = alllist.size();
        for (int i = 0; i < all; i++) {
            IntervalsBean bean = alllist.get(i);
            // Entries with state 0 are not recorded, so they can never block the candidate.
            if(bean.getState() == 0){
                continue;
            }
            String repeats[] = bean.getRepeats().split(",");
            if(repeats.length == 1&& "7".equals(repeats[0])){
                //"7" 按今天的星期处理
                int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
                repeats[0] = String.valueOf(day);
            }
            for (String repeat: repeats) {
                int day = Integer.valueOf(repeat);
                String end[] = bean.getEnd().split(":");
                int eshour = Integer.valueOf(end[0]);
                int esminute = Integer.valueOf(end[1]);
                // An end at or before 24:00 keeps the whole interval on its own day; 24:MM with MM
                // above 0 and any hour above 24 fall through to the splitting code.
                if(eshour<= 24) {
                    if(eshour == 24&&esminute!=0) {

                    }else{
                        switch (day) {
                            case 0:
                                day0list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 1:
                                day1list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 2:
                                day2list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 3:
                                day3list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 4:
                                day4list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 5:
                                day5list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            case 6:
                                day6list.add(new OnlyBetween(bean.getStart(), bean.getEnd()));
                                break;
                            default:
                                break;
                        }
                        continue;
                    }
                }
                // Splitting worked example: day 6 with 22:00–26:30 stores 22:00–24:00 on day 6 and
                // 00:00–02:30 on day 0, since the end hour drops by 24 and is zero-padded.
                eshour = eshour-24;
                String endString = null;
                if(eshour<10) {
                    endString =  String.format("0%s:%s", eshour, end[1]);
                }else{
                    endString =  String.format("%s:%s",eshour,end[1]);
                }
                switch (day) {

                    case 0:
                        day0list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day1list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 1:
                        day1list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day2list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 2:
                        day2list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day3list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 3:
                        day3list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day4list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 4:
                        day4list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day5list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 5:
                        day5list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        day6list.add(new OnlyBetween("00:00",endString));
                        break;
                    case 6:
                        day6list.add(new OnlyBetween(bean.getStart(),"24:00"));
                        // Saturday's overflow wraps to Sunday's list, closing the weekly cycle.
                        day0list.add(new OnlyBetween("00:00",endString));
                        break;
                    default:
                        break;
                }
            }
        }
        int day0listsize = day0list.size();
        int day1listsize = day1list.size();
        int day2listsize = day2list.size();
        int day3listsize = day3list.size();
        int day4listsize = day4list.size();
        int day5listsize = day5list.size();
        int day6listsize = day6list.size();
        int day7listsize = day7list.size();
        for (int i = 0; i < day0listsize; i++) {
        }
        for (int i = 0; i < day1listsize; i++) {
        }
        for (int i = 0; i < day2listsize; i++) {
        }
        for (int i = 0; i < day3listsize; i++) {
        }
        for (int i = 0; i < day4listsize; i++) {
        }
        for (int i = 0; i < day5listsize; i++) {
        }
        for (int i = 0; i < day6listsize; i++) {
        }
        for (int i = 0; i < day7listsize; i++) {
        }

        // The candidate is expanded the same way as the stored entries, so a "7" candidate is
        // checked against today's weekday only.
        String repeats[] = intervalsBean.getRepeats().split(",");
        if(repeats.length == 1&& "7".equals(repeats[0])){
            //"7" 按今天的星期处理
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
            repeats[0] = String.valueOf(day);
        }
        for (String repeat: repeats) {
            // An empty repeat entry, such as from a trailing comma, rejects the candidate instead
            // of reaching Integer.valueOf.
            if(TextUtils.isEmpty(repeat)){
                return false;
            }
            int day = Integer.valueOf(repeat);
            String end[] = intervalsBean.getEnd().split(":");
            int eshour = Integer.valueOf(end[0]);
            int esminute = Integer.valueOf(end[1]);
            if(eshour<= 24) {
                if(eshour == 24&&esminute!=0) {

                }else{
                    switch (day) {
                        case 0:
                            int day0size = day0list.size();
                            for (int i = 0; i < day0size; i++) {
                                // CheakTwoBetween returns false when the two intervals collide, so
                                // a true isok means a clash and the whole check fails at once.
                                boolean isok = !CheakTwoBetween(day0list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                            }
                            break;
                        case 1:
                            int day1size = day1list.size();
                            for (int i = 0; i < day1size; i++) {
                                boolean isok = !CheakTwoBetween(day1list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                                ;
                            }
                            break;
                        case 2:
                            int day2size = day2list.size();
                            for (int i = 0; i < day2size; i++) {
                                boolean isok = !CheakTwoBetween(day2list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                                ;
                            }
                            break;
                        case 3:
                            int day3size = day3list.size();
                            for (int i = 0; i < day3size; i++) {
                                boolean isok = !CheakTwoBetween(day3list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                                ;
                            }
                            break;
                        case 4:
                            int day4size = day4list.size();
                            for (int i = 0; i < day4size; i++) {
                                boolean isok =!CheakTwoBetween(day4list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                                ;
                            }
                            break;
                        case 5:
                            int day5size = day5list.size();
                            for (int i = 0; i < day5size; i++) {
                                boolean isok =!CheakTwoBetween(day5list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                                ;
                            }
                            break;
                        case 6:
                            int day6size = day6list.size();
                            for (int i = 0; i < day6size; i++) {
                                boolean isok = !CheakTwoBetween(day6list.get(i), new OnlyBetween(intervalsBean.getStart(), intervalsBean.getEnd()));
                                if(isok){
                                    return false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    continue;
                }
            }
            // The candidate crosses midnight: its part up to 24:00 is tested against its own day
            // and its 00:00–endString part against the following day.
            eshour = eshour-24;
            String endString = null;
            if(eshour<10) {
                endString =  String.format("0%s:%s", eshour, end[1]);
            }else{
                endString =  String.format("%s:%s",eshour,end[1]);
            }

            int day0size = day0list.size();
            int day1size = day1list.size();
            int day2size = day2list.size();
            int day3size = day3list.size();
            int day4size = day4list.size();
            int day5size = day5list.size();
            int day6size = day6list.size();
            switch (day) {
                case 0:
                    for (int i = 0; i < day0size; i++) {
                        boolean isok = !CheakTwoBetween(day0list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day1size; i++) {
                        boolean isok = !CheakTwoBetween(day1list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 1:
                    for (int i = 0; i < day1size; i++) {
                        boolean isok = !CheakTwoBetween(day1list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day2size; i++) {
                        boolean isok = !CheakTwoBetween(day2list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 2:
                    for (int i = 0; i < day2size; i++) {
                        boolean isok = !CheakTwoBetween(day2list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day3size; i++) {
                        boolean isok = !CheakTwoBetween(day3list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 3:
                    for (int i = 0; i < day3size; i++) {
                        boolean isok = !CheakTwoBetween(day3list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day4size; i++) {
                        boolean isok = !CheakTwoBetween(day4list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 4:
                    for (int i = 0; i < day4size; i++) {
                        boolean isok = !CheakTwoBetween(day4list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day5size; i++) {
                        boolean isok = !CheakTwoBetween(day5list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 5:
                    for (int i = 0; i < day5size; i++) {
                        boolean isok = !CheakTwoBetween(day5list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    for (int i = 0; i < day6size; i++) {
                        boolean isok = !CheakTwoBetween(day6list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                case 6:
                    for (int i = 0; i < day6size; i++) {
                        boolean isok = !CheakTwoBetween(day6list.get(i), new OnlyBetween(intervalsBean.getStart(), "24:00"));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    // For Saturday the after-midnight part is compared with Sunday's list,
                    // mirroring the wrap used when filling the lists.
                    for (int i = 0; i < day0size; i++) {
                        boolean isok = !CheakTwoBetween(day0list.get(i), new OnlyBetween("00:00",endString));
                        if(isok){
                            return false;
                        }
                        ;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached only when no selected day produced a collision, including when the lists were
        // empty or the day number fell outside 0–6.
        return true;
    }


    /**
     * Returns true when the two same-day intervals can coexist and false when they overlap; equal
     * starts or equal ends count as overlap, while one ending exactly where the other starts does
     * not.
     */
    private static boolean CheakTwoBetween(OnlyBetween between, OnlyBetween onlyBetween) {
        if(between.getStartTime().equals(onlyBetween.getStartTime())
                ||
                between.getEndTime().equals(onlyBetween.getEndTime())) {
            return false;
        }
        if(between.getStartTime().equals(onlyBetween.getEndTime())
                ||
                between.getEndTime().equals(onlyBetween.getStartTime())) {
            //首尾相接不算重合
            return true;
        }
        // The first interval containing the second, e.g. 08:00–12:00 against 09:00–10:00, is an
        // overlap.
        if(islowthelast(between.getStartTime(),onlyBetween.getStartTime())
                &&isbigthelast(between.getEndTime(),onlyBetween.getEndTime())) {
            return false;
        }
        if(islowthelast(onlyBetween.getStartTime(),between.getStartTime())
                &&isbigthelast(onlyBetween.getEndTime(),between.getEndTime())) {
            return false;
        }
        // Partial overlap where the second starts inside the first: 08:00–10:00 against
        // 09:00–11:00 passes 08:00 ≤ 09:00 and 10:00 > 09:00, so they collide.
        if(islowthelast(between.getStartTime(),onlyBetween.getStartTime())
                &&isbigthelast(between.getEndTime(),onlyBetween.getStartTime())) {
            return false;
        }
        // Partial overlap where the second ends inside the first, e.g. 09:00–11:00 against
        // 08:00–10:00.
        if(islowthelast(between.getStartTime(),onlyBetween.getEndTime())
                &&isbigthelast(between.getEndTime(),onlyBetween.getEndTime())) {
            return false;
        }
        return true;
    }

    /**
     * True only when the first "HH:mm" is strictly later than the second, comparing hours then
     * minutes as integers, so "24:00" sorts after "23:59".
     */
    private static boolean isbigthelast(String endTime1, String endTime2) {
        String end1Timestring[] = endTime1.split(":");
        String end2Timestring[] = endTime2.split(":");
        int end1hour = Integer.valueOf(end1Timestring[0]);
        int end2hour = Integer.valueOf(end2Timestring[0]);
        int end1minute = Integer.valueOf(end1Timestring[1]);
        int end2minute = Integer.valueOf(end2Timestring[1]);
        if(end1hour>end2hour) {
            return true;
        }else if(end1hour == end2hour && end1minute>end2minute) {
            return true;
        }
        return false;
    }

    /**
     * True when the first "HH:mm" is at or before the second; equal times count, unlike
     * isbigthelast.
     */
    private static boolean islowthelast(String startTime1, String startTime2) {
        String start1Timestring[] = startTime1.split(":");
        String start2Timestring[] = startTime2.split(":");
        int start1hour = Integer.valueOf(start1Timestring[0]);
        int start2hour = Integer.valueOf(start2Timestring[0]);
        int start1minute = Integer.valueOf(start1Timestring[1]);
        int start2minute = Integer.valueOf(start2Timestring[1]);
        if(start1hour>start2hour) {
            return false;
        }else if(start1hour == start2hour) {
            return start1minute<=start2minute;
        }
        return true;
    }


    /**
     * Moves an hour of 24 or more back one day and zero-pads it, so "25:30" gives "01:30"; the
     * minute part is kept as written.
     */
    public static String getEndString(String bedtime) {
        String places[] = bedtime.split(":");
        int hour = Integer.valueOf(places[0]);
        if(hour>=24){
            hour = hour-24;
        }
        if(hour<10) {
            return String.format("0%s:%s",hour,places[1]);
        }else{
            return String.format("%s:%s",hour,places[1]);
        }
    }

    /**
     * Converts milliseconds to whole seconds by truncating division.
     */
    public static long getUTCTime(long localTime){
        return (localTime / 1000);
    }
    /**
     * Start of the current reporting day: 21:00:00 on the previous calendar day, read from the
     * synced clock in the device's time zone.
     */
    public static long dayStartTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime());
        calendar.add(Calendar.DATE, -1);
        calendar.set(Calendar.HOUR_OF_DAY, SLEEP);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * End of the current reporting day: 07:00:00 today on the synced clock.
     */
    public static long dayEndTime(){
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currentTime());
        instance.set(Calendar.HOUR_OF_DAY, GETUP);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        return instance.getTimeInMillis();
    }

    public static long currentTime(){
        return TimeUtil.getInstance().getSyncTime();
    }

    /**
     * Whole hours in a duration; 5,400,000 ms gives 1, and getMinutes then gives the remaining
     * (5,400,000 − 3,600,000) / 60,000 = 30.
     */
    public static long getHour(long milli){
        return milli / HOUR_DURATION;
    }
    public static long getMinutes(long milli){
        return (milli - getHour(milli) * HOUR_DURATION) / 60000;
    }

    public static String getDate(long time){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATE_2, Locale.getDefault());
        return format.format(new Date(time));
    }

    public static String getFormat(long time, String dateFormat){
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return format.format(new Date(time));
    }

    public static String getFormatMinute(long time){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATE_6, Locale.getDefault());
        return format.format(new Date(time));
    }

    public static String getFormatHour(long time){
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATE_5, Locale.getDefault());
        return format.format(new Date(time));
    }

    /**
     * Goes back six fixed days from the current day's 21:00 start, so with the current day the
     * window spans seven nights ending at dayEndTime.
     */
    public static long weekStartTime(){
        return dayStartTime() - WEEK * DAY_DURATION;
    }

    public static long weekEndTime(){
        return dayEndTime();
    }

    public static int getDay(long localtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(localtime);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Labels a range as "yyyy/MM/dd-MM/dd"; the end shown is one day before maxDateTime, treating
     * the end as exclusive.
     */
    public static String getWeek(long minDateTime, long maxDateTime) {
        SimpleDateFormat format1 = new SimpleDateFormat(DATE_FORMATE_2, Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat(DATE_FORMATE_4, Locale.getDefault());
        String day1 = format1.format(new Date(minDateTime));
        String day2 = format2.format(new Date(maxDateTime - DAY_DURATION));
        return day1 + "-" + day2;
    }

    /**
     * Same as getWeek but both dates are "MM/dd".
     */
    public static String getWeek2(long minDateTime, long maxDateTime) {
        SimpleDateFormat format1 = new SimpleDateFormat(DATE_FORMATE_3, Locale.getDefault());
        SimpleDateFormat format2 = new SimpleDateFormat(DATE_FORMATE_4, Locale.getDefault());
        String day1 = format1.format(new Date(minDateTime));
        String day2 = format2.format(new Date(maxDateTime - DAY_DURATION));
        return day1 + "-" + day2;
    }

    public static long monthStartTime(){
        // The long cast is needed because 27 × 86,400,000 = 2,332,800,000 exceeds the int maximum
        // of 2,147,483,647.
        return dayStartTime() - MONTH * (long) DAY_DURATION;
    }

    public static long monthEndTime(){
        return dayEndTime();
    }

    /**
     * Returns Calendar.MONTH, which counts from 0 for January.
     */
    public static int getMonth(long localtime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(localtime);
        return calendar.get(Calendar.MONTH);
    }

    public static long getLocalTime(long utcTime){
        return utcTime;
    }

    /**
     * Converts a millisecond duration to fractional hours: 5,400,000 × 24 / 86,400,000 = 1.5.
     */
    public static float hourPortitioon(long during){
        return during * 24f / DAY_DURATION;
    }
    private static class SingletonHolder {
        static final TimeUtil INSTANCE = new TimeUtil();
    }
}
