/*
 * Links a document id to a party, given as a type string and a party id, under its own id. It has
 * plain setters and getters and no equals or hashCode, so instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;

public class AffixDocScopeDto  implements Serializable{

	/**
	 * Leaves all four fields null.
	 */
	public AffixDocScopeDto() {
		super();
	}
    public void setDocId(Long docId) {
        this.docId = docId;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setPartyId(Long partyId) {
        this.partyId = partyId;
    }

    public Long getDocId()
    {
        return docId;
    }

    public String getPartyType()
    {
        return partyType;
    }

    public Long getId()
    {
        return id;
    }

    public Long getPartyId()
    {
        return partyId;
    }
	
	
	
	private Long docId;
	private String partyType;
	private Long id;
	private Long partyId;
	
	
	
}
