/*
 * Works out, for an organization and a day, which working hours apply, returned as a time-range
 * string: "00:00-00:00" means no work and "00:00-24:00" means full work. For a date it loads the
 * holiday systems and that date's holidays, then walks up the organization's parent chain to the
 * nearest one that owns matching entries. It then combines three judgments in order: dated
 * holiday-system ranges, then month-day ranges, then weekday ranges. getWorkTime falls back to the
 * single active work-time rule, found by the same chain walk, when the holidays allow full work;
 * getHoldiays and getWorkTimeType use the holiday result alone. Instances have no fields, and each
 * call reloads its data.
 */
package com.welvitor.iom.worktime.client;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.CommonError;
import com.zterc.uos.oaas.service.orgmanager.OrganizationManager;
import com.zterc.uos.oaas.vo.Organization;
import com.welvitor.iom.worktime.CalendarUtil;
import com.welvitor.iom.worktime.HolidayManager;
import com.welvitor.iom.worktime.WorkTimeException;
import com.welvitor.iom.worktime.WorkTimeManager;
import com.welvitor.iom.worktime.dto.HolidayDto;
import com.welvitor.iom.worktime.dto.HolidaySystemDto;
import com.welvitor.iom.worktime.dto.WorkTimeDto;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class HolidayRuleClient {

    /**
     * Results are compared with these constants by equals, so any other string is treated as a
     * partial working-time range, such as "8:00-10:00" taken from a day rule.
     */
    public static String NO_WORKING_TIME = "00:00-00:00";
    public static String FULL_WORKING_TIME = "00:00-24:00";
    /**
     * Returned only by judgeByDay, when no holiday system covers the date. It tells
     * getWorkTimeFromHoliday to move on to the day and week rules.
     */
    public static String NOT_SURE = "not sure";
    public static String DATE_STATE_NORMAL = "normal";
    public static String DATE_STATE_HOLIDAY = "holiday";
    public static String DATE_STATE_HALF = "half";

    public HolidayRuleClient() {

    }

    /**
     * Returns the days of the month on which the holiday rules do not allow full work, in
     * ascending day order. Holiday data is looked up again for each day, because the holidays
     * loaded depend on the date.
     */
    public Date[] getHoldiays(Long org_id, int year, int month) throws UOSException,
                                                               ParseException {
        if (year < 0 || month < 0 || month > 12) {
            throw new UOSException(new CommonError("common-0000"),
                                   "year or month value is not valid");
        }

        if (org_id == null) {
            throw new UOSException(new CommonError("common-0000"), "OrgId is null");
        }

        Collection holidays = new ArrayList();
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        // CalendarUtil decides how many days the month has; the loop then builds each date from
        // year, month and day number 1..days.
        int days = CalendarUtil.getInstance().getRealDays(year, month);
        
        for (int i = 1; i <= days; i++) {
            String curr_date_str = CalendarUtil.getInstance().getDateTime(year, month, i);
            String curr_small_str = curr_date_str + " " + "00:00:01";
            Date curr_date = sdf.parse(curr_date_str);
            Collection[] Holidays_current = getProperHolidays(org_id, sdf.parse(curr_small_str));
            
            // A day with no holiday rule anywhere in the parent chain is never listed, even if the
            // work-time rule would give it short hours.
            if(Holidays_current!=null){
                // The two tests exclude each other, so a day is added at most once. Together they
                // list every day whose result is anything but full working time: days off as well
                // as days with partial hours.
                if (getWorkTimeFromHoliday(curr_date, Holidays_current[0], Holidays_current[1])
                    .equals(HolidayRuleClient.NO_WORKING_TIME)) {
                    holidays.add(curr_date);
                }
                
                if(!getWorkTimeFromHoliday(curr_date, Holidays_current[0], Holidays_current[1]).equals(NO_WORKING_TIME)
                    &&!getWorkTimeFromHoliday(curr_date, Holidays_current[0], Holidays_current[1]).equals(FULL_WORKING_TIME)){
                   
                    holidays.add(curr_date);
                }
            }
            
        }

        return (Date[])holidays.toArray(new Date[holidays.size()]);
    }

    /**
     * Holiday results take priority. Only when they allow full work is the organization's own
     * work-time rule consulted. Example: a day with no holiday match gives "00:00-24:00", and the
     * active rule's string is returned instead.
     */
    public String getWorkTime(Long org_id, Date date) throws UOSException, ParseException {
        String workTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        String curr_date_str = CalendarUtil.getInstance().getDate(date);
        String curr_small_str = curr_date_str + " " + "00:00:01";
        Date small_date = sdf.parse(curr_small_str);
        
        Collection[] Holidays_current = getProperHolidays(org_id, small_date);
        
        if(Holidays_current!=null){
            workTime = getWorkTimeFromHoliday(date, Holidays_current[0], Holidays_current[1]);
            
            // A day off or a partial range from the holiday rules is returned as it is, without
            // checking the work-time rule.
            if(workTime.equals(FULL_WORKING_TIME)){
                workTime = getWorkTimeFromRule(org_id, small_date);
            }
        }else{
            // With no holiday rule in the parent chain, the regular work-time rule decides.
            workTime = getWorkTimeFromRule(org_id, small_date);
        }
        
        return workTime;
    }
    
    /**
     * Classifies the day from the holiday rules alone: full work is "normal", no work is
     * "holiday", and any partial range is "half". The work-time rule is never consulted, so a day
     * with short regular hours still counts as normal.
     */
    public String getWorkTimeType(Long org_id, Date date) throws UOSException, ParseException {
    	String workTime=null;
    	String workTimeType=null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd");
        String curr_date_str = CalendarUtil.getInstance().getDate(date);
        String curr_small_str = curr_date_str + " " + "00:00:01";
        Date small_date = sdf.parse(curr_small_str);
        
        Collection[] Holidays_current = getProperHolidays(org_id, small_date);
        
        if(Holidays_current!=null){
        	workTime = getWorkTimeFromHoliday(date, Holidays_current[0], Holidays_current[1]);
            
            if(workTime.equals(FULL_WORKING_TIME)){
                workTimeType=DATE_STATE_NORMAL;
            }else if(workTime.equals(NO_WORKING_TIME)){
            	workTimeType=DATE_STATE_HOLIDAY;
            }else{
            	workTimeType=DATE_STATE_HALF;
            }
        }else{
        	workTimeType=DATE_STATE_NORMAL;
        }
        
        return workTimeType;
    }
    
    /**
     * Returns the holiday rules that govern the date as a pair: index 0 holds the HolidayDto
     * entries and index 1 the HolidaySystemDto entries, both from the nearest organization in the
     * chain that owns any. Returns null when no organization up to the root has any.
     */
    private Collection[] getProperHolidays(Long org_id, Date curr_date) throws WorkTimeException,UOSException{
                
        if (org_id == null) {
            throw new UOSException(new CommonError("common-0000"), "OrgId is null");
        }

        Collection[] Holidays = null;
        
        HolidayManager holidayManager = new HolidayManager();
        HolidaySystemDto[] holidaySystemDto = holidayManager.findHolidaySystems();
        HolidayDto[] holidayDto = holidayManager.findHolidays(curr_date);
          
        // The first step passes false, so all of the organization's own entries count.
        Long processed_id = findOrgIdRyRule(org_id, false, holidaySystemDto, holidayDto);
        if (processed_id != null) {
            boolean sign;
            // When the rules come from an ancestor, sign is true, and the two finders below keep
            // only its entries whose down flag is "1". This matches how findOrgIdRyRule counted
            // them, so the ancestor chosen always yields at least one entry.
            if (org_id.equals(processed_id)) {
                sign = false;
            } else {
                sign = true;
            }

            Holidays = new Collection[2];
            Holidays[0] = findHolidayByOrg(processed_id, sign, holidayDto);
            Holidays[1] = findHolidaySystemByOrg(processed_id, sign, holidaySystemDto);
        } else {
            Holidays = null;
        }      
        return Holidays; 
    }

    /**
     * Filters the holidays to one organization. With dumpFlag set, only entries whose down flag is
     * "1" are kept.
     */
    private Collection findHolidayByOrg(Long org_id, boolean dumpFlag, HolidayDto[] giv_holidayDto)
                                                                                                 throws UOSException {
        Collection Rule_collection = new ArrayList();
        for (int i = 0; i < giv_holidayDto.length; i++) {
            if (dumpFlag) {
                if (giv_holidayDto[i].getOrgId().equals(org_id)
                    && giv_holidayDto[i].getDownFlag().equals("1")) {
                    Rule_collection.add(giv_holidayDto[i]);
                }
            } else {
                if (giv_holidayDto[i].getOrgId().equals(org_id)) {
                    Rule_collection.add(giv_holidayDto[i]);
                }
            }
        }
        return Rule_collection;
    }

    /**
     * Same filter as findHolidayByOrg, applied to holiday systems.
     */
    private Collection findHolidaySystemByOrg(Long org_id, boolean dumpFlag,
                                              HolidaySystemDto[] giv_holidaySystemDto) throws UOSException {
        Collection System_collection = new ArrayList();
        for (int i = 0; i < giv_holidaySystemDto.length; i++) {
            if (dumpFlag) {
                if (giv_holidaySystemDto[i].getOrgId().equals(org_id)
                    && giv_holidaySystemDto[i].getDownFlag().equals("1")) {
                    System_collection.add(giv_holidaySystemDto[i]);
                }
            } else {
                if (giv_holidaySystemDto[i].getOrgId().equals(org_id)) {
                    System_collection.add(giv_holidaySystemDto[i]);
                }
            }
        }
        return System_collection;
    }

    /**
     * Walks up the parent chain until an organization owns at least one holiday system or holiday
     * entry, and returns that organization's id. Example: org 30 has none; its parent 20 has only
     * entries with down flag "0"; 20's parent 10 has one with "1". The walk skips 20, because from
     * the second step on flag is true, and returns 10.
     */
    private Long findOrgIdRyRule(Long org_id, boolean flag, HolidaySystemDto[] holidaySystemDto,
                                 HolidayDto[] holidayDto) throws UOSException {
        // count1 counts holiday-system entries and count2 counts holiday entries. Either one being
        // non-zero stops the walk here.
        int count1 = 0, count2 = 0;

        for (int i = 0; i < holidaySystemDto.length; i++) {
            if (flag) {
                if (holidaySystemDto[i].getOrgId().equals(org_id)
                    && holidaySystemDto[i].getDownFlag().equals("1")) {
                    count1++;
                }
            } else {
                if (holidaySystemDto[i].getOrgId().equals(org_id)) {
                    count1++;
                }
            }
        }

        for (int i = 0; i < holidayDto.length; i++) {
            if (flag) {
                if (holidayDto[i].getOrgId().equals(org_id)
                    && holidayDto[i].getDownFlag().equals("1")) {
                    count2++;
                }
            } else {
                if (holidayDto[i].getOrgId().equals(org_id)) {
                    count2++;
                }
            }
        }

        // A parent id of 0 ends the chain, as does an organization that cannot be found. In both
        // cases null is returned and the caller treats the date as having no holiday rules.
        if (count1 == 0 && count2 == 0) {
            Organization org = null;
            try {
                OrganizationManager orgManager = new OrganizationManager();
                org = orgManager.findByKey(org_id.intValue());
            } catch (UOSException uOSException) {
                throw uOSException;
            }
            if (org != null) {
                if (org.getParentId() != 0) {
                    return findOrgIdRyRule(new Long(org.getParentId()), true, holidaySystemDto,
                                           holidayDto);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        return org_id;
    }

    /**
     * Applies weekly rules, which are holidays with time unit "1". Their text is "b-e", where b
     * and e are single weekday digits at positions 0 and 2. The first rule that covers the day
     * gives "00:00-00:00"; if none covers it, the result is full working time.
     */
    private String judgeByWeekRule(Date date, Collection oneHoliday_collection) throws UOSException {
        if (oneHoliday_collection == null) {
            return FULL_WORKING_TIME;
        }

        int week_day = CalendarUtil.getInstance().getCurWeekDay(date);
        Iterator itr = oneHoliday_collection.iterator();
        while (itr.hasNext()) {
            HolidayDto holidayDto = (HolidayDto)itr.next();
            if (holidayDto.getTimeUnit().equals("1")) {
                String per_holidayRule = holidayDto.getHolidayRule();
                if (per_holidayRule == null) {
                    throw new UOSException(new CommonError("common-0000"), "The holidayRule is null");
                }
                // Only the characters at positions 0 and 2 are read. A two-digit weekday or any
                // text that is not a digit there throws NumberFormatException.
                int begin_value = Integer.parseInt(per_holidayRule.substring(0, 1));
                int end_value = Integer.parseInt(per_holidayRule.substring(2, 3));
                // With b equal to e, the first branch runs. For "3-3", only weekday 3 is off.
                if (begin_value <= end_value) {
                    if (begin_value <= week_day && week_day <= end_value) {
                        return NO_WORKING_TIME;
                    }
                } else {
                    // rule wraps over the week end, so shift the day into the following week
                    int shifted_day = week_day;
                    if ((shifted_day > 7) || (shifted_day < begin_value)) {
                        shifted_day = shifted_day + 7;
                    }
                    // Example with "6-1": day 6 falls in 6..8; day 1 becomes 8, also in range; day
                    // 3 becomes 10 and is outside, so it is a working day.
                    if (begin_value <= shifted_day && shifted_day <= end_value + 7) {
                        return NO_WORKING_TIME;
                    }
                }
            }
        }
        return FULL_WORKING_TIME;
    }

    /**
     * Applies date-range rules, which are holidays with time unit "0". Their text is
     * "MM.dd-MM.dd", optionally followed after position 12 by working hours. Both ends of the
     * range are inclusive, and the first rule that covers the date decides the result.
     */
    private String judgeByDayRule(Date date, Collection Holidays_current) throws ParseException,
                                                                                 UOSException {
        if (Holidays_current == null) {
            return FULL_WORKING_TIME;
        }

        boolean sign_change = false;
        int small_month = 0, small_day = 0, large_month = 0, large_day = 0;
        String rule;

        // The year is taken from the first four characters of CalendarUtil's date string, so the
        // rule ranges are built in the date's own year.
        String cur_date_str = CalendarUtil.getInstance().getDate(date);
        int cur_year = Integer.parseInt(cur_date_str.substring(0, 4));

        Iterator itr = Holidays_current.iterator();
        while (itr.hasNext()) {
            HolidayDto holidayDto = (HolidayDto)itr.next();
            if (holidayDto.getTimeUnit().equals("0")) {
                String per_holidayRule = holidayDto.getHolidayRule();
                if (per_holidayRule == null) {
                    throw new UOSException(new CommonError("common-0000"), "The holidayRule is null");
                }
                // The fixed offsets require two-digit months and days, as in "01.05-01.07".
                // "1.5-1.7" would misparse or throw.
                small_month = Integer.parseInt(per_holidayRule.substring(0, 2));
                small_day = Integer.parseInt(per_holidayRule.substring(3, 5));
                large_month = Integer.parseInt(per_holidayRule.substring(6, 8));
                large_day = Integer.parseInt(per_holidayRule.substring(9, 11));

                // A trimmed length above 12 means hours follow the range. For "10.01-12.07
                // 8:00-10:00", the text from position 12 on, "8:00-10:00", is returned instead of
                // a full day off.
                int rule_len = per_holidayRule.trim().length();
                if (rule_len > 12) {
                    sign_change = true;
                } else {
                    sign_change = false;
                }

                int next_year;
                // An end month before the start month means the range crosses the new year. For
                // "12.25-01.03", the end is taken in the following year, or the start in the
                // previous year for a date before the start.
                if (large_month < small_month) {
                    next_year = cur_year + 1;
                } else {
                    next_year = cur_year;
                }

                String small_date_str = CalendarUtil.getInstance().getDateTime(cur_year,
                                                                               small_month,
                                                                               small_day);
                String large_date_str = CalendarUtil.getInstance().getDateTime(next_year,
                                                                               large_month,
                                                                               large_day);

                SimpleDateFormat full_sdf = new SimpleDateFormat("yyy-MM-dd");
                Date small_date, large_date, cur_date;

                small_date = full_sdf.parse(small_date_str);
                large_date = full_sdf.parse(large_date_str);
                cur_date = full_sdf.parse(cur_date_str);
                // Example: date 2006-01-02 with "12.25-01.03". At first the range is 2006-12-25 to
                // 2007-01-03, and the date is before its start, so the range is moved to
                // 2005-12-25 to 2006-01-03, which contains the date.
                if (large_month < small_month && cur_date.before(small_date)) {
                    small_date = full_sdf.parse(CalendarUtil.getInstance().getDateTime(cur_year - 1,
                                                                                       small_month,
                                                                                       small_day));
                    large_date = full_sdf.parse(CalendarUtil.getInstance().getDateTime(cur_year,
                                                                                       large_month,
                                                                                       large_day));
                }

                // The three tests below make the range inclusive at both ends. Each one returns
                // the same value, either the hours or a full day off.
                if (cur_date.equals(small_date)) {
                    if (sign_change) {
                        rule = per_holidayRule.substring(12, rule_len);
                        return rule;
                    } else {
                        return NO_WORKING_TIME;
                    }
                }

                if (cur_date.equals(large_date)) {
                    if (sign_change) {
                        rule = per_holidayRule.substring(12, rule_len);
                        return rule;
                    } else {
                        return NO_WORKING_TIME;
                    }
                }

                if (cur_date.after(small_date) && cur_date.before(large_date)) {
                    if (sign_change) {
                        rule = per_holidayRule.substring(12, rule_len);
                        return rule;
                    } else {
                        return NO_WORKING_TIME;
                    }
                }
            }
        }
        return FULL_WORKING_TIME;
    }

    /**
     * Applies holiday systems: dated ranges where operation type "1" means a day off and "0" means
     * a working day. The first system whose inclusive range covers the date decides the result. If
     * none covers it, the result is "not sure".
     */
    private String judgeByDay(Date date, Collection holidaySystem_collection)
                                                                             throws ParseException,
                                                                             UOSException {
        if (holidaySystem_collection == null || date == null) {
            return NOT_SURE;
        }

        String cur_date_str = CalendarUtil.getInstance().getDate(date);

        String oper_result = NOT_SURE;
        Iterator itr = holidaySystem_collection.iterator();
        while (itr.hasNext()) {
            HolidaySystemDto holidaySystemDto = (HolidaySystemDto)itr.next();
            // A system with no operation type, begin date or end date stops the whole judgment
            // with an exception, even if another system would have matched.
            if (holidaySystemDto.getOperType() == null) {
                throw new UOSException(new CommonError("common-0000"),
                                       "The operType of holidaySystem is null");
            }
            if (holidaySystemDto.getBeginDate() == null) {
                throw new UOSException(new CommonError("common-0000"),
                                       "The beginDate of holidaySystem is null");
            }
            if (holidaySystemDto.getEndDate() == null) {
                throw new UOSException(new CommonError("common-0000"),
                                       "The endDate of holidaySystem is null");
            }

            if (holidaySystemDto.getOperType().equals("1")) {
                oper_result = NO_WORKING_TIME;
            } else if (holidaySystemDto.getOperType().equals("0")) {
                oper_result = FULL_WORKING_TIME;
            }

            // Both ends are cut down to date strings and parsed back, so only the calendar day is
            // compared and times of day on the stored dates are ignored.
            String small_date_str = CalendarUtil.getInstance().getDate(
                                                                       holidaySystemDto.getBeginDate());
            String large_date_str = CalendarUtil.getInstance().getDate(
                                                                       holidaySystemDto.getEndDate());

            SimpleDateFormat full_sdf = new SimpleDateFormat("yyy-MM-dd");
            Date small_date, large_date, cur_date;

            small_date = full_sdf.parse(small_date_str);
            large_date = full_sdf.parse(large_date_str);
            cur_date = full_sdf.parse(cur_date_str);
            if (cur_date.equals(small_date)) {
                return oper_result;
            }

            if (cur_date.equals(large_date)) {
                return oper_result;
            }

            if (cur_date.after(small_date) && cur_date.before(large_date)) {
                return oper_result;
            }
        }
        return NOT_SURE;
    }

    /**
     * Combines the three judgments. A holiday system that marks a working day wins outright. One
     * that marks a day off still lets a covering date-range rule supply partial hours. When no
     * system covers the date, the date-range rules decide first and the weekly rules only if those
     * allow full work.
     */
    private String getWorkTimeFromHoliday(Date date, Collection oneHoliday_collection,
                                          Collection holidaySystem_collection)
                                                                              throws ParseException,
                                                                              UOSException {
        String result = judgeByDay(date, holidaySystem_collection);
        if (result.equals(FULL_WORKING_TIME)) {
            return FULL_WORKING_TIME;
        } else if (result.equals(NO_WORKING_TIME)) {
            // Any result other than a partial range means a full day off here, because
            // judgeByDayRule returns full working time whenever no range covers the date.
            result = judgeByDayRule(date, oneHoliday_collection);
            if (result.equals(FULL_WORKING_TIME) || result.equals(NO_WORKING_TIME)) {
                return NO_WORKING_TIME;
            }
            return result;
        } else {
            // Example: no system covers the date, no date range covers it, and a weekly rule "6-1"
            // covers its weekday. The day rule gives full time, so the week rule decides:
            // "00:00-00:00".
            result = judgeByDayRule(date, oneHoliday_collection);
            if (result.equals(FULL_WORKING_TIME)) {
                result = judgeByWeekRule(date, oneHoliday_collection);
                return result;
            } else {
                return result;
            }
        }
    }

    /**
     * Finds the one work-time rule active on the date for the nearest organization in the parent
     * chain that owns one, and returns its rule string. If there is none anywhere in the chain,
     * full working time is returned.
     */
    private String getWorkTimeFromRule(Long org_id, Date curr_date) throws UOSException,
                                                                           ParseException {
        if (org_id == null) {
            throw new UOSException(new CommonError("common-0000"), "OrgId is null");
        }

        WorkTimeManager workTimeManager = new WorkTimeManager();
        WorkTimeDto[] workTimeDto = workTimeManager.findActiveWorkTimes(curr_date);

        // This is the WorkTimeDto overload of the chain walk. It picks the organization by the
        // same own-or-inherited down-flag rule used for holidays.
        Long processed_id = findOrgIdRyRule(org_id, false, workTimeDto);
        if (processed_id != null) {
            boolean sign;
            if (org_id.equals(processed_id)) {
                sign = false;
            } else {
                sign = true;
            }

            Collection workTime_collection = findWorkTime(processed_id, sign, workTimeDto);
            // Overlapping active rules for one organization are refused rather than resolved, so
            // callers get an exception instead of an arbitrary choice.
            if (workTime_collection.size() > 1) {
                throw new UOSException(new CommonError("common-0000"),
                                       "workTimeRule is more than one");
            } else if (workTime_collection.size() == 0) {
                return FULL_WORKING_TIME;
            } else {
                Iterator itr = workTime_collection.iterator();
                WorkTimeDto dto = (WorkTimeDto)itr.next();
                String workTime = dto.getWorkTimeRule();
                return workTime;
            }
        } else {
            return FULL_WORKING_TIME;
        }
    }

    /**
     * Same own-or-inherited filter as findHolidayByOrg, applied to work-time rules.
     */
    private Collection findWorkTime(Long org_id, boolean dumpFlag, WorkTimeDto[] giv_workTimeDto)
                                                                                                 throws UOSException {
        Collection Rule_collection = new ArrayList();
        for (int i = 0; i < giv_workTimeDto.length; i++) {
            if (dumpFlag) {
                if (giv_workTimeDto[i].getOrgId().equals(org_id)
                    && giv_workTimeDto[i].getDownFlag().equals("1")) {
                    Rule_collection.add(giv_workTimeDto[i]);
                }
            } else {
                if (giv_workTimeDto[i].getOrgId().equals(org_id)) {
                    Rule_collection.add(giv_workTimeDto[i]);
                }
            }
        }
        return Rule_collection;
    }

    /**
     * The walk is the same as in the holiday overload, but only work-time rules are counted.
     * Parent id 0 or an unknown organization ends it with null.
     */
    private Long findOrgIdRyRule(Long org_id, boolean flag, WorkTimeDto[] giv_workTimeDto)
                                                                                          throws UOSException {
        int count1 = 0;

        for (int i = 0; i < giv_workTimeDto.length; i++) {
            if (flag) {
                if (giv_workTimeDto[i].getOrgId().equals(org_id)
                    && giv_workTimeDto[i].getDownFlag().equals("1")) {
                    count1++;
                }
            } else {
                if (giv_workTimeDto[i].getOrgId().equals(org_id)) {
                    count1++;
                }
            }
        }

        if (count1 == 0) {
            Organization org = null;
            try {
                OrganizationManager orgManager = new OrganizationManager();
                org = orgManager.findByKey(org_id.intValue());
            } catch (UOSException uOSException) {
                throw uOSException;
            }
            if (org != null) {
                if (org.getParentId() != 0) {
                    return findOrgIdRyRule(new Long(org.getParentId()), true, giv_workTimeDto);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return org_id;
    }

    /**
     * The sample objects show the text formats the judging methods parse: a weekly "6-1" rule with
     * time unit "1", a date range "10.01-12.07 8:00-10:00" with hours, and holiday systems with
     * operation types "1" and "0". A ParseException is caught and ignored.
     */
    public static void main(String[] args) throws UOSException {
        HolidayRuleClient holidayRuleClient = new HolidayRuleClient();
        try {
            SimpleDateFormat full_sdf = new SimpleDateFormat("yyy-MM-dd");
            // SimpleDateFormat is lenient by default, so "2005-2-31" parses and rolls over into
            // March instead of failing.
            Date small_date = full_sdf.parse("2005-2-31");
            Date large_date = full_sdf.parse("2005-3-1");

            CalendarUtil.getInstance().calculateDayInteval(small_date, large_date);

            SimpleDateFormat holidaySystem_sdf = new SimpleDateFormat("yyy-MM-dd");
            Date big1 = holidaySystem_sdf.parse("2005-10-4");
            Date small1 = holidaySystem_sdf.parse("2005-10-5");

            HolidaySystemDto h1 = new HolidaySystemDto();
            h1.setOperType("1");
            h1.setBeginDate(small_date);
            h1.setEndDate(large_date);

            HolidaySystemDto h2 = new HolidaySystemDto();
            h2.setOperType("0");
            h2.setBeginDate(big1);
            h2.setEndDate(small1);

            SimpleDateFormat date_sdf = new SimpleDateFormat("yyy-MM-dd");
            Date target_date = date_sdf.parse("2005-12-9");

            Collection isOrgInHoliday_collection = new ArrayList();
            isOrgInHoliday_collection.add(h1);
            isOrgInHoliday_collection.add(h2);

            HolidayDto day1 = new HolidayDto();
            day1.setTimeUnit("1");
            day1.setHolidayRule("6-1");

            HolidayDto day2 = new HolidayDto();
            day2.setTimeUnit("0");
            day2.setHolidayRule("10.01-12.07 8:00-10:00");

            Collection oneHoliday_collection = new ArrayList();
            oneHoliday_collection.add(day1);
            oneHoliday_collection.add(day2);
        } catch (ParseException pe) {
        }
    }
}
