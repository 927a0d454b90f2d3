/*
 * Business-layer front for the dataquery tool DAOs. Each method asks ToolDAOFactory for a new DAO,
 * forwards the call and turns checked database errors into SystemException.
 */
package com.welvitor.iom.dataquery.bl;

import com.zterc.uos.UOSException;
import com.zterc.uos.exception.SystemException;
import com.zterc.uos.helpers.DAOSysException;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.dataquery.dao.tool.ToolDAOFactory;

import java.sql.SQLException;

/**
 * Tool
 */
public class Tool {
    private IomCommonServiceClient iomCQS=null;
    //===================domain=====================//

    /**
     * 根据表名和字段名，查询表中的代码对应的名称，以简省数据库访问
     *
     * @param tableName
     *            String
     * @param codeField
     *            String
     * @param nameField
     *            String
     * @throws UOSException
     * @return String[][]
     */
    public String[][] queryDomainTable(String tableName, String codeField,
                                String nameField) throws UOSException
    {
    	String[][] retVal = null;
        try {
            // A DAOSysException from the factory passes only its message into the SystemException,
            // while an SQLException is wrapped whole.
            retVal = ToolDAOFactory.getDAO().queryDomainTable(tableName,
                                                              codeField,
                                                              nameField);
        } catch (DAOSysException e) {
            throw new SystemException(e.getMessage());
        }
        catch (SQLException ex) {
            throw new SystemException(ex);
        }
        // The shown DAOs return an empty array, not null, for an empty table.
        return retVal;
    }

    //===================domain=====================//

    /**
     * 根据表名以及相关信息 生成新的版本号
     *
     * @param tableName
     *            String
     * @param versionField
     *            String
     * @param keyField
     *            String
     * @param keyValue
     *            long
     * @throws UOSException
     * @return String
     */
    public String generateVersion(String tableName, String versionField,
                                  String keyField, long keyValue) throws
            UOSException {
        String retVal = null;
        try {
            // Only SQLException is caught here. A DAOSysException from the factory and a
            // NumberFormatException from version parsing both reach the caller unchanged.
            retVal = ToolDAOFactory.getDAO().generateVersion(tableName,
                    versionField, keyField, keyValue);
        } catch (SQLException ex) {
            throw new SystemException(ex);
        }
        // For example, stored versions V1.2 and V1.9 yield V2.0.
        return retVal;
    }


}
