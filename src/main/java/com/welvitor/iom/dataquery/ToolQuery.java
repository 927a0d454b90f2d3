package com.welvitor.iom.dataquery;

import com.zterc.uos.UOSException;
import com.welvitor.bs.datacommon.client.IomCommonServiceClient;
import com.welvitor.iom.dataquery.bl.Tool;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * ToolQuery
 */
public class ToolQuery {
    Tool tool = null;
    private static Logger log = Logger.getLogger(ToolQuery.class.getName());
    private IomCommonServiceClient iomCQS=null;

    /**
     * Building a ToolQuery creates its Tool; each query still gets a new DAO through the factory
     * per call.
     */
    public ToolQuery() throws UOSException {
        initialize();
    }

    private void initialize() throws UOSException {
        tool = new Tool();
    }

    //===========domain==========//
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
    public String[][]   queryDomainTable(String tableName, String codeField,
            String nameField) throws UOSException {
        return tool.queryDomainTable(tableName, codeField, nameField);
    }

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
    public String generateVersionStr(String tableName, String versionField,
                                     String keyField, long keyValue) throws
            UOSException {
        // May also throw NumberFormatException, unwrapped, when a stored version is malformed.
        return tool.generateVersion(tableName, versionField, keyField, keyValue);
    }

 
    /**
     * Returns the clock of the JVM running this code, not the database time.
     */
    public Date getServerDate()
    {
    	return new Date();
    }
}
