package com.symelio.gsa;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * General application utilities.
 */
public class SnmpUtils {
    /**
     * Possible debug level: debug.
     */
    public final static int LOG_LEVEL_DEBUG = 0;       
    /**
     * Possible debug level: informational error messages.
     */
    public final static int LOG_LEVEL_INFO  = 1;
    /**
     * Possible debug level: Warning messages.
     */
    public final static int LOG_LEVEL_WARN  = 2;
    /**
     * Possible debug level: Error messages.
     */
    public final static int LOG_LEVEL_ERROR = 3;
    /**
     * Possible debug level: Fatal error messages.
     */
    public final static int LOG_LEVEL_FATAL = 4;  
    /**
     * OID delimiter.
     */
    public final static String OID_DELIMITER = ".";
    /**
     * OID delimiter as regular expression.
     */
    public final static String OID_DELIMITER_AS_REG_EXP = "\\.";
  
    /**
     * Conver a string represented level to a numeric value.
     * @param level - string represented level.
     * @return Numeric value of level.
     */
    public static int convertDebugLevel (String level) {
        // Matching is exact and case-sensitive, so "debug" or any unknown name falls through to
        // DEBUG. A null level throws NullPointerException.
        if (level.equals("DEBUG")) {
           return LOG_LEVEL_DEBUG;
        }
        
        if (level.equals("INFO")) {
            return LOG_LEVEL_INFO;
         }
        
        if (level.equals("WARN")) {
            return LOG_LEVEL_WARN;
         }
        
        if (level.equals("ERROR")) {
            return LOG_LEVEL_ERROR;
         }
        
        if (level.equals("FATAL")) {
            return LOG_LEVEL_FATAL;
         }
        
        // default level
        return LOG_LEVEL_DEBUG;
    }
    /**
     * Return current time and date in a string format (yyyy-MM-dd,HH:mm:ss)
     * @return current time and date.
     */
   public static String getCurrentTime() {
        final int year;
        final int month;
        final int day;
        final int hour;
        final int minute;
        final int second;
        // All fields are read from one calendar instance, so they come from the same moment, in
        // the default time zone.
        final Calendar calendar = new GregorianCalendar();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January comes back as 0 and is shifted to 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        final StringBuffer dateBuffer = new StringBuffer(year + "-");

        // Parts below 10 get a leading zero, so month 3 becomes "03" and hour 9 becomes "09". The
        // year is not padded.
        if (month < 10) {
            dateBuffer.append("0" + month);
        }
        else {
            dateBuffer.append(month); 
        }
        dateBuffer.append("-");
        if (day < 10) {
            dateBuffer.append("0" + day);
        }
        else {
            dateBuffer.append(day); 
        }

        dateBuffer.append(",");
        if (hour < 10) {
            dateBuffer.append("0" + hour);
        }
        else {
            dateBuffer.append(hour); 
        }
        dateBuffer.append(":");
        if (minute < 10) {
            dateBuffer.append("0" + minute);
        }
        else {
            dateBuffer.append(minute); 
        }
        dateBuffer.append(":");
        if (second < 10) {
            dateBuffer.append("0" + second);
        }
        else {
            dateBuffer.append(second); 
        }
        return dateBuffer.toString();
   }
   
   /**
    * Convert Oid which is represented by number array to a string.
    * The string oid is built from numbers devided by OID_DELIMITER.
    * example oid '1.2.3.4.5'.
    * @param oid - array of numbers representing oid
    * @return String representing oid.
    */
   public static String convertOidToString(final long[] oid) {
       // An empty array gives "" rather than null. The array {1, 3, 6} gives "1.3.6".
       if (oid.length == 0) {
           return "";
       }
       final StringBuffer oidAsString = new StringBuffer();
       oidAsString.append(oid[0]);
       
       for (int i = 1; i < oid.length; i++) {
           oidAsString.append(OID_DELIMITER).append(oid[i]);
       }
       return oidAsString.toString();
   }
   
   /**
    * Convert a string of format oid to array of longs representing oid.
    *@param oid - String format oid.
    *@return array of longs each componnet of array represent a part of oid.
    *
    */
   public static long[] convertStringOid(final String oid) {
       // An empty string returns null, not an empty array, so callers must handle null.
       if (oid.length() == 0) {
           return null;
       }
       // split takes a regular expression, so the dot must be escaped. "1.3.6" gives {1, 3, 6}.
       // Trailing dots are dropped, but a leading dot yields an empty first part.
       final String[] oidAsStrings = oid.split(OID_DELIMITER_AS_REG_EXP); 
       final long[] oidAsInteger = new long[oidAsStrings.length];
       
       for(int i=0; i  <oidAsStrings.length; i++) {
           // A non-numeric or empty part throws NumberFormatException.
           oidAsInteger[i] = Long.parseLong(oidAsStrings[i]);
       }
       
       return oidAsInteger;
   }
}
