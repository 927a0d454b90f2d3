/*
 * Serializable bean for one dispatch rule: its id and name, its owning organization, three flag
 * codes that each have a separate Desc field, a state, four timestamps and a tache name. Every
 * accessor stores or returns its field directly, with no validation and no derived values.
 */
package com.welvitor.iom.workconfig.dto;

import java.io.Serializable;
import java.util.Date;

public class DispatchDto implements Serializable{

    /**
	 * 调度规则
	 */

    //调度ID
    private Long id;
    //调度名称
    private String dispatchName;
    //组织ID
    private Long orgId;
    //继承标识
    private String isInhert;
    
    /**
     * This field is independent of isInhert, and setting one never updates the other, so both must
     * be filled for them to agree.
     */
    private String isInhertDesc;

    //是否随机
    private String isRandom;
    
    private String isRandomDesc;
    //状态
    private String state;
    //失效时间
    private Date expDate;
    //状态时间
    private  Date stateDate;
    //生效时间
   private Date effDate;
    //创建时间
    private Date createDate;
    //组织名称
    private String orgName;
    //自动标识
    private String automaticFlag;
    
    /**
     * Like the other Desc fields, this one is independent of its code field, automaticFlag, and
     * changes only through its own setter.
     */
    private String automaticFlagDesc;
    //环节
    private String tacheName;



     public Long getId() {
         return id;
     }

     /**
      * The id is a boxed Long, so null means unset, and unboxing a null into a long throws
      * NullPointerException.
      */
     public void setId(Long id) {
         this.id = id;
     }

     public void setDispatchName(String dispatchName) {
         this.dispatchName = dispatchName;
     }

     public void setOrgId(Long orgId) {
         this.orgId = orgId;
     }

     public void setIsInhert(String isInhert) {
         this.isInhert = isInhert;
     }

     public void setIsRandom(String isRandom) {
         this.isRandom = isRandom;
     }

     public void setState(String state) {
         this.state = state;
     }

     /**
      * Date is mutable, and the setter and getter pass the same reference, so a caller who later
      * changes that object also changes this bean's value.
      */
     public void setStateDate(Date stateDate) {
         this.stateDate = stateDate;
     }

     public void setEffDate(Date effDate) {
         this.effDate = effDate;
     }

     public void setExpDate(Date expDate) {
         this.expDate = expDate;
     }

     public void setOrgName(String orgName) {
         this.orgName = orgName;
     }

     public void setAutomaticFlag(String automaticFlag) {
         this.automaticFlag = automaticFlag;
     }

     public void setCreateDate(Date createDate) {
         this.createDate = createDate;
     }

     public void setTacheName(String tacheName) {
         this.tacheName = tacheName;
     }

      public void setIsInhertDesc(String isInhertDesc) {
          this.isInhertDesc = isInhertDesc;
      }

      public void setIsRandomDesc(String isRandomDesc) {
          this.isRandomDesc = isRandomDesc;
      }

      public void setAutomaticFlagDesc(String automaticFlagDesc) {
          this.automaticFlagDesc = automaticFlagDesc;
      }
     
     public String getDispatchName() {
         return dispatchName;
     }

     public Long getOrgId() {
         return orgId;
     }

     public String getIsInhert() {
         return isInhert;
     }

     public String getIsRandom() {
         return isRandom;
     }

     public String getState() {
         return state;
     }

     /**
      * The return type is written as java.util.Date, which is the same type as the imported Date
      * the setters take, so the full name changes nothing.
      */
     public java.util.Date getStateDate() {
         return stateDate;
     }

     public  java.util.Date getEffDate() {
         return effDate;
     }

     public java.util.Date getExpDate() {
         return expDate;
     }

     public String getOrgName() {
         return orgName;
     }

     public String getAutomaticFlag() {
         return automaticFlag;
     }

     public java.util.Date getCreateDate() {
         return createDate;
     }

     public String getTacheName() {
         return tacheName;
     }

      public String getIsInhertDesc() {
          return isInhertDesc;
      }

      public String getIsRandomDesc() {
          return isRandomDesc;
      }

      public String getAutomaticFlagDesc() {
          return automaticFlagDesc;
      }
}
