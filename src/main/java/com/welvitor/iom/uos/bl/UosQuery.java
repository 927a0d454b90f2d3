/*
 * Business-layer queries and repairs over the workflow engine's command queue and error records.
 * Each read method gets a DAO from UosQueryDAOFactory and makes one DAO call. Any SQLException it
 * raises is logged and turned into a UosQueryException carrying a UosQueryError code. The repair
 * methods (resolve, delete, resolve-lost) first connect a new UOSFlowClient with the caller's
 * LoginDto credentials. The constructor fixes workflowType once per instance, and queryErrorByCond
 * uses it to pick between two DAO queries.
 */
package com.welvitor.iom.uos.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.model.ParameterDTO;
import com.zterc.uos.workflow.client.UOSFlowClient;
import com.zterc.uos.workflow.model.ErrorDto;
import com.zterc.uos.workflow.wfmc.wapi.WMConnectInfo;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderDomain;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.order.dao.ordererror.OrderErrorDAO;
import com.welvitor.iom.order.dao.ordererror.OrderErrorDAOFactory;
import com.welvitor.iom.order.dto.OrderDto;
import com.welvitor.iom.order.dto.OrderErrorDto;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAO;
import com.welvitor.iom.uos.dao.uosquery.UosQueryDAOFactory;
import com.welvitor.iom.uos.dto.CommandQueueDto;
import com.welvitor.iom.uos.dto.CommandQueuePageDto;
import com.welvitor.iom.uos.dto.ErrorPageDto;
import com.welvitor.iom.uos.dto.QryConditionDto;
import com.welvitor.iom.uos.dto.SpecialtyDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * 提供各种查询接口
 *
 * 需要进一步考虑查询检索的优化,和查询的缓冲技术.
 *
 */
public class UosQuery
{
	private static Logger log = org.apache.log4j.Logger.getLogger(UosQuery.class);
	
	/**
	 * Set only in the constructor, where it is trimmed and interned. queryErrorByCond compares it
	 * by reference against "UOS" and "WSADSF".
	 */
	private   String workflowType;// 工作流类型 UOS/WSADSF

	public UosQuery()
	{
		ParameterManager pm = new ParameterManager();
		ParameterDTO parameterDto = null;
		// A lookup failure is swallowed, so the instance still builds and falls back to the
		// default below.
		try {
			parameterDto = pm.findParameter("runtime.workflow_type");
		} catch (UOSException e) {

		}
		if(parameterDto!=null)
			workflowType = parameterDto.getValue();
		// Null, empty or blank values such as "   " all become "UOS". A non-blank value such as "
		// WSADSF " keeps its text and is trimmed after logging.
		if(workflowType==null || workflowType.trim().length()==0)
			workflowType="UOS";	//默认是UOS	
		log.info("工作流类型:"+workflowType);
		workflowType = workflowType.trim().intern(); //驻留后可直接用==与字面量比较
	}
	/**
	 * 获得最新的工单信息列表
	 *
	 * @param pageSize
	 * @return CommandQueueDto[]
	 * @throws UOSException
	 */
	public CommandQueueDto[] queryCommandQueueDtos(int pageNo, int pageSize, Date date)
		throws UOSException
	{
		CommandQueueDto array[] = null;
		Collection<CommandQueueDto> cc = new ArrayList<CommandQueueDto>();
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		try
		{
			array = dao.queryCommandQueueDtos(pageNo, pageSize, date);
			//需要反转为新的排序.
			int len = array.length;
			// Copies the DAO page in reverse order. For len 3, i=0 takes array[2], i=1 takes
			// array[1] and i=2 takes array[0], so [a,b,c] is returned as [c,b,a]; an empty page
			// gives an empty array.
			for(int i = 0;i < len;i++)
			{
				CommandQueueDto cd = array[len -i -1];
				cc.add(cd);
			}

		} catch (SQLException e)
		{
			// The caller sees only COMMAND_QUERY_ERROR; the SQL detail goes to the log alone.
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.COMMAND_QUERY_ERROR);
			throw new UosQueryException(err);
		}

		return cc.toArray(new CommandQueueDto[0]);
	}

	/**
	 * 提供各种条件分页查询工单的功能.
	 *
	 * 例如: workFlowId,specDate
	 *
	 * @param qryCond
	 * @param pageSize
	 * @return
	 * @throws UOSException
	 */
	public ErrorPageDto queryErrorByCond(QryConditionDto qryCond, int pageNo, int pageSize)
		throws UOSException
	{
		ErrorPageDto page = null;
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();

		try
		{
			// Reference comparison matches here because the constructor interned the value. A
			// configured type such as "XYZ" matches neither branch, so no query runs and null is
			// returned.
			if(workflowType == "UOS")
				page = dao.queryErrorByCond(qryCond, pageNo, pageSize);
			else if(workflowType == "WSADSF")
				page = dao.queryErrorByCond4SF(qryCond, pageNo, pageSize);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.ERROR_QUERY_ERROR);
			throw new UosQueryException(err);
		} catch (RequiredException e)
		{
			// A missing required condition is reported with the same ERROR_QUERY_ERROR code as a
			// database failure.
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.ERROR_QUERY_ERROR);
			throw new UosQueryException(err);
		}

		return page;
	}

	/**
	 *
	 * 获得最新的异常列表
	 *
	 * @param qryCond
	 * @return
	 * @throws UOSException
	 */
	public ErrorPageDto queryNewErrorDtos(QryConditionDto qryCond, int pageNo, int pageSize)
		throws UOSException
	{
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		ErrorPageDto page = null;
		try
		{
			// Unlike queryErrorByCond, this calls the same DAO query whatever workflowType holds.
			page = dao.queryNewErrorDtos(qryCond, pageNo, pageSize);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.ERROR_QUERY_ERROR);
			throw new UosQueryException(err);
		} catch (RequiredException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.ERROR_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return page;
	}

	/**
	 * 重新执行一笔工单
	 *
	 * @param errorDto 错误工单
	 * @param loginDto 当前用户
	 */
	public void resovleError(ErrorDto errorDto, LoginDto loginDto , OrderErrorDto dto)
		throws UOSException,SQLException
	{
		try
		{
//			查看定单是否被归档或者取消
			OrderDAO orderDao=OrderDAOFactory.getDAO();
			// The order is found by the error's process instance id. If selectOrder returns null,
			// the cancel check is skipped and resolution goes ahead.
			OrderDto oDto=new OrderDto();
			oDto.setProcessinstanceid(errorDto.getProcessInstanceId());
			oDto=orderDao.selectOrder(oDto);
			if (oDto!=null)
				log.info("重新执行定单:"+oDto.getId()+"/定单当前状态:"+oDto.getOrderState());
			// State "10C" blocks re-execution. The thrown UosQueryException is itself a
			// UOSException, so the catch below logs it and rethrows it unchanged.
			if (oDto!=null&&oDto.getOrderState().equals("10C")){
				UosQueryException ex=new UosQueryException(UosQueryError.ORDER_IS_BE_CANCELED,UosQueryError.ORDER_IS_BE_CANCELED_MSG);
				throw ex;
			}

			// connect must succeed on this client before resovleError is called on it.
			UOSFlowClient flowClient = new UOSFlowClient(true);
			flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			flowClient.resovleError(errorDto);
			// An error record is written only after the engine call returns normally. It carries
			// state 10F, the login's staff id as handler, the current time as finish date, and
			// "success" as the stored title and info.
			dto.setErrorTitle(OrderDomain.ORDER_ERROR_TITLE_FLOW);
			dto.setHandleStaffId(Long.valueOf(loginDto.getStaffId()));
			dto.setOrderErrorState("10F");
			OrderErrorDAO dao2 = OrderErrorDAOFactory.getDAO();
			dto.setFinishDate(new Date());
			dto.setErrorTitle("success");
			dto.setErrorInfo("success");
			// A SQLException from this insert or from selectOrder is not wrapped and reaches the
			// caller as declared.
			dao2.insertOmOrderError(dto);
		} catch (UOSException e)
		{
			log.error(e);
			throw e;
		}
	}

	/**
	 *
	 * 删除一笔工单
	 *
	 * @param errorDto
	 */
	public void deleteError(ErrorDto errorDto, LoginDto loginDto) throws UOSException
	{
		try
		{
			// A new client is built and connected on every call, and nothing is kept between
			// calls.
			UOSFlowClient flowClient = new UOSFlowClient(true);
			flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			flowClient.deleteError(errorDto);
		} catch (UOSException e)
		{
			log.error(e);
			throw e;
		}
	}

	/**
	 * 让丢失的工单重新执行
	 *
	 * @param cmd
	 * @param loginDto
	 */
	public void resovleErrorForLose(com.zterc.uos.workflow.model.CommandQueueDto cmd, LoginDto loginDto) throws UOSException
	{
		try
		{
			UOSFlowClient flowClient = new UOSFlowClient(true);
			flowClient.connect(new WMConnectInfo(loginDto.getStaffId(), loginDto
					.getPassword(), loginDto.getPositionId(), loginDto.getOrgId()));
			// Takes the engine's own CommandQueueDto type, not the local DTO of the same name that
			// queryCommandQueueDtos returns.
			flowClient.resovleErrorForLose(cmd);
		} catch (UOSException e)
		{
			log.error(e);
			throw e;
		}
	}

	/**
	 * 得到工单总数
	 *
	 * @param flowStartDate 起始时间
	 * @return 记录总数
	 */
	public int queryTotalRecord(Date flowStartDate) throws UOSException
	{
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		int recordCount = 0;
		try
		{
			// Failures map to COMMAND_QUERY_ERROR, the same code used by queryErrorRecord and both
			// specialty lookups, so callers cannot tell these failures apart by code.
			recordCount = dao.queryTotalRecord(flowStartDate);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.COMMAND_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return recordCount;
	}

	/**
	 * 得到异常工单总数
	 *
	 * @param flowStartDate 起始时间
	 * @return 记录总数
	 */
	public int queryErrorRecord(Date flowStartDate) throws UOSException
	{
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		int recordCount = 0;
		try
		{
			recordCount = dao.queryErrorRecord(flowStartDate);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.COMMAND_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return recordCount;
	}

	/**
	 * 得到当前时间
	 */
	public Date getCurrentTime()
	{
		return new Date();
	}

	/**
	 *
	 *	得到专业类型和名称
	 */
	public SpecialtyDto[] getSpecialtyDto() throws UosQueryException
	{

		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		SpecialtyDto[]sp=null;
		try
		{
			sp=dao.getSpecialty();
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.COMMAND_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return sp;
	}

	/**
	 *
	 *	得到专业类型和名称
	 */
	public SpecialtyDto getSpecialtyDtoById(Long spId) throws UosQueryException
	{

		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		SpecialtyDto sp=null;
		try
		{
			sp=dao.getSpecialtyById(spId);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.COMMAND_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return sp;
	}

	/**
	 * 查询丢单
	 */
	public CommandQueuePageDto queryLostOrders(QryConditionDto condDto,int recordInPage,int pageNo) throws UOSException,SQLException
	{
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		CommandQueuePageDto page=null;
		try
		{
			// The paging arguments come in recordInPage, pageNo order, the reverse of the pageNo,
			// pageSize order of the other page queries. SQLException is caught here, so only
			// UosQueryException escapes this body.
			page=dao.queryLostOrders(condDto,recordInPage,pageNo);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.LOST_QUERY_ERROR);
			throw new UosQueryException(err);
		}
		return page;
	}

	/**
	 * Returns the project's own ErrorDto, not the engine ErrorDto used by the repair methods;
	 * failures map to ERROR_QUERY_ERROR.
	 */
	public com.welvitor.iom.uos.dto.ErrorDto queryErrorDtoByOrderId(Long orderId) throws UOSException
	{
		UosQueryDAO dao = UosQueryDAOFactory.getDAO();
		try
		{
			return dao.queryErrorDtoByOrderId(orderId);
		} catch (SQLException e)
		{
			log.error(e);
			UosQueryError err = new UosQueryError(UosQueryError.ERROR_QUERY_ERROR);
			throw new UosQueryException(err);
		}
	}


}
