/*
 * Exception-monitoring business logic that turns each request into one call on a DAO from
 * ExceMonitDAOFactory.getDAO(), which builds a new DAO instance on every call, so no state is
 * shared between methods. Methods that catch SQLException rethrow it as a SystemException whose
 * message carries the exception text. viewDetail instead lets SQLException propagate, and converts
 * the paged tabular detail into an XML string stored on the returned MonitorDto.
 */
package com.welvitor.iom.monitor.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDocException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.monitor.dao.exceptionmonit.ExceMonitDAO;
import com.welvitor.iom.monitor.dao.exceptionmonit.ExceMonitDAOFactory;
import com.welvitor.iom.monitor.dto.MonitEvtCfgDto;
import com.welvitor.iom.monitor.dto.MonitEvtInstDto;
import com.welvitor.iom.monitor.dto.MonitorDto;

import java.sql.SQLException;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * 异常监控业务逻辑类
 *
 */
public class ExceMonit {
	/**
	 * 查询未确认事件
	 * @return MonitEvtInstDto[]
	 * @throws UOSException
	 */
	public MonitEvtInstDto[] findNotConfirmEvtInst() throws UOSException {
		ExceMonitDAO exceMonitDAO = null;
		// Every call gets a newly created DAO; a DAOSysException from the factory propagates
		// unchanged.
		exceMonitDAO = ExceMonitDAOFactory.getDAO();

		MonitEvtInstDto[] monitEvtInstDtos = null;
		try {
			monitEvtInstDtos = exceMonitDAO.findNotConfirmEvtInst();
		} catch (SQLException e) {
			// The SQLException is folded into the message string rather than kept as a cause.
			throw new SystemException("执行findNotConfirmEvtInst方法异常："+e);
		}finally{
			exceMonitDAO = null;
		}
		return monitEvtInstDtos;
	}

	/**
	 * 确认事件
	 * @param instId
	 * @param confirmer
	 * @throws UOSException
	 */
	public void confirmEvtInst(Long instId,String confirmer) throws UOSException {
		ExceMonitDAO exceMonitDAO = null;
		exceMonitDAO = ExceMonitDAOFactory.getDAO();
		try {
			exceMonitDAO.confirmEvtInst(instId, confirmer);
		} catch (SQLException e) {
			throw new SystemException("执行confirmEvtInst方法异常："+e);
		}finally{
			exceMonitDAO = null;
		}
	}

	/**
	 * 查看事件详细信息
	 * @param instId 实例ID
	 * @param p_currpage 当前页
	 * @param p_rowsperpage 每页记录数
	 * @return MonitorDto 明细数据以XML形式存放在xml属性中
	 * @throws SystemException
	 * @throws RequiredException
	 * @throws SQLException
	 * @throws XMLDocException
	 * @throws UOSException
	 */
	public MonitorDto viewDetail(long instId, int p_currpage, int p_rowsperpage)
	throws SystemException, RequiredException, SQLException, XMLDocException, UOSException{
		ExceMonitDAO exceMonitDAO = null;
		exceMonitDAO = ExceMonitDAOFactory.getDAO();
		// SQLException, RequiredException and SystemException from the DAO are not caught here and
		// reach the caller as declared.
		MonitorDto doto=exceMonitDAO.getEvtDetailByinstId(instId, p_currpage, p_rowsperpage);
		exceMonitDAO = null;

		Document doc = XMLDom4jUtils.createDocument();
		// The root "items" element is always created, so an empty or missing data set still yields
		// a document with an empty items element.
		Element element = doc.addElement(new QName("items"));
		if(doto!=null && doto.getDataSet().length>0){
			// Each data-set row becomes one item element, and each remaining column becomes an
			// attribute on it.
			for(int i = 0; i < doto.getDataSet().length; i++) {
				Element itemsElement = XMLDom4jUtils.appendChild(element, "item");
				for(int r=0; r<doto.getColumnList().length; r++) {
					// Null column names and the ROWNUM_ column are skipped; the ROWNUM_ check
					// trims the name and ignores case, so " rownum_ " is skipped too.
					if(doto.getColumnList()[r]!=null && !doto.getColumnList()[r].toString().trim().equalsIgnoreCase("ROWNUM_")) {
						// A null cell value is written as an empty attribute; a row whose NAME
						// column is null yields NAME="".
						itemsElement.addAttribute(doto.getColumnList()[r].toString(),doto.getString(i,doto.getColumnList()[r])==null?"":doto.getString(i,doto.getColumnList()[r]));
					}
				}
			}
		}
		if(doto!=null) {
			// Once the XML is built, the raw rows are cleared, so the caller reads the detail only
			// from the xml property.
			doto.setDataSet((String[][])null);
			doto.setXml(doc.asXML());
			// A null column list is replaced with an empty array so the caller can iterate it
			// without a null check.
			if(doto.getColumnList()==null) doto.setColumnList(new String[]{});
		}

		// Returns null when the DAO found nothing, with no XML set.
		return doto;
	}

	/**
	 * 新增事件配置
	 * @param monitevtCfgVO
	 */
	public MonitEvtCfgDto addPbMonitevtCfg(MonitEvtCfgDto monitevtCfgVO) throws SystemException{
		MonitEvtCfgDto monitevtCfgDto=null;
		ExceMonitDAO exceMonitdAO = ExceMonitDAOFactory.getDAO();
		try {
			// Returns the DTO produced by the DAO insert instead of the one passed in.
			monitevtCfgDto=exceMonitdAO.insertMonitEvtCfgDtoById(monitevtCfgVO);
		} catch (SQLException e) {
			throw new SystemException("执行addPbMonitevtCfg方法异常："+e);
		}
		return monitevtCfgDto;
	}

	/**
	 * 更新PB_MONITEVT_CFG的一个对象
	 * @param monitevtCfgVO
	 */
	public void updatePbMonitevtCfg(MonitEvtCfgDto monitevtCfgVO)throws SystemException{
		ExceMonitDAO exceMonitdAO = ExceMonitDAOFactory.getDAO();
		try{
			// The DTO returned by the DAO update is discarded.
			exceMonitdAO.updateMonitEvtCfgDtoById(monitevtCfgVO);
		}catch(SQLException e){
			throw new SystemException("执行updatePbMonitevtCfg方法异常："+e);
		}
	}

	/**
	 * 删除PB_MONITEVT_CFG的一个对象
	 */
	public void deletePbMonitevtCfg(long evtCfgId)throws SystemException{
		ExceMonitDAO exceMonitdAO = ExceMonitDAOFactory.getDAO();
		try{
			exceMonitdAO.deleteMonitEvtCfgDtoById(evtCfgId);
		}catch(SQLException e){
			throw new SystemException("执行updatePbMonitevtCfg方法异常："+e);
		}
	}

	/**
	 * 查询PB_MONITEVT_CFG表
	 * @return MonitEvtCfgDto[]
	 * @throws SystemException
	 */
	public MonitEvtCfgDto[] selectMonitEvtCfgDtos()throws SystemException{
		ExceMonitDAO exceMonitdAO = ExceMonitDAOFactory.getDAO();
		MonitEvtCfgDto[] dto=null;
		try{
			dto=exceMonitdAO.selectMonitEvtCfgDtos();
		}catch(SQLException e){
			throw new SystemException("执行updatePbMonitevtCfg方法异常："+e);
		}
		return dto;
	}


}
