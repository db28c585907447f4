/*
 * Date helpers built around the MM-dd-yyyy text form: getCurrDate produces today's date in that
 * form, ConvertToDate parses such text back into a Date, and date_difference turns two calendars
 * into a whole number of approximate years.
 */
package com.Norvilin.Webservice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateModifications {

    public static String getCurrDate() {
        String curr_date ="";
        try {
            int curr_day;
            int curr_month;
            int curr_year;

            Calendar calender = Calendar.getInstance();
            curr_day = calender.get(Calendar.DAY_OF_MONTH);
            curr_month = calender.get(Calendar.MONTH);
            curr_year = calender.get(Calendar.YEAR);

            // Calendar.MONTH counts from 0, so 1 is added; month index 2 and day 5 give "03-05-"
            // followed by the year.
            curr_date = AddZero(curr_month + 1) + "-" + AddZero(curr_day) + "-" + curr_year;
        }catch(Exception e){
            e.printStackTrace();
        }
        return curr_date;
    }

    public static String AddZero(int date_val) {
        StringBuilder Str_date = null;
        try {
            Str_date = new StringBuilder();
            Str_date.append(date_val);
            if (Str_date.length() < 2) {
                // Inserting the int 0 at the front pads single digits, so 7 becomes "07";
                // two-digit values pass through unchanged.
                Str_date.insert(0, 0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return Str_date.toString();
    }

    public Date ConvertToDate(String dateString) {
        Date convertDate=null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        try
        {
            convertDate = dateFormat.parse(dateString);
        }
        catch (ParseException e)

        {
            e.printStackTrace();
        }catch(android.net.ParseException e)

        {
            e.printStackTrace();
            convertDate=null;

        }
        // Returns null when the text does not match the pattern, so callers must check for null
        // before comparing.
        return convertDate;
    }


    public long date_difference(Calendar currentdateCal, Calendar secondCal)
    {

        long firstMilliSecond = currentdateCal.getTimeInMillis();

        long secondMilliSecond = secondCal.getTimeInMillis();

        // Counts a year as 12 months of 30 days, and each integer division truncates: 400 days
        // apart gives 13 months and then 1 year, and a second calendar later than the first gives
        // zero or a negative value.
        long differYear =(firstMilliSecond - secondMilliSecond)/1000/60/60/24/30/12;

        return differYear;
    }
}
