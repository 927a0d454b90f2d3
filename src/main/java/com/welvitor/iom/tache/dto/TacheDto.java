/*
 * Serializable bean holding id, catalog id, name, code, edition, state, dates and two free-form
 * parameter strings. equals, hashCode and toString each work over the same eight fields, id
 * through stateDate, in the same order, so equal instances hash alike; tacheParam and tacheParam2
 * never affect them. The one derived query, isRimRequestAccNbr, reads tacheParam and compares it
 * with the class constant REQUEST_TYPE_ACC_NBR.
 */
package com.welvitor.iom.tache.dto;

import java.io.Serializable;
import java.util.Date;

public class TacheDto implements Serializable{
   
	
    //Fields
    
    private Long id;    
    /**
     * Together with id above it and the fields down to stateDate, this is one of the eight values
     * used by equals, hashCode and toString.
     */
    private Long tacheCatalogId;    
    private String tacheName;    
    private String tacheCode;    
    private String currentEdition;    
    private Date createDate;    
    private String state;
    private Date stateDate;
    
    /**
     * 环节参数
     */
    private String tacheParam;
    
    /**
     * 环节参数2
     */
    private String tacheParam2;
    
    
    //util constant
    
    private static final String REQUEST_TYPE_EUP_NBR = "2";
    private static final String REQUEST_TYPE_LINE = "3";
    /**
     * Static and not final, so it is one value shared by every instance; isRimRequestAccNbr
     * compares tacheParam against it.
     */
    private static String REQUEST_TYPE_ACC_NBR = "1";
    private static String RIM_ACC_NBR = "4";
    private static String REQUEST_TYPE_IP = "5";
    private static String IP_RES_TYPE = "2101";

    public Long getId() 
    {
        return id;
    }
   
    public void setId(Long id)
    {
        this.id = id;
    }
    
    public Long getTacheCatalogId() 
    {
        return tacheCatalogId;
    }
   
    public void setTacheCatalogId(Long tacheCatalogId)
    {
        this.tacheCatalogId = tacheCatalogId;
    }
    
    public String getTacheName() 
    {
        return tacheName;
    }
   
    public void setTacheName(String tacheName)
    {
        this.tacheName = tacheName;
    }
    
    public String getTacheCode() 
    {
        return tacheCode;
    }
   
    public void setTacheCode(String tacheCode)
    {
        this.tacheCode = tacheCode;
    }
    
    public String getCurrentEdition() 
    {
        return currentEdition;
    }
   
    public void setCurrentEdition(String currentEdition)
    {
        this.currentEdition = currentEdition;
    }
    
    public Date getCreateDate() 
    {
        return createDate;
    }
   
    public void setCreateDate(Date createDate)
    {
        this.createDate = createDate;
    }
    
    public String getState() 
    {
        return state;
    }
   
    public void setState(String state)
    {
        this.state = state;
    }
    
    public Date getStateDate() 
    {
        return stateDate;
    }
   
    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }
    
    //equals,hashCode,toString
    
    public boolean equals(Object o)
    {
        // Equal only to another TacheDto, or a subclass instance, whose eight compared fields
        // match. A same-reference call returns true here at once, and null fails the instanceof
        // test below.
        if(this == o){
            return true;
        }    
        if(!(o instanceof TacheDto)){
            return false;
        }    
        
        TacheDto ENT = (TacheDto)o;
        // Each test fails when exactly one side is null, or when both are set and unequal, so null
        // matches null; with tacheCode "A" on one side and null on the other, this returns false
        // at the tacheCode check.
        if(ENT.id == null ? (this.id != null) : !ENT.id.equals(this.id)){
             return false;
        }    
        if(ENT.tacheCatalogId == null ? (this.tacheCatalogId != null) : !ENT.tacheCatalogId.equals(this.tacheCatalogId)){
             return false;
        }    
        if(ENT.tacheName == null ? (this.tacheName != null) : !ENT.tacheName.equals(this.tacheName)){
             return false;
        }    
        if(ENT.tacheCode == null ? (this.tacheCode != null) : !ENT.tacheCode.equals(this.tacheCode)){
             return false;
        }    
        if(ENT.currentEdition == null ? (this.currentEdition != null) : !ENT.currentEdition.equals(this.currentEdition)){
             return false;
        }    
        if(ENT.createDate == null ? (this.createDate != null) : !ENT.createDate.equals(this.createDate)){
             return false;
        }    
        if(ENT.state == null ? (this.state != null) : !ENT.state.equals(this.state)){
             return false;
        }    
        if(ENT.stateDate == null ? (this.stateDate != null) : !ENT.stateDate.equals(this.stateDate)){
             return false;
        }
        
        return true;

    }
    
    /**
     * Running value times 37 plus each field's hash, starting at 17. A null field contributes
     * a hash of 0.
     */
    public int hashCode()
    {
        // Uses the same eight fields and order as equals, which keeps equal instances at equal
        // hashes; the int arithmetic wraps silently on overflow.
        int result = 17;
        
        result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
        result = 37 * result + (this.tacheCatalogId == null ? 0 : this.tacheCatalogId.hashCode());
        result = 37 * result + (this.tacheName == null ? 0 : this.tacheName.hashCode());
        result = 37 * result + (this.tacheCode == null ? 0 : this.tacheCode.hashCode());
        result = 37 * result + (this.currentEdition == null ? 0 : this.currentEdition.hashCode());
        result = 37 * result + (this.createDate == null ? 0 : this.createDate.hashCode());
        result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
        result = 37 * result + (this.stateDate == null ? 0 : this.stateDate.hashCode());

        return result;   
    }
    
    /**
     * Prints the eight compared fields joined by ", " with no labels. Null prints as null, and
     * tacheParam and tacheParam2 are left out.
     */
    public String toString()
    {
        String result = "";
        
        result += id;
        result += ", " + tacheCatalogId;
        result += ", " + tacheName;
        result += ", " + tacheCode;
        result += ", " + currentEdition;
        result += ", " + createDate;
        result += ", " + state;
        result += ", " + stateDate;

        return result;    
    }

	/**
	 * @return the tacheParam
	 */
	public String getTacheParam() {
		return tacheParam;
	}

	/**
	 * @param tacheParam the tacheParam to set
	 */
	public void setTacheParam(String tacheParam) {
		this.tacheParam = tacheParam;
	}

	/**
	 * @return the tacheParam2
	 */
	public String getTacheParam2() {
		return tacheParam2;
	}

	/**
	 * @param tacheParam2 the tacheParam2 to set
	 */
	public void setTacheParam2(String tacheParam2) {
		this.tacheParam2 = tacheParam2;
	}    

	/**
	 * True only when tacheParam is non-null and exactly equal, by String.equals, to
	 * REQUEST_TYPE_ACC_NBR; tacheParam2 is not consulted. For example, "1" gives true, while " 1"
	 * or "01" gives false, because no trimming or number parsing is done.
	 */
	public boolean isRimRequestAccNbr() {
		
	
		// The null test comes first, so a tacheParam that was never set returns false instead of
		// throwing NullPointerException.
		if (this.getTacheParam() != null && this.getTacheParam().equals(REQUEST_TYPE_ACC_NBR))
			return true;
	
		else
			return false;
	}
}
