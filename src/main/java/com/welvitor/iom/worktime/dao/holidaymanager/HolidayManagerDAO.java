/*
 * Declares the data-access operations for holiday records carried as HolidayDto: add, update,
 * delete and look up by ID, list by a date ID or a start time, and test for duplicate names or
 * times already recorded on a time line. HolidayManagerDAOFactory returns implementations of it.
 */
package com.welvitor.iom.worktime.dao.holidaymanager;

import com.zterc.uos.exception.RequiredException;
import com.welvitor.iom.worktime.dto.HolidayDto;

import java.sql.SQLException;
import java.util.Date;

public interface HolidayManagerDAO {
	
	/**增加DTO*/
    public HolidayDto addHoliday(HolidayDto itemDto) throws SQLException, RequiredException ;
    
    /**更新DTO*/
    public HolidayDto updateHoliday(HolidayDto itemDto) throws SQLException, RequiredException ; 
    
    /**按ID删除*/
    public void deleteHoliday(Long id) throws SQLException ;  
    
    /**按ID查询*/
    public HolidayDto findByKey(Long id) throws SQLException ; 
    
    /**查询方法*/
    public HolidayDto[] findHolidayDtoes(Long dateID) throws SQLException ; 
    
    /**判断名称是否已存在*/
    public boolean isExistHolidayName(String name,Long dateID) throws SQLException ; 
    
    /**判断时间点已被记录*/
    public boolean isTimeExist(Date time,Long timeLineID) throws SQLException;
    
    /**判断时间段是否包含在里面*/
    public boolean isTimeInclude(Date sTime,Date eTime,Long timeLineID)throws SQLException;
    
    /**按时间查询*/
    public HolidayDto[] findHolidays(Date sTime)throws SQLException;
}
