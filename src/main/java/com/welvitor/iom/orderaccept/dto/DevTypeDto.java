/*
 * Holds one device type as a Long id plus String name, description and devSort, read and written
 * through plain accessors. ResInqOrderDAO returns arrays of it from queryAllDevType and takes it
 * in insertDevType and updateDevType.
 */
package com.welvitor.iom.orderaccept.dto;

import java.io.Serializable;

public class DevTypeDto implements Serializable  {
    private Long id;
    
    private String devTypeName;
    
    private String devTypeDesc;
    
    /**
     * A String, so any text ordering of it puts "10" before "9".
     */
    private String devSort;
    
    

    public DevTypeDto() {
		super();
	}

	public void setId(Long id) {
        this.id = id;
    }

    public void setDevTypeName(String devTypeName) {
        this.devTypeName = devTypeName;
    }

    public void setDevTypeDesc(String devTypeDesc) {
        this.devTypeDesc = devTypeDesc;
    }

    public void setDevSort(String devSort) {
        this.devSort = devSort;
    }

    public Long getId() {
        return id;
    }

    public String getDevTypeName() {
        return devTypeName;
    }

    public String getDevTypeDesc() {
        return devTypeDesc;
    }

    public String getDevSort() {
        return devSort;
    }

}
