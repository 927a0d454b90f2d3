/*
 * Stores and reads the links between product orders, their service ids and their resource service
 * ids by delegating each call to a DAO that every method obtains from ResAffirmStyDAOFactory.
 * Writes always insert an order's service ids before its resource service ids; the update path
 * first deletes an order's existing rows, then reinserts, and repeats this for each child order
 * the DAO reports. Queries hand DAO results straight back, except queryResSvcId, which joins two
 * lists. SQLException from the DAO is wrapped in SystemException, while UOSException passes
 * through unchanged.
 */
package com.welvitor.iom.orderaccept.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAO;
import com.welvitor.iom.orderaccept.dao.resaffirmsty.ResAffirmStyDAOFactory;
import com.welvitor.iom.orderaccept.dto.ResAffirmStyDto;

import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * <p>Title: 资源业务业务层</p>
 * <p>Description: 资源业务具体处理方法，作为DAO处理中介与事务控制</p>
 * <p>ResAffirmStyDAO:实现产品定单、产品层受理规则受理业务操作的要求</p>
 * <p/>
 *
 */

public class ResAffirmSty {


    private static Logger log = Logger.getLogger(ResAffirmSty.class.getName());

    /**
     * 增加资源业务信息
     *
     * @param prodOrderId - 订单ID
     * @param serviceId   - 服务ID
     * @param resSvcId    - 资源服务ID
     * @throws UOSException
     */
    public void insertResAffirmSty(Long prodOrderId, String[] serviceId, String[] resSvcId)
            throws UOSException {
        try {
            ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();
            // Both arrays are converted to Long before any DAO call; a non-numeric entry throws
            // NumberFormatException, which the UOSException handler does not catch, so nothing is
            // inserted.
            Long[] serviceIds = new Long[serviceId.length];
            Long[] resSvcIds = new Long[resSvcId.length];

            for (int i = 0; i < serviceId.length; i++) {
                serviceIds[i] = Long.valueOf(serviceId[i]);
            }
            for (int i = 0; i < resSvcId.length; i++) {
                resSvcIds[i] = Long.valueOf(resSvcId[i]);
            }
            // Inserts happen only if at least one resource service id exists and the first one's
            // intValue is not 0: {"0","5"} inserts nothing, {"5","0"} inserts both lists. Service
            // ids are never stored on their own by this method.
            if (resSvcIds.length > 0 && resSvcIds[0].intValue() != 0) {
                tdao.insertServiceIdBatch(prodOrderId, serviceIds);
                tdao.insertResSvcIdBatch(prodOrderId, resSvcIds);
            }
        } catch (UOSException e) {
            throw e;
        }
    }

    /**
     * 批量增加产品定单与受理规则
     *
     * @param prodOrderId - 订单ID
     * @param serviceId   - 服务ID
     * @param resSvcId    - 服务资源ID
     * @param remark      - 备注
     * @throws UOSException
     */
    public void insertResAffirmStyBatch(Long[] prodOrderId, Long[] serviceId,
                                        Long[] resSvcId, String remark)
            throws UOSException {
        try {
            ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();
            // Every order in prodOrderId gets the same serviceId and resSvcId lists, and an empty
            // prodOrderId inserts nothing.
            for (int i = 0; i < prodOrderId.length; i++) {
                tdao.insertServiceIdBatch(prodOrderId[i], serviceId);
                tdao.insertResSvcIdBatch(prodOrderId[i], resSvcId);
            }
        } catch (UOSException e) {
            throw e;
        }
    }

    /**
     * 查询产品定单的服务ID
     *
     * @param orderId - 订单ID
     * @throws UOSException
     * @return String[]
     */
    public String[] queryServiceId(Long orderId) throws UOSException {
        try {
            ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();
            return tdao.queryServiceId(orderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 查询资源服务实例信息
     *
     * @param orderId -订单ID
     * @throws UOSException
     * @return ResAffirmStyDto[]
     */
    public ResAffirmStyDto[] queryResSvcInfo(Long orderId) throws UOSException {
        try {
            ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();
            return tdao.queryResSvcInfo(orderId);
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }

    /**
     * 根据产品订单Id查询所属的服务类型
     *
     * @param orderId - 订单ID
     * @throws UOSException
     * @return ResAffirmStyDto[]
     */
    public ResAffirmStyDto[] queryServiceInfo(Long orderId) throws UOSException {
        try {
            ResAffirmStyDAO rdao = ResAffirmStyDAOFactory.getDAO();
            return rdao.queryServiceInfo(orderId);

        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }


    /**
     * 更新受理规则
     * 需要考虑子订单的问题
     * @param orderId
     * @param serviceId
     * @param resSvcId
     * @throws UOSException
     */

    public void updateResAffirmStyle(Long orderId, Long[] serviceId, Long[] resSvcId) throws UOSException {

        // Obtained outside the try, so only the DAO calls below are covered by the SQLException
        // handler.
        ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();

        try {

            // 更新父定单，删除原有受理规则，再插入
            log.info("更新父定单资源服务信息");
            // Deleting first makes the update a full replacement: ids absent from the new arrays
            // disappear, and repeated calls do not duplicate rows.
            tdao.deleteResAffirmStyle(orderId);
            tdao.insertServiceIdBatch(orderId, serviceId);
            tdao.insertResSvcIdBatch(orderId, resSvcId);

            // 更新子定单，删除原有受理规则，再插入
            Long[] soids = tdao.querySonOrderId(orderId);
            // Child orders receive the same ids as the parent; a null or empty result means the
            // order has no children, so only the parent is rewritten.
            if (soids != null && soids.length > 0) {
                log.info("更新子定单资源服务信息");
                for (int i = 0; i < soids.length; i++) {
                    tdao.deleteResAffirmStyle(soids[i]);
                    tdao.insertServiceIdBatch(soids[i], serviceId);
                    tdao.insertResSvcIdBatch(soids[i], resSvcId);
                }
            }
        } catch (SQLException e) {
            throw new SystemException(e);
        }

    }

    /**
     * 根据定单ID查询资源服务Id
     *
     * @param orderId - 订单ID
     * @throws UOSException
     * @return String[]
     */
    public String[] queryResSvcId(Long orderId) throws UOSException {
        try {
            ResAffirmStyDAO tdao = ResAffirmStyDAOFactory.getDAO();
            String[] resSvcid1 = tdao.queryResSvcId(orderId);

            // 网元产品受理规则的资源服务ID
            String[] resSvcid2 = tdao.queryEleFromCMBResSvcId(orderId);

            // Ids from the order's own rules come first, then those from network element product
            // rules; for 2 and 3 ids the result has 5 entries, at indices 0-1 and 2-4.
            String[] result = new String[resSvcid1.length + resSvcid2.length];
            System.arraycopy(resSvcid1, 0, result, 0, resSvcid1.length);
            System.arraycopy(resSvcid2, 0, result, resSvcid1.length, resSvcid2.length);

            return result;
        } catch (SQLException e) {
            throw new SystemException(e);
        }
    }


}
