/*
 * Declares the batch insert and the lookup of scope rows that link a document ID to party types
 * and party IDs.
 */
package com.welvitor.iom.order.dao.affixdocscope;

import com.zterc.uos.UOSException;
import com.welvitor.iom.order.dto.AffixDocScopeDto;

import java.sql.SQLException;
import java.util.HashMap;

public interface AffixDocScopeDAO
{	
	/** 批量插入 */
    public int[] executeAffxiDocScopeBatch(AffixDocScopeDto[] affixDocScopeDto)throws SQLException, UOSException;
    
    /** 查询单据适用范围 */
	public HashMap qryAffixDocScope(Long docId)throws SQLException;
}
