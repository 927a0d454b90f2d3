/*
 * Oracle variant loaded by ResAffirmStyDAOFactory; it inherits all behaviour from
 * ResAffirmStyDAOImpl unchanged.
 */
package com.welvitor.iom.orderaccept.dao.resaffirmsty;

public class ResAffirmStyDAOOracle extends ResAffirmStyDAOImpl {
}
