/*
 * Converts between yyyy-MM-dd (or yyyy-MM) date strings, millisecond and second timestamps and a
 * display string, all in the device's default time zone through SimpleDateFormat and Calendar.
 * Each method builds its own formatter per call, and parse errors are printed rather than thrown.
 */
package com.lanvedor.doctor.tools;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	
    /** 
     * 获取几天前的日期
     * @param d 日期，格式 yyyy-MM-dd
     * @param day 几天前
     * @return 时间戳（毫秒）
     */
	public static Long getDateBefore(String d,int day){  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        Date date = null;  
        Date dates =  null;
        try {  
            date = sdf.parse(d);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        Calendar now = Calendar.getInstance();  
        now.setTime(date);  
        // Calendar is lenient, so a date before the first of the month rolls back: one day before
        // the 1st sets DATE to 0, which becomes the last day of the previous month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        // Formatting and reparsing keeps only year, month and day, so the returned milliseconds
        // mark local midnight of the shifted date.
        String date2 = sdf.format(now.getTime());
        try {  
            dates = sdf.parse(date2);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        } 
        return dates.getTime();  
    }   
	
   /** 
    * 获取几个月前的日期
    * @param d 日期，格式 yyyy-MM
    * @param month 几个月前
    * @return 时间戳（毫秒）
    */
	public static long getMonthBefore(String d,int month){  
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");  
       Date date = null;  
       Date dates =  null;
       try {  
           date = sdf.parse(d);  
       } catch (ParseException e) {  
           e.printStackTrace();  
       }  
       Calendar now = Calendar.getInstance();  
       now.setTime(date);  
       // Because yyyy-MM parses to the first of the month, no day overflow occurs; a negative
       // MONTH rolls the year back, so 2 months before January gives November of the previous
       // year.
       now.set(Calendar.MONTH, now.get(Calendar.MONTH) - month);
       String date2 = sdf.format(now.getTime());
       try {  
           dates = sdf.parse(date2);  
       } catch (ParseException e) {  
           e.printStackTrace();  
       } 
       return dates.getTime();  
   }  
	
	 /**
	  * 比较两个日期：前者大返回 1，后者大返回 -1，相等返回 2，解析失败返回 0
	  */
	 public static int compare_date(String date1, String date2) {  
	        
	        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");  
	        // Starts at 2 so that equal dates fall through both comparisons and return 2.
	        int i = 2;
	        try {  
	            Date dt1 = df.parse(date1);  
	            Date dt2 = df.parse(date2);  
	            
	            if (dt1.getTime() > dt2.getTime()) {  
	                i = 1;  
	            } else if (dt1.getTime() < dt2.getTime()) {  
	                i = -1;  
	            }  
	        } catch (Exception exception) {  
	            exception.printStackTrace();  
	            // Any exception from parsing reports 0, which callers must tell apart from the
	            // ordering results.
	            i = 0;
	        }  
	        return i;  
	    }  
	 
	 /**
	  * 将日期格式化成时间戳
	  * @param user_time 日期，格式 yyyy-MM-dd
	  * @return 秒级时间戳
	  */
	 public static String getTime(String user_time) 
	     {  
	         String re_time = null;  
	         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	         Date date;  
	         try {  
	             date = sdf.parse(user_time);  
	             long l = date.getTime();  
	             // Dividing by 1000 drops the millisecond part; the result stays null when the
	             // string does not parse.
	             re_time = String.valueOf(l / 1000L);  
	         } catch (ParseException e) {  
	             e.printStackTrace();  
	         }  
	         
	         return re_time;  
	     }  
	 
	 
	 /**
	  * 时间戳转换成日期字符串
	  * @param cc_time 秒级时间戳
	  * @return 日期字符串
	  */
	 public static String getStrTime(String cc_time) {    
		 String re_StrTime = null;  
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd");  
		 // The input is in seconds, so it is scaled back to milliseconds; a non-numeric string
		 // makes Long.valueOf throw NumberFormatException.
		 long lcc_time = Long.valueOf(cc_time);    
		 re_StrTime = sdf.format(new Date(lcc_time * 1000L));    
		 return re_StrTime;  
		 }   
	 
	 

}
