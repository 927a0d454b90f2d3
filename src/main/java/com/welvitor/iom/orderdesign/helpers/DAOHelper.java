/*
 * Gives static access to a table's next key value from the UOS SequenceGenerator; the class cannot
 * be instantiated.
 */
package com.welvitor.iom.orderdesign.helpers;

import com.zterc.uos.UOSException;
import com.zterc.uos.client.SequenceGenerator;

/**
 * DAO的help类：从数据库取表的主键。
 */
public class DAOHelper {

    private DAOHelper() {
    }

    /**
     * 从表的序列取下一个主键
     * @param tableName 表名
     * @param length 主键长度
     */
    public static Long getPKFromDB(String tableName, int length) throws UOSException {
        // Wraps the generator's value in a new Long; a UOSException from the generator reaches the
        // caller.
        return new Long(SequenceGenerator.getSequenceValue(tableName, length));
    }
}
