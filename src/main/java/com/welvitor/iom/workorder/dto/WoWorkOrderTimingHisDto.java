/*
 * Holds a work item id, a sequence number, a failure reason and an execution date behind plain
 * accessors, serialized through writeObject and readObject hooks that only call the default
 * methods.
 */
package com.welvitor.iom.workorder.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

public class WoWorkOrderTimingHisDto implements Serializable {

    private long workitemId;

    private long seq;

    private String failReason;
    
    private Date executeDate;

    /**
     * main is empty and performs no work.
     */
    public static void main(String[] args) {
       
    }

    /**
     * @return workitemId
     */
    public long getWorkitemId() {
	return workitemId;
    }

    /**
     * @param workitemId
     */
    public void setWorkitemId(long workitemId) {
	this.workitemId = workitemId;
    }

    /**
     * @return failReason
     */
    public String getFailReason() {
	return failReason;
    }

    /**
     * @param failReason
     */
    public void setFailReason(String failReason) {
	this.failReason = failReason;
    }

    /**
     * @return seq
     */
    public long getSeq() {
	return seq;
    }

    /**
     * @param seq
     */
    public void setSeq(long seq) {
	this.seq = seq;
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException {
	outputStream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException {
	inputStream.defaultReadObject();
    }

	/**
	 * The Date is stored and returned by reference, so a caller that mutates the returned Date
	 * also changes this object's executeDate.
	 */
	public Date getExecuteDate() {
		return executeDate;
	}

	public void setExecuteDate(Date executeDate) {
		this.executeDate = executeDate;
	}
}
