/*
 * Date helpers built on the default Calendar and SimpleDateFormat: the current date as an
 * MM-dd-yyyy string, zero padding, parsing that pattern back, and a coarse difference in years.
 */
package com.Norvilin.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateModifications {
	public static String getCurrDate(){
		String curr_date = "";
		try{
			Calendar calender = Calendar.getInstance();
			int curr_day = calender.get(Calendar.DATE);
			int curr_month = calender.get(Calendar.MONTH);
			int curr_year = calender.get(Calendar.YEAR);
			// MONTH is zero-based, so index 2 becomes 3, which AddZero turns into "03".
			curr_date = AddZero(curr_month + 1)+"-"+AddZero(curr_day)+"-"+curr_year;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return curr_date;
		
	}
	public static String AddZero(int date_val) {
		StringBuilder Str_date = null;
		try {
			Str_date = new StringBuilder();
			Str_date.append(date_val);
			// Only one-character values are padded: 7 becomes "07", while -5 and 123 stay as they
			// are.
			if (Str_date.length() < 2) {
				Str_date.insert(0, 0);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return Str_date.toString();
	}
	
	public Date ConvertToDate(String dateString){
		Date convertDate = null;
	    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
	    try {
	        // Returns null when the text does not match the pattern.
	        convertDate = dateFormat.parse(dateString);
	    } catch (android.net.ParseException e) {
	        convertDate = null;
	        e.printStackTrace();
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return convertDate;
	}
	
	public long date_difference(Calendar currentdateCal, Calendar secondCal){
		 long firstMilliSecond = currentdateCal.getTimeInMillis();
	     long secondMilliSecond = secondCal.getTimeInMillis();
	     // Uses integer division with a 360-day year: 400 days gives 400/30 = 13 months, then
	     // 13/12 = 1. A secondCal later than currentdateCal gives zero or a negative result.
	     long differYear = ((((firstMilliSecond - secondMilliSecond) / 1000) / 60) / 60 / 24) / 30 / 12;
	     return differYear;
		 
	}
}
