package com.welvitor.iom.order.dao.affixdocscope;

/**
 * Adds nothing to AffixDocScopeDAOImpl; the factory loads it by class name.
 */
public class AffixDocScopeDAOSQLServer extends AffixDocScopeDAOImpl
{
}
