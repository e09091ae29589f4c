/*
 * Returns the current local time as a string in a fixed year-month-day, 24-hour clock pattern that
 * uses Chinese unit characters.
 */
package com.example.autoese.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String getTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }
}
