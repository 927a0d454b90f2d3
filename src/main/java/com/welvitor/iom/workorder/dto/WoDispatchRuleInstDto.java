/*
 * Holds a work order id, a rule id string, an end-to-end flag and a dispatch rule id, exposed
 * through plain accessors and written with standard Java serialization. The private writeObject
 * and readObject hooks only call the default methods, so the serialized form is the same as
 * without them.
 */
package com.welvitor.iom.workorder.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class WoDispatchRuleInstDto implements Serializable {
    
    /**
     * 外部工单Id
     */
    private long workOrderId;

    /**
     * 工单规则id
     */
    private String ruleId;
    
    /**
     * 端到端标记Y是
     */
    private String endtoendFlag;

    /**
     * dispatchRuleId is a primitive long, separate from the String ruleId, and reads as 0 when
     * unset.
     */
    private long dispatchRuleId;

    /**
     * main has an empty body and does nothing when run.
     */
    public static void main(String[] args) {
       
    }

    /**
     * @return workOrderId
     */
    public long getWorkOrderId() {
	return workOrderId;
    }

    /**
     * @param workOrderId
     */
    public void setWorkOrderId(long workOrderId) {
	this.workOrderId = workOrderId;
    }

    /**
     * @return dispatchRuleId
     */
    public long getDispatchRuleId() {
	return dispatchRuleId;
    }

    /**
     * @param dispatchRuleId
     */
    public void setDispatchRuleId(long dispatchRuleId) {
	this.dispatchRuleId = dispatchRuleId;
    }

    /**
     * @return ruleId
     */
    public String getRuleId() {
	return ruleId;
    }

    /**
     * @param ruleId
     */
    public void setRuleId(String ruleId) {
	this.ruleId = ruleId;
    }

    /**
     * @return endtoendFlag 端到端标记Y是
     */
    public String getEndtoendFlag() {
        return endtoendFlag;
    }

    /**
     * @param endtoendFlag 端到端标记Y是
     */
    public void setEndtoendFlag(String endtoendFlag) {
        this.endtoendFlag = endtoendFlag;
    }

    private void writeObject(ObjectOutputStream outputStream) throws IOException {
	outputStream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream inputStream) throws ClassNotFoundException, IOException {
	inputStream.defaultReadObject();
    }
}
