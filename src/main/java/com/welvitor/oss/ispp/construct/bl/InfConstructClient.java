/*
 * Runs one pass over the construction-info work pool. When the ValidFlag switch in ConsConfig is
 * on, dealConstruct reads a capped batch of pool rows through ConstructDAO, filtered by configured
 * product classes and the three status codes. Each row goes by its status to dealNormalCons,
 * dealSuspendCons or dealResumeCons, which call the work-order and order managers under one fixed
 * system login. Each row is then copied to the log table and deleted from the pool. A qualifying
 * normal row first has its return-code text parsed by createRetInfo into per-item return records,
 * which are written before the work order is completed.
 */
package com.welvitor.oss.ispp.construct.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.helpers.WebJNDINames;
import com.welvitor.bs.common.Param;
import com.welvitor.iom.datacommon.LoginDto;
import com.welvitor.iom.order.bl.OrderManager;
import com.welvitor.iom.workorder.bl.WorkOrderManager;
import com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAO;
import com.welvitor.iom.workorder.dao.workorderreturninfo.WorkOrderReturnInfoDAOFactory;
import com.welvitor.iom.workorder.dto.WorkOrderReturnInfoDto;
import com.welvitor.oss.ispp.construct.dao.construct.ConstructDAO;
import com.welvitor.oss.ispp.construct.dao.construct.ConstructDAOFactory;
import com.welvitor.oss.ispp.construct.dto.InfConstructInfoDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class InfConstructClient {
	private static Logger log = Logger.getLogger(InfConstructClient.class
			.getName());
	/**
	 * Loaded at class initialisation, so a missing bundle or a missing SuspendType or
	 * NormalConsResult key stops the class from loading; the other keys are read only inside
	 * dealConstruct.
	 */
	private final static transient ResourceBundle CONSCONFIG = ResourceBundle
			.getBundle("com.welvitor.oss.ispp.construct.bl.ConsConfig");

	public static final String NORAML = "3";

	public static final String SUSPEND = "4";

	public static final String RESUME = "5";

	public static final String INFOTYPE = "cons_info";

	public static final String SPLITFLAG = "/";

	/**
	 * Used as a regular expression by split, so the dollar sign is escaped; a bare $ would match
	 * end of input instead of the character.
	 */
	public static final String FIELDSPLITFLAG = "\\$";

	/**
	 * Matched by substring in dealSuspendCons: any trimmed result found anywhere in this
	 * configured text counts as a customer request.
	 */
	public static final String SUSPENDTYPE = CONSCONFIG
			.getString("SuspendType");

	/**
	 * Matched by substring in dealNormalCons, so an empty result, which every string contains,
	 * also passes that test.
	 */
	public static final String NORMALCONSRESULT = CONSCONFIG
	.getString("NormalConsResult");

	public InfConstructClient() {

	}

	/**
	 * Returns false only when the switch is off, and true once every fetched row has been handled,
	 * logged and deleted. Any failure propagates and leaves the failing row and all later rows in
	 * the pool for the next run.
	 */
	public boolean dealConstruct() throws SQLException, UOSException, NamingException{

		boolean success = false;

		/*
		 * 判断是否启动工时池处理
		 */
		if ("false".equalsIgnoreCase(CONSCONFIG.getString("ValidFlag"))) {
			log.info(">>>>>>工时池开关未开启CONSCONFIG.ValidFlag=false<<<<<<");
			return success;
		}

		ArrayList alParams = new ArrayList();
		ArrayList lsAreaCodes = new ArrayList();
		// 拼接为 IN ('3','4','5') 的内部部分
		String sStatus = NORAML + "','" + SUSPEND + "','" + RESUME;
		// A fixed system identity with ids of -1 and an empty password, passed to every order and
		// work-order call in this pass.
		LoginDto loginDto = new LoginDto();
		loginDto.setStaffId("-1");
		loginDto.setPositionId("-1");
		loginDto.setPassword("");
		loginDto.setOrgId("-1");
		Param.addParam(alParams, "DBLinkName", CONSCONFIG
				.getString("DBLinkName"));// 要处理记录的数据库名
		Param.addParam(alParams, "DealProductTypeString", CONSCONFIG
				.getString("DealProductTypeString"));// 要处理记录的详细产品种类
		Param.addParam(alParams, "S_CONS_STATUS", sStatus);// 要处理记录的工单状态
		Param.addParam(alParams, "DealRecordsNum", CONSCONFIG
				.getString("DealRecordsNum"));// 每次处理的记录数
		Param[] params = (Param[]) alParams.toArray(new Param[] {});

		ConstructDAO consDao = ConstructDAOFactory.getConstructDAO();
		try {
			// 查询工时池表
			List lsConsInfos = consDao.qryConsInfo(params);
			/*
			 * 根据工时池表的工单状态取出工单的处理结果去更新工单信息，并记日志信息
			 */
			Iterator it = lsConsInfos.iterator();// 工时池中的信息DTO
			InfConstructInfoDto infConsInfo = null;
			while (it.hasNext()) {
				infConsInfo = (InfConstructInfoDto) it.next();
				String consStatus = infConsInfo.getConsStatus();
				/*
				 * 工单状态为正常3，停4或开装5
				 */
				if (consStatus.equals(NORAML)) {
					dealNormalCons(infConsInfo, loginDto);
				} else if (consStatus.equals(SUSPEND)) {
					dealSuspendCons(infConsInfo, loginDto);
				} else if (consStatus.equals(RESUME)) {
					dealResumeCons(infConsInfo, loginDto);
				}

				// Every fetched row is logged and then deleted, even one whose status matched none
				// of the three branches; it is written to the log before it leaves the pool.
				consDao.insertConsInfoLog(infConsInfo);

				consDao.deleteConsInfo(infConsInfo.getSerialId());

			}
			success = true;
		} catch (SQLException e) {
			// Each caught exception is printed and rethrown unchanged; exceptions of other types
			// propagate without printing.
			e.printStackTrace();
			throw e;
		}  catch (RequiredException e) {
			e.printStackTrace();
			throw e;	
		}catch (UOSException e) {
			e.printStackTrace();
			throw e;
		}  catch (NamingException e) {
			e.printStackTrace();
			throw e;
		}

		return success;
	}

	/*
	 * 处理正常的工单结果，首先将工单的结果通过工单结果保存，然后调用正常回填工单。
	 */
	public void dealNormalCons(InfConstructInfoDto infConsInfo,LoginDto lgDto) throws NumberFormatException, UOSException, SQLException {

		WorkOrderManager workOrderManager = new WorkOrderManager();
		WorkOrderReturnInfoDAO retInfoDAO = null;

		WorkOrderReturnInfoDto retInfoDto = new WorkOrderReturnInfoDto();
		List retInfoList = null;
		// Takes the back-fill path only when the result occurs within NORMALCONSRESULT and the
		// trimmed info type equals cons_info. With NormalConsResult set to 00,01, the results 01
		// and 0 pass, while 02 goes to the abnormal return below.
		if (NORMALCONSRESULT.indexOf(infConsInfo
				.getConsResult())>-1
				&& INFOTYPE.equals(infConsInfo.getInfoType().trim())) {
			log.debug("正常工单开始处理回填信息:produceId = " + infConsInfo.getProduceId() + " ProduceNO = "
					+ infConsInfo.getProduceNo());
			retInfoList = createRetInfo(infConsInfo,lgDto);
			retInfoDAO = WorkOrderReturnInfoDAOFactory.getDAO();
			String sExistsFlag = "N";
			Iterator it = retInfoList.iterator();
			while (it.hasNext()){
				retInfoDto = (WorkOrderReturnInfoDto)it.next();
				// A case-insensitive Y means an item with this base order id and item code already
				// exists, so insertRetInfoBak is called for it before the new detail row is
				// inserted.
				sExistsFlag = retInfoDAO.selectRetInfoExists(retInfoDto.getBaseOrderId(), retInfoDto.getItemCode());
				if (sExistsFlag.equalsIgnoreCase("Y")){   //backup原来值
					retInfoDAO.insertRetInfoBak(retInfoDto.getBaseOrderId(), retInfoDto.getItemCode());
				}
				retInfoDAO.insertWoRetInfoDetail(retInfoDto);
			}
			log.debug("回填结束");
			// Runs after the return items are written, so an empty result that passed the
			// substring test still writes them before RequiredException stops the row.
			if (infConsInfo.getConsResult() == null
					|| infConsInfo.getConsResult().length() == 0) {
				throw new RequiredException("施工结果不能为空");
			}

			workOrderManager.finishAutoWorkOrder(infConsInfo.getProduceNo(), Boolean.TRUE, "正常回单");// 回填工单。
			
			
		} else {
			// The result is parsed as a Long, so a non-numeric result throws
			// NumberFormatException, which dealConstruct lets propagate.
			workOrderManager.returnWorkOrder(new Long[]{infConsInfo.getProduceNo()},
					                             new Long(infConsInfo
					                                             .getConsResult()), "异常回单", lgDto);
		}
	}

	/**
	 * 创建回填信息<br>
	 * @param infConsInfo
	 *            InfConstructInfoDto
	 * @return List
	 */
	public List createRetInfo(InfConstructInfoDto infConsInfo, LoginDto lgDto) {
		// The return code must be non-null because it is split directly. Example: A$1/B$2/ splits
		// into A$1 and B$2, since split drops the trailing empty piece, giving two DTOs A=1 and
		// B=2; a piece such as C$ or D$x$y yields 1 or 3 parts and is skipped.
		List lReturnInfo = new ArrayList();
		WorkOrderReturnInfoDto infoDto= null;// 回填信息
		infoDto = createBaseRetInfo(infConsInfo, lgDto);

		String returnInfo = infConsInfo.getReturnCode();// 该字段内容格式"字段1$值1/字段2$值2/.../字段n$值n/"
		String[] infoItems = returnInfo.split(InfConstructClient.SPLITFLAG);// 一个itemcode和itemvalue组合的字符串作为一个元素
		for (int i = 0; i < infoItems.length; i++) {
			log.debug("回填串>>>>>>:"+infoItems[i]);
			String[] cacheValue = infoItems[i]
					.split(InfConstructClient.FIELDSPLITFLAG);
			if (cacheValue.length == 2) {
				// 每个回填项使用独立的DTO
				if (!lReturnInfo.isEmpty()) {
					infoDto = createBaseRetInfo(infConsInfo, lgDto);
				}
				infoDto.setItemCode(cacheValue[0]);
				infoDto.setAttrValue(cacheValue[1]);
				lReturnInfo.add(infoDto);
			}
		}

		return lReturnInfo;
	}

	/*
	 * 创建带有工单公共信息的回填信息
	 */
	private WorkOrderReturnInfoDto createBaseRetInfo(InfConstructInfoDto infConsInfo, LoginDto lgDto) {
		// Staff id, tache code and product id are parsed from strings into Long, so a non-numeric
		// value throws NumberFormatException; under the fixed login the staff id is -1.
		WorkOrderReturnInfoDto infoDto = new WorkOrderReturnInfoDto();
		infoDto.setBaseOrderId(infConsInfo.getProduceId());
		infoDto.setWorkOrderId(infConsInfo.getProduceNo());
		infoDto.setStaffId(new Long(lgDto.getStaffId()));
		infoDto.setStaffName(lgDto.getStaffName());
		infoDto.setTacheId(new Long(infConsInfo.getTacheCode()));
		infoDto.setProdInstId(new Long(infConsInfo.getProductId()));
		return infoDto;
	}

	/**
	 * 处理停动工 ，开工的处理
	 * <br>
	 * @param infConsInfo
	 *            InfConstructInfoDto
	 * @throws SQLException
	 * @throws UOSException
	 */
	public void dealSuspendCons(InfConstructInfoDto infConsInfo, LoginDto lgDto)
			throws SQLException, UOSException {
		OrderManager orManager = new OrderManager();

		// A result whose trimmed text occurs within SUSPENDTYPE pauses the order by order id as a
		// customer request. Any other result goes to backPauseOrder with both the order id and the
		// work order number.
		if (SUSPENDTYPE.indexOf(infConsInfo
				.getConsResult().trim())>-1) {
			log.debug("客户要求缓装>>>>>>:"+infConsInfo.getProduceId());
			orManager.pausePostponeOrder(infConsInfo.getProduceId(), "客户要求缓装",
					lgDto);
			log.debug("客户要求缓装<<<<结束");
		} else {
			log.debug("后台缓装>>>>>>:"+infConsInfo.getProduceId());
			orManager.backPauseOrder(infConsInfo.getProduceId(), null,
					infConsInfo.getProduceNo(), "后台缓装", null, lgDto);
			log.debug("后台缓装<<<<结束");
		}
	}
	
	/**
	 * 处理停动工 ，开工的处理
	 * <br>
	 * @param infConsInfo
	 *            InfConstructInfoDto
	 * @throws SQLException
	 * @throws UOSException
	 * @throws NamingException 
	 */
	public void dealResumeCons(InfConstructInfoDto infConsInfo, LoginDto lgDto)
			throws UOSException, NamingException, SQLException {
		OrderManager orderManager = new OrderManager();
		// activePausePostponeOrder takes an array of order ids, so the single id is wrapped in a
		// one-element array.
		Long order_id[] = new Long[1];
		order_id[0] = infConsInfo.getProduceId();
		log.debug("开装>>>>>>:"+infConsInfo.getProduceId());
		orderManager.activePausePostponeOrder(order_id, "开装", lgDto);
		log.debug("开装<<<<结束");

	}

	/**
	 * Standalone entry point: sets the JNDI properties file under src in the working directory
	 * using backslash separators, sets the EJB runtime tier, runs one pass and prints any
	 * exception.
	 */
	public static void main(String args[]) {

		String sPath = System.getProperty("user.dir");
		String sjndiFileName = sPath + "\\src\\jndipropertiesfile.properties";
		System.out.println(sjndiFileName);
		System.setProperty("com.zterc.uos.jndipropertiesfile",
				sjndiFileName);
		System.setProperty(WebJNDINames.RUNTIME_TIER, "EJB");
		InfConstructClient infConsClient= new InfConstructClient();
		try {
			infConsClient.dealConstruct();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
