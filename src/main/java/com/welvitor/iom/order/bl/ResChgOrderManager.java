/*
 * Works over the resource-change-order DAO. It audits a change order, reads it with or without
 * details, pages its sub orders through OrderQuery as XML, loads the linked product instances,
 * renders the before and after resource text of one sub entry, and inserts or updates RcoSubDto
 * rows. Each method fetches a DAO from its factory per call, and the class holds no state of its
 * own. A SQLException is wrapped in SystemException, and any other caught exception is rethrown
 * unchanged.
 */
package com.welvitor.iom.order.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.util.xml.XMLDom4jUtils;
import com.welvitor.iom.order.client.OrderInterfaceClient;
import com.welvitor.iom.order.dao.reschangeorder.ResChangeOrderDAO;
import com.welvitor.iom.order.dao.reschangeorder.ResChangeOrderDAOFactory;
import com.welvitor.iom.order.dto.QryConditionDto;
import com.welvitor.iom.order.dto.RcoSubDto;
import com.welvitor.iom.order.dto.ResChangeOrderDto;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAO;
import com.welvitor.iom.product.dao.prodinst.ProdInstDAOFactory;
import com.welvitor.iom.product.dto.ProdInstanceDto;

import java.io.ByteArrayInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;
import org.dom4j.Document;

/**
 * <p>Title: 资源变更</p>
 * <p>Description: 资源变更</p>
 */

public class ResChgOrderManager {
    private static Logger log =
            Logger.getLogger(ResChgOrderManager.class);
    /**
     * This archive code equals the literal that qrySubResChgResStr checks, but that method uses
     * the literal itself, so reassigning this field does not change its behaviour.
     */
    public static String RES_CHN_STATE_ARCHIVE = "10C"; // 归档
    public static String RES_CHN_STATE_CANCEL = "10X"; // 取消

    public static String OUT_SYSTEM_RIM = "RIM"; // 外系统名称：RIM

    public static int RIM_REQUEST_FLAG_START = 0; // RIM资源订单请求：开始
    public static int RIM_REQUEST_FLAG_ABORT = 1; // RIM资源订单请求：取消
    public static int RIM_REQUEST_FLAG_ARCHIVE = 2; // RIM资源订单请求：归档
    public static int RIM_REQUEST_FLAG_ROLLBACK = 3; // RIM资源订单请求：回退

    /**
     * 获取序列值
     * @param sequence 序列名称
     * @param value 缓冲步长
     * @throws UOSException
     */
    public long getSequenceValue(String sequence, int value) throws
            UOSException {
        // Delegates to the shared SequenceGenerator, and no other method in this class calls it.
        return SequenceGenerator.getSequenceValue(sequence, value);
    }

    /**
     * ResChangeOrder 业务审核
     * @param resChangeOrderId 省工单标识
     * @param isOk 是否同意
     * @param confirmOrg 确认组织
     * @param confirmStaff 确认人员
     * @param confirmOrgName 确认组织名称
     * @param confirmStaffName 确认人员名称
     * @param comments 备注
     * @throws Exception,UOSException
     */
    public void auditResChangeOrder(Long resChangeOrderId, String isOk ,String confirmOrg,
                                   String confirmStaff,String confirmOrgName,
                                   String confirmStaffName,String comments) throws Exception,UOSException {
        // Works as read-modify-write: the row is loaded without sub orders, the audit fields are
        // overwritten and the whole dto is written back, so fields not set here keep their loaded
        // values. confirmOrg and confirmStaff must be numeric strings, because new Long throws
        // NumberFormatException otherwise, null included, and that exception leaves through the
        // generic catch unchanged.
        try {
            ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
            // 1.查找由资源变更子订单组成的变更单
            ResChangeOrderDto UpdateRes = dao.qryResChangeOrderWithNoSub(resChangeOrderId);
            //更新Dto中的各个属性
            //备注
            UpdateRes.setComments(comments);
            //确认组织
            UpdateRes.setConfirmOrg(new Long(confirmOrg));
            //确认人员
            UpdateRes.setConfirmStaff(new Long(confirmStaff));
            //确认组织名称
            UpdateRes.setConfirmOrgname(confirmOrgName);
            //确认人员名称
            UpdateRes.setConfirmStaffName(confirmStaffName);
            //是否同意
            UpdateRes.setIsOk(isOk);
            // 2.更新数据库
            dao.updateResChangeOrderDto(UpdateRes);
        } catch  (SQLException  se)  {
            // Only SQL errors are wrapped here, with the SQLException kept as the cause, and the
            // next catch passes everything else on as thrown.
            throw new SystemException(se);
        }catch  (Exception  e)  {
            throw  e ;
        }
    }

    /**
     * 调用 ResChangeOrderDAO 接口，按 resChangeOrderId
     * 返回变更单（不含子工单）
     * @param resChangeOrderId 句柄
     * @return ResChangeOrderDto
     * @exception Exception
     */
    public ResChangeOrderDto qryResChangeOrderWithNoSub(Long resChangeOrderId) throws UOSException,Exception {
        // 查找由资源变更子订单组成的变更单
        ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
        ResChangeOrderDto resChangeOrder = null;
        try {
            // The DAO's dto is returned as it is, and only SQL errors are converted.
            resChangeOrder = dao.qryResChangeOrderWithNoSub(resChangeOrderId);
        } catch  ( SQLException se) {
            throw  new SystemException(se);
        } catch  (Exception e) {
            throw  e ;
        }
        return  resChangeOrder;
    }

    /**
     * 调用 ResChangeOrderDAO 接口，按 resChangeOrderId
     * 返回所有相关的工单
     * @param resChangeOrderId 句柄
     * @return 经过调用OrderQuery.queryOrderByCondPage()方法返回的由OrderFront节点所组成XML的String对象
     * @exception Exception
     */
    public String qrySubResChgOrders(Long resChangeOrderId, int offset,
                                     int pageSize) throws UOSException,Exception {
        // 查找由资源变更子订单组成的变更单
        ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
        RcoSubDto[] rcoSubDtos = null;
        QryConditionDto qryCondition = new QryConditionDto();
        String result = "";
        try {
            // For example, sub rows with service order ids 5 and 9 give ids {"5","9"}, which
            // become the id filter of the paged order query. offset and pageSize pass straight
            // through, and only the OrderFront XML of that page is returned.
            rcoSubDtos = dao.qryRcoSubDtos(resChangeOrderId);
            // 从RcoSubDto[]中取出Id们
            String[] ids = null;
            Collection c = new ArrayList();
            // An empty sub list gives an empty ids array, which is passed on to OrderQuery as it
            // is.
            for (int i = 0; i < rcoSubDtos.length; i++) {
                c.add(rcoSubDtos[i].getServiceOrderId().toString());
            }
            ids = (String[]) c.toArray(new String[0]);
            // 根据这些Id们，构造QryCondition
            qryCondition.setIds(ids);
            // 调用 OrderQuery 的queryOrderByCondPage 方法，得到OrderFront的XML
            result = new OrderQuery().queryOrderByCondPage(qryCondition,
                    offset, pageSize).getOrderFrontXML();
        } catch  (SQLException se) {
            throw  new SystemException(se);
        } catch  (Exception e) {
            throw  e ;
        }
        return  result;
    }

    /**
     * 调用 ResChangeOrderDAO 接口，按 resChangeOrderId
     * 返回所有相关的实例
     * @param resChangeOrderId 句柄
     * @return 查询到的所有相关的ProdInstanceDto
     * @exception Exception
     */
    public ProdInstanceDto[] qrySubResChgProdInsts(Long
            resChangeOrderId) throws UOSException,Exception {
        // 查找由资源变更子订单组成的变更单
        ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
        ProdInstDAO prodInstDao = ProdInstDAOFactory.getDAO();
        RcoSubDto[] rcoSubDtos = null;
        ProdInstanceDto[] result = null;
        try {
            // Collects ids as above but keeps the instance ids as Long, null entries included, and
            // loads all the instances in one DAO call.
            rcoSubDtos = dao.qryRcoSubDtos(resChangeOrderId);
            // 从RcoSubDto[]中取出IndepProdInstId们
            Long[] ids = null;
            Collection c = new ArrayList();
            for (int i = 0; i < rcoSubDtos.length; i++) {
                c.add(rcoSubDtos[i].getIndepProdInstId());
            }
            ids = (Long[]) c.toArray(new Long[0]);
            // 根据这些IndepProdInstId们，调用ProdInstDAO的方法，取出实例的集合
            result = prodInstDao.selectProdInstListByProdInstIds(ids);
        } catch  (SQLException se)    {
            throw  new SystemException(se);
        } catch  (Exception e)    {
            throw  e ;
        }
        return  result;
    }

    /**
     * 调用 ResChangeOrderDAO 接口，查询子工单或实例
     * 变更前后的资源
     * @param serviceOrderId 子工单句柄
     * @param prodInstId 实例句柄
     * @param orderId 变更单句柄
     * @return [0] 变更前资源，[1] 变更后资源
     * @exception Exception
     */
    public String[] qrySubResChgResStr(Long serviceOrderId, Long prodInstId,Long orderId) throws UOSException,Exception {
        // The sub entry is resolved by service order id when one is given, else by product
        // instance id, so serviceOrderId wins when both are set. With both null, rcoSubDto stays
        // null and the next getter throws NullPointerException.
        ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
        OrderInterfaceClient oic=new OrderInterfaceClient();
        RcoSubDto rcoSubDto = null;
        String resStr = "";
        String oldResStr = "";
        String[] result = new String[2];
        try {
            if (serviceOrderId != null) {
                rcoSubDto = dao.qryRcoSubDtoByServiceOrderId(serviceOrderId);
            } else if (prodInstId != null) {
                rcoSubDto = dao.qryRcoSubDtoByProdInstId(prodInstId);
            }
            // Old resource text is only built when the sub entry records an old assignment;
            // otherwise result[0] stays empty.
            if(rcoSubDto.getOldResAssignId()!=null){
            	//变更单已归档时，先按保存的原资源内容查询旧资源
            	if ("10C".equals(dao.queryOrderState(orderId))){
            		if(serviceOrderId != null){
            			// For a sub order, the saved old resource content is read as bytes, parsed
            			// as GBK-encoded XML and rendered by ResXMLLoad. An empty byte array skips
            			// parsing and leaves oldResStr empty.
            			byte[] oldResByte =dao.readResContentbyte(rcoSubDto.getOldResAssignId());
            			if(oldResByte.length>0){ 
            				ByteArrayInputStream bais = new ByteArrayInputStream(oldResByte);
            				Document document = XMLDom4jUtils.fromXML(bais, "GBK");
            				bais.close();
            				oldResStr = new ResXMLLoad().loadResource(document, "-1");
            			}
    	       		} else if(prodInstId != null){
    	       			// For an instance, the old assignment id is looked up by instance and
    	       			// rendered through the client, not from saved bytes.
    	       			oldResStr = oic.loadResource(dao.queryOldResIdByProdInstId(prodInstId));
    	       		}
            	}
            	//若上述查询待归档订单资源为空 则采用原方式查询
            	if("".equals(oldResStr)){
            		oldResStr = oic.loadResource(rcoSubDto.getOldResAssignId());
            	}
            }
            if(rcoSubDto.getResAssignId()!=null){
            	// The current resource is rendered from the live assignment id whatever the
            	// archive state is.
            	resStr = oic.loadResource(rcoSubDto.getResAssignId());	
            }
            // Each slot stays the empty string when its assignment id is absent.
            result[0] = oldResStr;
            result[1] = resStr;
        } catch  ( SQLException se) {
            throw  new SystemException(se);
        } catch  (Exception e) {
            throw  e ;
        }
        return  result;
    }

    /**
     * 调用 ResChangeOrderDAO 接口，按 resChangeOrderId
     * 返回变更单详细信息
     * @param resChangeOrderId 句柄
     * @return ResChangeOrderDto
     * @exception Exception
     */
    public ResChangeOrderDto qryResChangeOrderDetail(Long
            resChangeOrderId) throws UOSException,Exception {
        // 查找由资源变更子订单组成的变更单
        ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
        ResChangeOrderDto resChangeOrder = null;
        try {
            resChangeOrder = dao.qryResChangeOrderDetail(resChangeOrderId);
        } catch  (SQLException se)    {
            throw  new SystemException(se);
        } catch    (Exception e)    {
            throw  e ;
        }
        return  resChangeOrder;
    }

    /**
    *查找由资源变更子订单组成的变更单ID
    *@param serviceOrderId 订单句柄
    *@param indepProdInstId 实例句柄
    *返回由资源变更子订单组成的变更单ID
    *@exception Exception
    */
    public RcoSubDto qryRcoSubIds(Long serviceOrderId,
    				Long indepProdInstId) throws UOSException {
    	ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
    	RcoSubDto result = new RcoSubDto();
    	try {
    		// The fresh dto created above is always replaced by the DAO result, so a missing match
    		// yields whatever the DAO returns.
    		result = dao.qryRcoSubIds(serviceOrderId,indepProdInstId);
    	} catch (SQLException se) {
    		throw new SystemException(se);
    	}
    	return result;
    }

    public int[] insertRcoSubDtos(RcoSubDto[] dtos) throws UOSException{
    	ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
    	try {
    		// Batch insert, and the DAO's int array is returned as it is.
    		return dao.insertRcoSubDtos(dtos);
    	} catch (SQLException se) {
    		throw new SystemException(se);
    	}
    }

    public void updateRcoSubDtos(RcoSubDto[] dtos) throws UOSException{
    	ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
    	try {
            // Rows are updated one call at a time, and a SQLException stops the loop, so later
            // rows are not updated while the earlier calls have already run.
            for(int n=0;n<dtos.length;n++)
                dao.updateRcoSubDto(dtos[n]);
    	} catch (SQLException se) {
    		throw new SystemException(se);
    	}
    }

    public void insertRcoSubDto(RcoSubDto dto) throws UOSException{
    	ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
    	try {
    		// Single-row form of insertRcoSubDtos, with the same wrapping of SQL errors.
    		dao.insertRcoSubDto(dto);
    	} catch (SQLException se) {
    		throw new SystemException(se);
    	}
    }

    public void updateRcoSubDto(RcoSubDto dto) throws UOSException{
    	ResChangeOrderDAO dao = ResChangeOrderDAOFactory.getDAO();
    	try {
    		// Single-row form of the update loop above.
    		dao.updateRcoSubDto(dto);
    	} catch (SQLException se) {
    		throw new SystemException(se);
    	}
    }
}
