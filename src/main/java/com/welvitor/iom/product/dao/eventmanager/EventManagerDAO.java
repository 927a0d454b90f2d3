/*
 * Contract for writing event rows, event catalog rows and the with-product and without-product
 * event links, and for checking whether service tables still point at an event.
 * EventManagerDAOFactory returns an implementation chosen by database type.
 */
package com.welvitor.iom.product.dao.eventmanager;

import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.product.dto.EventCatalogDto;
import com.welvitor.iom.product.dto.EventDto;

import java.sql.SQLException;

public interface EventManagerDAO 
{
    void insertEvent(EventDto eventDto)
			throws SQLException;
    
    void modifyEvent(EventDto eventDto)
			throws SQLException; 
	
	void insertWithProd(long eventId)
			throws SQLException, RequiredException, TooLongException;
	
	void insertWithoutProd(long eventId)
			throws SQLException, RequiredException, TooLongException;
	
	void insertEventCatalog(EventCatalogDto icd)
            throws SQLException; 
	
	boolean isRefForServWithOutProd(Long id)
			throws SQLException;
	
	boolean isRefForServWithProd(Long id)
			throws SQLException;
	
}
