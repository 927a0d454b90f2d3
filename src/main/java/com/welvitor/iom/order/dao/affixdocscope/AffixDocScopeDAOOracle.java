/*
 * Adds nothing to AffixDocScopeDAOImpl; the factory loads it by class name.
 */
package com.welvitor.iom.order.dao.affixdocscope;

public class AffixDocScopeDAOOracle extends AffixDocScopeDAOImpl
{
}
