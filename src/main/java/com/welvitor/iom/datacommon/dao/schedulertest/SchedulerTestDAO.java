/*
 * Contract for inserting and reading back rows of the schedulertest table.
 */
package com.welvitor.iom.datacommon.dao.schedulertest;

import java.sql.SQLException;

public interface SchedulerTestDAO {
    public boolean insert(int id,String name) throws SQLException;
    public int qry() throws SQLException;
}
