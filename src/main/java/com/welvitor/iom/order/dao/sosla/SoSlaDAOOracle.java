/*
 * Declares no members, so every behaviour comes unchanged from SoSlaDAOImpl.
 */
package com.welvitor.iom.order.dao.sosla;

public class SoSlaDAOOracle extends SoSlaDAOImpl {

}
