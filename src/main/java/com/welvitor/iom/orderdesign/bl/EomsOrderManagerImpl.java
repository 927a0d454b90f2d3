/*
 * Forwards updates of instantiated order attributes to the DAO supplied by
 * EomsOrderExtendDAOFactory and returns that DAO's int result unchanged. Two private accessors
 * fetch a TacheDAO and an OrderDAO from their own factories.
 */
package com.welvitor.iom.orderdesign.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.RequiredException;
import com.zterc.uos.exception.TooLongException;
import com.welvitor.iom.order.dao.order.OrderDAO;
import com.welvitor.iom.order.dao.order.OrderDAOFactory;
import com.welvitor.iom.orderdesign.dao.eomsorderextend.EomsOrderExtendDAOFactory;
import com.welvitor.iom.tache.dao.tache.TacheDAO;
import com.welvitor.iom.tache.dao.tache.TacheDAOFactory;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class EomsOrderManagerImpl {

    private static Logger logger = Logger.getLogger(EomsOrderManagerImpl.class);
    /**
     * 构造函数
     * @throws UOSException
     */
    public EomsOrderManagerImpl() throws UOSException {
    }
    
    /**
     * function : 根据属性ID更新实例化属性
     * @param attrId
     * @param attrValueId
     * @param value
     * @param mark
     * @throws SQLException
     * @throws RequiredException
     * @throws TooLongException
     */
    public int updateEomsOrderExtendByAttrId(Long attrId, Long attrValueId,
            String value, String mark) throws SQLException,
            RequiredException, TooLongException {
        // No validation or transaction handling happens here: null IDs, over-long values and SQL
        // failures reach the caller only as the declared exceptions raised inside the DAO call.
        return EomsOrderExtendDAOFactory.getDAO().updateEomsOrderExtendByAttrId(attrId, attrValueId, value, mark);
    }
    
    /**
     * Looks up the DAO through its factory on each call; no reference is kept in a field.
     */
    private TacheDAO getTacheDAO() {
        return TacheDAOFactory.getDAO();
    }
    
    private OrderDAO getOrderDAO() {
        return OrderDAOFactory.getDAO();
    }
}
