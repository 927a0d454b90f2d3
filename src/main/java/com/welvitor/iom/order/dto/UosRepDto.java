/*
 * Serializable record of six fields with plain accessors. The three long fields default to 0
 * rather than null, so an id that was never set looks the same as an id of 0. No equals is
 * declared, so instances compare by identity.
 */
package com.welvitor.iom.order.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class UosRepDto implements Serializable {

    public long getRepId() {
		return repId;
	}
	public void setRepId(long repId) {
		this.repId = repId;
	}
	public long getRepObjectId() {
		return repObjectId;
	}
	public void setRepObjectId(long repObjectId) {
		this.repObjectId = repObjectId;
	}
	public String getRepObjectName() {
		return repObjectName;
	}
	public void setRepObjectName(String repObjectName) {
		this.repObjectName = repObjectName;
	}
	public String getRepValue() {
		return repValue;
	}
	public void setRepValue(String repValue) {
		this.repValue = repValue;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	private long repId;
    private long repObjectId;
    private String repObjectName;
    private String repValue;
    private long id;
    private String repType;
   
    
    
    /**
     * Java serialization calls this private hook in place of its default writing, and it just
     * calls defaultWriteObject. All six non-transient fields are therefore written exactly as they
     * would be without it, and readObject mirrors this when reading back.
     */
    private void writeObject(ObjectOutputStream out)

    throws IOException {

    out.defaultWriteObject();

    }

    private void readObject(ObjectInputStream in)

    throws ClassNotFoundException, IOException {

    in.defaultReadObject();

    }
	public String getRepType() {
		return repType;
	}
	public void setRepType(String repType) {
		this.repType = repType;
	}
	
}
