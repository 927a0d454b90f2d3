/*
 * Defines the query operations over the command queue, error records, specialties and lost orders,
 * returning counts, DTO arrays or page DTOs. Callers get an implementation from
 * UosQueryDAOFactory, which picks the class by database type. JDBC failures surface as
 * SQLException.
 */
package com.welvitor.iom.uos.dao.uosquery;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;
import com.welvitor.iom.uos.dto.SpecialtyDto;

import java.sql.SQLException;
import java.util.Date;

public abstract interface UosQueryDAO
{
  public abstract int queryTotalRecord(Date inQueueDate) throws SQLException;
 
  public abstract int queryErrorRecord(Date inQueueDate) throws SQLException;

  /**
   * In the SQL Server implementation, topCount caps the rows returned. A joinMode of 0 also keeps
   * queue entries that have no error, while any other value keeps only entries that have one. Only
   * entries queued after inQueueDate are returned.
   */
  public abstract CommandQueueDto[] queryCommandQueueDtos(int topCount, int joinMode, Date inQueueDate)
    throws SQLException;

  public abstract ErrorPageDto queryErrorByCond(QryConditionDto qrycondtion, int pageIndex, int pageSize) 
    throws RequiredException, SystemException, SQLException;

  public abstract ErrorPageDto queryErrorByCond4SF(QryConditionDto qrycondtion, int pageIndex, int pageSize) 
    throws RequiredException, SystemException, SQLException;

  public abstract ErrorPageDto queryNewErrorDtos(QryConditionDto qrycondtion, int pageIndex, int pageSize) 
    throws RequiredException, SystemException, SQLException;

  public abstract SpecialtyDto[] getSpecialty() throws SQLException;

  public abstract SpecialtyDto getSpecialtyById(Long id) throws SQLException;

  public abstract CommandQueuePageDto queryLostOrders(QryConditionDto queryDto, int pageIndex, int pageSize)
    throws UOSException, SQLException;
  
  public ErrorDto queryErrorDtoByOrderId(Long orderId) throws SQLException;
}
