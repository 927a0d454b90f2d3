package com.welvitor.iom.workorder.dao.workOrderAffix;

import java.sql.SQLException;

/**
 * Links attachment documents to work orders. Implementations are picked at runtime by
 * WorkOrderAffixDAOFactory from the database type suffix.
 */
public interface WorkOrderAffixDAO {

    /**
     * @param orderId
     * @param woworkId
     * @param affixId
     * @throws SQLException
     */
    public void insertWorkOrderAffix(Long orderId,Long woworkId,Long affixId)
        throws SQLException;

    /**
     * @param woworkId
     * @param affixId
     * @throws SQLException
     */
    public void updateWorkOrderAffix(Long woworkId,Long affixId)
        throws SQLException;

    /**
     * @param woworkId
     * @param affixId
     * @throws SQLException
     */
    public void deleteWorkOrderAffix(Long woworkId,Long affixId)
        throws SQLException;

    /**
     * @param affixId
     * @throws SQLException
     */
    public void deleteAffixDoc(Long affixId)
        throws SQLException;

}
