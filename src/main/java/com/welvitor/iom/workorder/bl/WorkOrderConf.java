/*
 * Manages per-staff work order settings, order preprocessing settings and order audit settings,
 * plus UosRetCfg records. Each set method replaces a staff member's rows by deleting them and then
 * inserting the given array. Each query method loads the rows and fills in their display text from
 * I18N resources. Those methods rethrow SQLException as SystemException, while the UosRetCfg
 * methods pass calls straight to their DAO and let SQLException through.
 */
package com.welvitor.iom.workorder.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.i18nproduct.I18NResource;
import com.welvitor.iom.workorder.dao.uosretcfg.UosRetCfgDAOFactory;
import com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAO;
import com.welvitor.iom.workorder.dao.workorderconf.WorkOrderConfDAOFactory;
import com.welvitor.iom.workorder.dto.UosRetCfgDto;
import com.welvitor.iom.workorder.dto.WorkOrderConfDto;

import java.sql.SQLException;

public class WorkOrderConf {
  /**
   * 工单个人定制
   * @param workOrderConfDtos 工单定制Dto数组
   * @exception UOSException 业务异常
   */
  public void setWorkOrderConf(WorkOrderConfDto[] workOrderConfDtos)throws UOSException {
    // An empty array returns at once and leaves stored settings untouched; a null array fails at
    // the length check.
    if(workOrderConfDtos.length ==0)return;
    try{
      WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
      // The staff id comes from the first element only, so the array is expected to hold one staff
      // member's rows. Deleting before inserting keeps old rows from sitting alongside the new
      // ones.
      workOrderConfDAO.deleteWorkOrderConf(workOrderConfDtos[0].getStaffId());
      workOrderConfDAO.insertWorkOrderConf(workOrderConfDtos);
    } catch (SQLException ex) {
      throw new SystemException(ex);
    }
  }

  /**
   * 工单个人定制查询
   * @param staffId 员工标识
   * @param locale 区域标识
   * @return workOrderConfDtos 工单定制Dto数组
   * @exception UOSException 业务异常
   */
  public WorkOrderConfDto[] queryWorkOrderConf(Long staffId,String locale)throws UOSException {
    try{
      WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
      String prefix = "workorder.";
      // A null locale falls back to zh_cn; any other locale value goes to I18NResource as given.
      if(locale ==null)
        locale = "zh_cn";//默认中文
      WorkOrderConfDto[] workOrderConfDtos = workOrderConfDAO.queryWorkOrderConf(staffId);
      for(int i =0 ;i<workOrderConfDtos.length;i++){
        // The key is the prefix plus the property name; for example, property title looks up
        // workorder.title in the chosen locale.
        workOrderConfDtos[i].setDisplayText(I18NResource.getResource(prefix + workOrderConfDtos[i].getPropertyName(),locale));
      }
      return workOrderConfDtos;
    } catch (SQLException ex) {
      throw new SystemException(ex);
    }
  }
  /**
   * 工单预处理个人定制
   * @param workOrderConfDtos 工单预处理定制Dto数组
   * @exception UOSException 业务异常
   */
  public void setOrderConf(WorkOrderConfDto[] workOrderConfDtos)throws UOSException {
    if(workOrderConfDtos.length ==0)return;
    try{
      WorkOrderConfDAO orderConfDAO = WorkOrderConfDAOFactory.getDAO();
      orderConfDAO.deleteOrderConf(workOrderConfDtos[0].getStaffId());
      orderConfDAO.insertOrderConf(workOrderConfDtos);
    } catch (SQLException ex) {
      throw new SystemException(ex);
    }
  }

  /**
   * 工单预处理个人定制查询
   * @param staffId 员工标识
   * @param locale 区域标识
   * @return workOrderConfDtos 工单预处理定制Dto数组
   * @exception UOSException 业务异常
   */
  public WorkOrderConfDto[] queryOrderConf(Long staffId,String locale)throws UOSException {
    try{
      WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
      // The order. prefix is shared with queryOrderAuditConf, so both look up the same resource
      // keys for the same property names.
      String prefix = "order.";
      if(locale ==null)
        locale = "zh_cn";//默认中文
      WorkOrderConfDto[] workOrderConfDtos = workOrderConfDAO.queryOrderConf(staffId);
      for(int i =0 ;i<workOrderConfDtos.length;i++){
        workOrderConfDtos[i].setDisplayText(I18NResource.getResource(prefix + workOrderConfDtos[i].getPropertyName(),locale));
      }
      return workOrderConfDtos;
    } catch (SQLException ex) {
      throw new SystemException(ex);
    }
  }
  
  public WorkOrderConfDto[] queryOrderAuditConf(Long staffId,String locale)throws UOSException{
	   try{
		      WorkOrderConfDAO workOrderConfDAO = WorkOrderConfDAOFactory.getDAO();
		      String prefix = "order.";
		      if(locale ==null)
		        locale = "zh_cn";//默认中文
		      // Audit settings come from their own DAO query but use the order. prefix and the
		      // same locale default.
		      WorkOrderConfDto[] workOrderConfDtos = workOrderConfDAO.queryOrderAuditConf(staffId);
		      for(int i =0 ;i<workOrderConfDtos.length;i++){
		        workOrderConfDtos[i].setDisplayText(I18NResource.getResource(prefix + workOrderConfDtos[i].getPropertyName(),locale));
		      }
		      return workOrderConfDtos;
		    } catch (SQLException ex) {
		      throw new SystemException(ex);
		    }
  }
  
  public UosRetCfgDto insertUosRetCfgDto(UosRetCfgDto uosRetCfgDto)throws SQLException,UOSException{
	    // Returns the DTO the DAO gives back, and does not wrap SQLException.
	    return UosRetCfgDAOFactory.getDAO().insertUosRetCfgDto(uosRetCfgDto);
  }
  
  public void updateUosRetCfgDto(UosRetCfgDto uosRetCfgDto)throws SQLException,UOSException{
	    UosRetCfgDAOFactory.getDAO().updateUosRetCfgDto(uosRetCfgDto);
  }
  
  public void deleteUosRetCfgDto(long id)throws SQLException{
	  UosRetCfgDAOFactory.getDAO().deleteUosRetCfgDto(id);
  }
  
  /**
   * Returns the DAO's array for the given reason id unchanged.
   */
  public UosRetCfgDto[] selectUosRetCfgDtoByReasonId(long id)throws SQLException{
	  return UosRetCfgDAOFactory.getDAO().selectUosRetCfgDtoByReasonId(id);
	
  }
  
  /**
   * 工单审核个人定制
   * @param workOrderConfDtos 工单审核定制Dto数组
   * @exception UOSException 业务异常
   */
  public void setOrderAuditConf(WorkOrderConfDto[] workOrderConfDtos)throws UOSException {
    if(workOrderConfDtos.length ==0)return;
    try{
      WorkOrderConfDAO orderConfDAO = WorkOrderConfDAOFactory.getDAO();
      // Follows the same replace pattern as setWorkOrderConf, applied to audit settings for the
      // first element's staff id.
      orderConfDAO.deleteOrderAuditConf(workOrderConfDtos[0].getStaffId());
      orderConfDAO.insertOrderAuditConf(workOrderConfDtos);
    } catch (SQLException ex) {
      throw new SystemException(ex);
    }
  }
}
