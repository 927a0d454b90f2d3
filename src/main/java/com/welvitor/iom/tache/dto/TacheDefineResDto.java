/*
 * Serializable bean carrying six values through plain getters and setters with no checks. It
 * defines no equals or hashCode, so two instances are equal only when they are the same object,
 * and every field starts as null.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape.
 */
public class TacheDefineResDto  implements Serializable{
    //Fields
    
    private Long tacheDefineId;    
    private String resType;    
    private String isMust;
   
    private String tacheName;
    
    private String resTypeName;
    
    /**
     * Boxed Long, so an unset value reads as null rather than 0.
     */
    private Long resNbr;

    public Long getTacheDefineId() 
    {
        return tacheDefineId;
    }
   
    public void setTacheDefineId(Long tacheDefineId)
    {
        this.tacheDefineId = tacheDefineId;
    }
    
    public String getResType() 
    {
        return resType;
    }
   
    public void setResType(String resType)
    {
        this.resType = resType;
    }
    
    public String getIsMust() 
    {
        return isMust;
    }
   
    public void setIsMust(String isMust)
    {
        this.isMust = isMust;
    }
    
    public String getTacheName() {
		return tacheName;
	}
   
    public void setTacheName(String tacheName) {
		this.tacheName = tacheName;
	}
    
    public String getResTypeName() {
		return resTypeName;
	}
    
    public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}

	public Long getResNbr() {
		return resNbr;
	}
	public void setResNbr(Long resNbr) {
		this.resNbr = resNbr;
	}

}
