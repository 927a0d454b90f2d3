package com.welvitor.iom.worktime.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.util.StringUtils;
import com.welvitor.iom.worktime.CalendarUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Computes deadlines by moving a start time forward through working periods, where each day's
 * periods come from HolidayRuleClient as minutes of the day.
 */
public class WorkTimeRuleClient {
	
	public static String BLANK_BAR = " ";
	public static String HOUR_BAR = "-";
	public static String MINUTE_BAR = ":";	
	
	public static final String YEAR =  "YEAR";
	public static final String DAY = "DAY";
	/**
	 * The value is "HOR", so cycleType is matched by substring: a type containing "HOR" counts as
	 * hours.
	 */
	public static final String HOUR = "HOR";
	public static final String MINUTE = "MIN";
	
	
	/**
     *  DATECHANGE工作计算器
	 * @param startTime  起始时间
	 * @param minuteNum  时间长度
	 * @param cycleType  时间周期
	 * @param timeLineID 时间线ID
	 * @return  返回工作时间
	 * @throws  UOSException
	 * @throws  ParseException
     */
	public Date calculateWorkTime(Date startTime,int minuteNum,String cycleType,Long timeLineID) throws UOSException,ParseException{
		if(timeLineID == null){
			timeLineID = new Long(-1);
		}
		
		// Any negative count becomes 1. Zero is kept and passes through each calculation
		// unchanged.
		if(minuteNum < 0){
			minuteNum = 1;
		}
		if(cycleType!=null&&cycleType.indexOf(HOUR)>=0){
			// More than 23 hours is turned into minutes, for example 30 hours becomes 1800
			// minutes. The minute branch then receives 1800 rather than 1800*60.
			if(minuteNum > 23){
				cycleType = MINUTE;
				minuteNum = minuteNum * 60;
			}
		}
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String startTimeString = format.format(startTime);
		Date nextDate = null;
		try{
			// Branch order matters: a type containing both "YEAR" and "DAY" is treated as a year.
			// A null or unmatched type falls through and returns null.
			if(cycleType!=null&&cycleType.indexOf(YEAR)>=0) 
				return format.parse(CalendarUtil.getInstance().getPreDateTime(startTimeString,CalendarUtil.YEAR,minuteNum));
			else if(cycleType!=null&&cycleType.indexOf(DAY)>=0)
				return calculateWorkTimeByDay(minuteNum,startTime,timeLineID);
			else if(cycleType!=null&&cycleType.indexOf(HOUR)>=0)
				return calculateWorkTimeByMinute(minuteNum*60,startTime,timeLineID);
			else if(cycleType!=null&&cycleType.indexOf(MINUTE)>=0)
				return calculateWorkTimeByMinute(minuteNum,startTime,timeLineID);
		}catch(ParseException e1){}		
		// A ParseException raised in any branch is swallowed, so callers get null instead.
		return null;		
    }//end calculateWorkTime	
	
	
	
	
	
	
	/**按天计算截止日期 
	 * 该算法逻辑基于：下一次起始时间总是工作时间的某个时间
	 * */ 
    public Date calculateWorkTimeByDay(int dayNum,Date startTime,Long timeLineID) throws ParseException,UOSException{
    	
		
    	DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date realStartTime = getRealStartDate(timeLineID,startTime);
		String startTimeString =  CalendarUtil.getInstance().getDateTime(realStartTime);
		HolidayRuleClient wRuleClient = new HolidayRuleClient();
		
		//当前逐日推算到的日期
		Date date = null;
		//若节假日为半天，则累加工作天数时间长度，直至大于或等于下一起始时间，则获得的工作天数+1为真实的距离天数
		int holidaySlap = 0;
		// Minutes of work on the first later day that is neither a holiday nor a half day. A half
		// day shorter than this leaves its shortfall to be added after the last day.
		int allTimeSlap = 0;//下一天的时间长度
		//获取下一起始时间的时间长度
		allTimeSlap = getNextTimeLengthFromHoliday(timeLineID,startTime);

		
		String nextDateString = "";
		// Each loop step moves one calendar day. Holidays do not reduce dayNum, so they lengthen
		// the span.
		while(dayNum > 0){
			nextDateString = CalendarUtil.getInstance().getPreDateTime(startTimeString,CalendarUtil.DAY,1);
			date = format.parse(nextDateString);
			String stateString = wRuleClient.getWorkTimeType(timeLineID,date);
			if(stateString.equals(HolidayRuleClient.DATE_STATE_NORMAL)){
				dayNum--;
			}else if(stateString.equals(HolidayRuleClient.DATE_STATE_HALF)){
				dayNum--;
				// Periods come in start/end pairs, so only even indexes begin a period and i+1 is
				// its end.
				int[] workTimeArr = getWorkTimeArr(timeLineID,date);
				int slap = 0;
				for(int i = 0 ; i < workTimeArr.length ; i++){
					if((i%2)==0){
						slap = slap + (workTimeArr[i+1]-workTimeArr[i]);
					}					
				}
				// Only the shortfall of the most recent short half day is kept; earlier ones are
				// overwritten, not summed.
				if(slap < allTimeSlap){
					holidaySlap = allTimeSlap - slap;
				}
			}
			startTimeString = nextDateString;
		}	
		// With dayNum of 0 the loop never runs, date stays null, and getRealStartDate fails on it.
		if(holidaySlap > 0){
			return getRealStartDate(timeLineID,traceMinute(date,holidaySlap,timeLineID));
		}
		return getRealStartDate(timeLineID,date);
    }
    
    /**按分计算截止日期 ,minute为分钟的绝对值*/
    public Date calculateWorkTimeByMinute(int minute,Date startTime,Long timeLineID) throws ParseException,UOSException{
    	//该起始时间不一定全在工作时间内的
    	startTime = getRealStartDate(timeLineID,startTime);    	
    	// traceMinute expects a start inside a working period, so the start is moved there first.
    	return traceMinute(startTime,minute,timeLineID);       
    	
    }
    /**递归计算，直至满足时间长度为止*/
    private Date traceMinute(Date startTime,int minute,Long timeLineID)throws UOSException,ParseException{
    	//该起始时间一定在工作时间内的  	
    	String startTimeString =  CalendarUtil.getInstance().getDateTime(startTime);
    	DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date nextDate = getNextOffDate(timeLineID,startTime);
    	if(nextDate==null){
    		// A null off time means the start is not inside any period of its day, or the day is a
    		// holiday.
    		throw new UOSException(new CommonError("common-0000"),"next offTime is null");
    	}
    	if(minute < 0){
    		throw new UOSException(new CommonError("common-0000"),"minute is negative");
    	}
    	
    	// Whole minutes left before the current period ends, for example 09:30 to 12:00 gives 150.
    	long timeSlap = (nextDate.getTime() - startTime.getTime()) / 1000 /60;
    	//距下班时间的分钟数大于minute，则在当前时间段内即可满足
    	if(timeSlap > minute){
    		return format.parse(CalendarUtil.getInstance().getPreDateTime(startTimeString,CalendarUtil.MINUTE,minute));   		
    	}else{
    		//下班到下一上班时间
    		Date nextWorkTime = getNextStartDate(timeLineID,nextDate);
    		// Each recursion uses up one period, so the depth grows with the number of periods
    		// crossed.
    		return traceMinute(nextWorkTime,minute-new Long(timeSlap).intValue(),timeLineID);
    	}
    }
    
    
    /**若startDate处于当天某工作时间段内，则原样返回；
     * 若startDate早于某工作时间段，则返回该时间段的起始时间；
     * 否则返回下一工作日的起始工作时间
     * */
    private Date getRealStartDate(Long timeLineID,Date startDate)throws ParseException,UOSException{
    	
		String startDateString = CalendarUtil.getInstance().getDateTime(startDate);
    	// Offsets 11-13 and 14-16 read HH and mm from the "yyyy-MM-dd HH:mm:ss" form.
    	String hourStr = startDateString.substring(11,13);
    	String minStr = startDateString.substring(14,16);
    	int minute = Integer.parseInt(hourStr)*60+Integer.parseInt(minStr);
    	
		int[] workTimeArr = getWorkTimeArr(timeLineID,startDate);
		// A single period ending at 1440 means a whole working day; one ending at 0 marks a
		// holiday.
		if(workTimeArr.length==2&&workTimeArr[1]==24*60){
			return startDate;
		}else if(workTimeArr.length==2&&workTimeArr[1]==0){
			return getNextStartFromHoliday(timeLineID,startDate);
		}else{
			for(int i = 0 ; i < workTimeArr.length ; i++){
				if((i%2)==0){
					// A start at or before a period's beginning snaps to that beginning. A start
					// on its exact end is returned unchanged.
					if(minute <= workTimeArr[i]){
						
						return compriseDate(startDateString,workTimeArr[i]/60,workTimeArr[i]%60);
					}else if(workTimeArr[i] < minute&&minute <= workTimeArr[i+1]){
						return startDate;
					}
				}
			}
			return getNextStartFromHoliday(timeLineID,startDate);
		}
    }
    
    /**依以endDate的所处的时间段长短，返回其对应的时间段的结束时间	
     * 若endDate处于非节假日，且筛选出时间点，则得到该时间点所处的时间段，返回其对应的结束时间
     * 若endDate不处于非节假日，或找不到相应的时间段，则返回null*/
     private Date getNextOffDate(Long timeLineID,Date endDate)throws ParseException,UOSException{
		String endDateString = CalendarUtil.getInstance().getDateTime(endDate);
    	String hourStr = endDateString.substring(11,13);
    	String minStr = endDateString.substring(14,16);
    	int minute = Integer.parseInt(hourStr)*60+Integer.parseInt(minStr);
    	
		int[] workTimeArr = getWorkTimeArr(timeLineID,endDate);
		if(workTimeArr.length==2&&workTimeArr[1]==24*60){
			// For a whole working day, hour 24 is passed to compriseDate, which is meant to give
			// midnight at the end of the day.
			return compriseDate(endDateString,24,0);
		}else if(workTimeArr.length==2&&workTimeArr[1]==0){
			return null;
		}else{
			for(int i = 0 ; i < workTimeArr.length ; i++){
				if((i%2)==0){
					// Both bounds are inclusive, so a time equal to a period's end returns that
					// same end and gives zero minutes left.
					if(workTimeArr[i] <= minute&&minute <= workTimeArr[i+1]){
						return compriseDate(endDateString,workTimeArr[i+1]/60,workTimeArr[i+1]%60);
					}
				}
			}
			return null;
		}
    }
	/**依startDate所处的时间点，返回其后一个时间点对应的时间
     * 若startDate与某时间点相同且其后还有时间点，则返回该后一时间点
     * 否则返回下一工作日的起始工作时间*/
     private Date getNextStartDate(Long timeLineID,Date startDate)throws ParseException,UOSException{
		String startDateString = CalendarUtil.getInstance().getDateTime(startDate);
    	String hourStr = startDateString.substring(11,13);
    	String minStr = startDateString.substring(14,16);
    	int minute = Integer.parseInt(hourStr)*60+Integer.parseInt(minStr);
    	
		int[] workTimeArr = getWorkTimeArr(timeLineID,startDate);
		if(workTimeArr.length==2&&workTimeArr[1]==24*60){
			return getNextStartFromHoliday(timeLineID,startDate);
		}else if(workTimeArr.length==2&&workTimeArr[1]==0){
			return getNextStartFromHoliday(timeLineID,startDate);
		}else{
			for(int i = 0 ; i < workTimeArr.length ; i++){
				// Every index is checked here, so an end time that equals the next value yields
				// the next period's start.
				if((i%1)==0){
					if(minute == workTimeArr[i]&&(i+1)<workTimeArr.length){
						return compriseDate(startDateString,workTimeArr[i+1]/60,workTimeArr[i+1]%60);
					}
				}
			}
			return getNextStartFromHoliday(timeLineID,startDate);
		}
    }    
    
	/**以startTime为起点，依以工作日的情况往下查找，直至找到第一个非节假日，
	 * 然后将该日的最小时间段的时间点得到，即为下一次空闲的起始工作时间
	 * @param timeLineID 时间线ID
	 * @param startTime  起始时间
	 * @return           下一次的起始工作时间
	 * @throws ParseException
	 * @throws UOSException
	 */
	public Date getNextStartFromHoliday(Long timeLineID,Date startTime)throws ParseException,UOSException{
		
		HolidayRuleClient wRuleClient = new HolidayRuleClient();
    	
		String startTimeString = CalendarUtil.getInstance().getDateTime(startTime);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nextDateString = null;
		Date nextDate = null;
		String stateString = null;
		boolean isMatch = true;
		// Moves forward from the day after startTime, skipping only full holidays, so a half day
		// can be returned.
		while(isMatch == true){
			nextDateString = CalendarUtil.getInstance().getPreDateTime(startTimeString,CalendarUtil.DAY,1);
			nextDate = format.parse(nextDateString);
			stateString = wRuleClient.getWorkTimeType(timeLineID,nextDate);
			if(stateString.equals(HolidayRuleClient.DATE_STATE_HOLIDAY)){
				isMatch = true;
			}else{
				isMatch = false;
			}			
			startTimeString = nextDateString;
		}
		int[] workTimeArr = getWorkTimeArr(timeLineID,nextDate);
		// The first start time of that day, keeping the seconds of the day string.
		return compriseDate(nextDateString,workTimeArr[0]/60,workTimeArr[0]%60);
		
	}
	/**以timeString的日期和秒，配上给定的小时和分钟组成新的时间
	 * @param timeString 时间字符串 yyyy-MM-dd HH:mm:ss
	 * @param hour       小时
	 * @param minute     分钟
	 * @return           组成的时间
	 * @throws ParseException
	 */
	public Date compriseDate(String timeString,int hour,int minute)throws ParseException{
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	int year = Integer.parseInt(timeString.substring(0,4));
    	int month = Integer.parseInt(timeString.substring(5,7));
    	int day = Integer.parseInt(timeString.substring(8,10));
    	// Seconds are copied from timeString, so a result keeps the seconds of its source.
    	int second = Integer.parseInt(timeString.substring(17,19));
    	return format.parse(CalendarUtil.getInstance().getDateTime(year,month,day,hour,minute,second));
	}	
    
	/**
	 * 对 HH:MM-HH:MM 中的HH:MM转换为当天的分钟数，如09:00-18:00返回int[9*60,18*60]
	 * @param timeLineID 时间线
	 * @param date       日期
	 * @return           各时间段起止时间的分钟数
	 * @throws ParseException
	 * @throws UOSException
	 */
	public int[] getWorkTimeArr(Long timeLineID,Date date)throws ParseException,UOSException{
		HolidayRuleClient wRuleClient = new HolidayRuleClient();
		String timeString = wRuleClient.getWorkTime(timeLineID,date);		
		// The expected format is periods separated by spaces, each in the form HH:MM-HH:MM. For
		// example "09:00-12:00 13:00-18:00" gives [540,720,780,1080].
		String[] workTimeStr = StringUtils.split(timeString,BLANK_BAR);
		int[] workTimeArr = new int[workTimeStr.length*2];
		int k = 0;
		String[] tmpStr = null;
		for(int i = 0;i < workTimeStr.length ; i++){
			tmpStr = StringUtils.split(workTimeStr[i],HOUR_BAR);
			String[] hourStrs = StringUtils.split(tmpStr[0],MINUTE_BAR);
			int minute = Integer.parseInt(hourStrs[0])*60+Integer.parseInt(hourStrs[1]);			
			workTimeArr[k++] = minute;
			hourStrs = StringUtils.split(tmpStr[1],MINUTE_BAR);
			minute = Integer.parseInt(hourStrs[0])*60+Integer.parseInt(hourStrs[1]);
			workTimeArr[k++] = minute;
		}
		return workTimeArr;
	}
	
    
	/**返回startTime之后第一个既非节假日也非半天假日的日期的工作时间总长度（分钟）*/
	public int getNextTimeLengthFromHoliday(Long timeLineID,Date startTime)throws ParseException,UOSException{
		
		HolidayRuleClient wRuleClient = new HolidayRuleClient();
		
		String startTimeString = CalendarUtil.getInstance().getDateTime(startTime);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nextDateString = null;
		Date nextDate = null;
		String stateString = null;
		boolean isMatch = true;
		while(isMatch == true){
			nextDateString = CalendarUtil.getInstance().getPreDateTime(startTimeString,CalendarUtil.DAY,1);
			nextDate = format.parse(nextDateString);
			stateString = wRuleClient.getWorkTimeType(timeLineID,nextDate);
			// Unlike getNextStartFromHoliday, half days are skipped here too.
			if(stateString.equals(HolidayRuleClient.DATE_STATE_HOLIDAY)||stateString.equals(HolidayRuleClient.DATE_STATE_HALF)){
				isMatch = true;
			}else{
				isMatch = false;
			}			
			startTimeString = nextDateString;
		}
		int[] workTimeArr = getWorkTimeArr(timeLineID,nextDate);
		int timeLength = 0;
		for(int i = 0 ; i < workTimeArr.length ; i++){
			if((i%2)==0){
				timeLength += (workTimeArr[i+1] - workTimeArr[i]);
			}					
		}
		return timeLength;		
	}	
      
	
	
}
