package com.welvitor.iom.order.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

/**
 * Migration record for a product within a batch, holding old and new exchange, logic and physical
 * numbers plus state and update times.
 */
public class MigrateInterfaceDto  implements Serializable
{
	private Long productId; 
	private Long batchId; 
	private String oldExchId; 
	private String  newExchId;
	private String  scalpelState;
	private String  comments;
	private String oldLogicNo; 
	private String  newLogicNo;
	private String  oldPhysicNo;
	private String  newPhysicNo;
	/**
	 * Date fields are stored as given, so changing the passed Date afterwards changes this object
	 * too.
	 */
	private Date  stateTime;
	private Date  updTime;
	/** 1-局内半刀；2-局间全刀*/
	private Long scalpelType;
	
    public Long getProductId()
    {
        return this.productId;
    }

    public void setProductId(Long id)
    {
        this.productId = id;
    }
    
    public Long getBatchId()
    {
        return this.batchId;
    }

    public void setBatchId(Long id)
    {
        this.batchId = id;
    }    
    
    
    /**get method for oldLogicNo*/
    public String getOldLogicNo()
    {
        return this.oldLogicNo;
    }

    /**set method for oldLogicNo*/
    public void setOldLogicNo(String oldLogicNo)
    {
        this.oldLogicNo = oldLogicNo;
    }
    
    /**get method for newLogicNo*/
    public String getNewLogicNo()
    {
        return this.newLogicNo;
    }

    /**set method for newLogicNo*/
    public void setNewLogicNo(String newLogicNo)
    {
        this.newLogicNo = newLogicNo;
    }
    
    /**get method for oldPhysicNo*/
    public String getOldPhysicNo()
    {
        return this.oldPhysicNo;
    }

    /**set method for oldPhysicNo*/
    public void setOldPhysicNo(String oldPhysicNo)
    {
        this.oldPhysicNo = oldPhysicNo;
    }
    
    /**get method for newPhysicNo*/
    public String getNewPhysicNo()
    {
        return this.newPhysicNo;
    }

    /**set method for newPhysicNo*/
    public void setNewPhysicNo(String newPhysicNo)
    {
        this.newPhysicNo = newPhysicNo;
    }
    
    /**get method for scalpelState*/
    public String getScalpelState()
    {
        return this.scalpelState;
    }

    /**set method for scalpelState*/
    public void setScalpelState(String scalpelState)
    {
        this.scalpelState = scalpelState;
    }
    
    /**get method for comments*/
    public String getComments()
    {
        return this.comments;
    }

    /**set method for comments*/
    public void setComments(String comments)
    {
        this.comments = comments;
    }
    
    /** get method for oldExchId*/
    public String getOldExchId()
    {
        return this.oldExchId;
    }

    /** set method for oldExchId*/
    public void setOldExchId(String oldExchId)
    {
        this.oldExchId = oldExchId;
    }
    
    /** get method for newExchId*/
    public String getNewExchId()
    {
        return this.newExchId;
    }

    /** set method for newExchId*/
    public void setNewExchId(String newExchId)
    {
        this.newExchId = newExchId;
    }
    
    /** get method for stateTime*/
    public Date getStateTime()
    {
        return this.stateTime;
    }

    /** set method for stateTime*/
    public void setStateTime(Date stateTime)
    {
        this.stateTime = stateTime;
    }
  
    /** get method for updTime*/
    public Date getUpdTime()
    {
        return this.updTime;
    }

    /** set method for updTime*/
    public void setUpdTime(Date updTime)
    {
        this.updTime = updTime;
    }
    
    /**
	 * 脱密/解密标识 1：局内半刀；2：局间全刀
	 */
    public Long getScalpelType() {
		return scalpelType;
	}
    public void setScalpelType(Long scalpelType) {
		this.scalpelType = scalpelType;
	}
    
    /**
     * Only calls default serialization, so the stream holds exactly the non-transient fields;
     * adding a field changes the serialized form.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException
    {
        stream.defaultWriteObject();
    }

    /**
     * Mirrors writeObject with default deserialization; fields missing from an older stream stay
     * null.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException
    {
        stream.defaultReadObject();
    }
}
