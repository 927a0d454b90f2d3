/*
 * Builds a database-specific IndepProdInstDeviceDAO by appending the configured database type to
 * the interface's class name and instantiating that class reflectively; each call returns a new
 * instance.
 */
package com.welvitor.iom.product.dao.indepprodinstdevice;

import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.iom.common.IOMDAOUtils;

/**
 * 独立商品-设备信息关系表工厂类
 */

public class IndepProdInstDeviceDAOFactory {

    /** 实现类名称 */
    private static final String className = "com.welvitor.iom.product.dao.indepprodinstdevice.IndepProdInstDeviceDAO";

    /**
     * 私有的构造器
     */
    private IndepProdInstDeviceDAOFactory() {
    }

    /**
     * 获得一个 IndepProdInstDeviceDAO 所对应数据库类型的实例
     *
     * @return IndepProdInstDeviceDAO
     * @throws DAOSysException 如果获取实例出现问题
     */
    public static IndepProdInstDeviceDAO getDAO() throws DAOSysException {
        IndepProdInstDeviceDAO result = null;
        try {
            StringBuffer realClassName = new StringBuffer(className);

            // For example, a type of "Oracle" yields IndepProdInstDeviceDAOOracle, so the suffix
            // must match an implementation class name exactly.
            realClassName.append(IOMDAOUtils.getDbType());

            result = (IndepProdInstDeviceDAO) Class.forName(realClassName.toString()).newInstance();
        } catch (Exception e) {
            // Class-not-found, instantiation and cast failures all end here, and only the cause's
            // message is carried over.
            throw new DAOSysException("IndepProdInstDeviceDAOFactory.getDAO: Exception while getting DAO type : \n" + e.getMessage());
        }

        return result;
    }

}
