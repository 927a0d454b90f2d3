/*
 * Carries one rule row as a serializable bean. It holds each display name and, next to it, the ID
 * or code that name stands for. The upper-case, underscore field names mirror column labels such
 * as MAIN_SERVICE_NAME. Each value moves in and out only through its own setter and getter, with
 * no checks or conversion between fields.
 */
package com.welvitor.iom.flow.dto;

import java.io.Serializable;

public class SynRuleArrDto implements Serializable {
    /**
     * Row key; stays null until a setter fills it, like every field here.
     */
    private Long ID;  /* ID*/
    /**
     * The eight name fields in this block are text for display, each paired with an ID or code
     * field below; setting one never updates its partner.
     */
    private String MAIN_SERVICE_NAME; /* MAIN_SERVICE_NAME 主服务名称*/
    private String MAIN_TACHE_NAME;  /*  MAIN_TACHE_NAME 主环节名称*/
    private String SERVICE_NAME;  /*  SERVICE_NAME 服务名称*/
    private String TACHE_NAME;  /* TACHE_NAME 环节名称*/
    private String AREA_NAME; /*  AREA_NAME   区域名称*/
    private String SYN_TYPE_NAME;  /* SYN_TYPE_NAME 发送类型名称*/
    private String PROD_GROUP_TYPE_NAME; /*   PROD_GROUP_TYPE_NAME 产品组类型名称 */
    private String SYN_MESSAGE_NAME;  /*   SYN_MESSAGE_NAME Message名称*/

    /**
     * Coded counterparts of the names above. PATH_CODE is the only field here without a matching
     * name field.
     */
    private Long MAIN_SERVICE_ID; /*  MAIN_SERVICE_ID  主服务ID*/
    private Long SERVICE_ID;  /*  SERVICE_ID 服务ID*/
    private Long MAIN_TACHE_ID;  /*  MAIN_TACHE_ID  主环节ID*/
    private Long TACHE_ID;  /* TACHE_ID 环节ID*/
    /**
     * SYN_TYPE and PROD_GROUP_TYPE are kept as strings, so codes are compared as text, not as
     * numbers.
     */
    private String SYN_TYPE;  /* SYN_TYPE 发送类型*/
    /**
     * AREA_ID is a Long here but a String in SynRuleDto, so copying between the two needs an
     * explicit conversion.
     */
    private Long AREA_ID;  /* AREA_ID  */
    private String PROD_GROUP_TYPE;   /*  PROD_GROUP产品组类型*/
    /**
     * SYN_MESSAGE is a String here, while SynMessageDto and SynRuleDto hold the message code as a
     * Long; convert when moving values across.
     */
    private String SYN_MESSAGE;   /* SYN_MESSAGE Message消息编码*/
    private String PATH_CODE; /*  PATH CODE */


    /**
     * Accessors run in reverse field order, PATH_CODE first and ID last. Each setter stores its
     * argument as given, including null or empty text, with no trimming.
     */
    public void setPATH_CODE(String pATH_CODE) {
        PATH_CODE = pATH_CODE;
    }

    public String getPATH_CODE() {
        return PATH_CODE;
    }

    public void setSYN_MESSAGE(String sYN_MESSAGE) {
        SYN_MESSAGE = sYN_MESSAGE;
    }

    public String getSYN_MESSAGE() {
        return SYN_MESSAGE;
    }

    public void setPROD_GROUP_TYPE(String pROD_GROUP_TYPE) {
        PROD_GROUP_TYPE = pROD_GROUP_TYPE;
    }

    public String getPROD_GROUP_TYPE() {
        return PROD_GROUP_TYPE;
    }

    public void setAREA_ID(Long aREA_ID) {
        AREA_ID = aREA_ID;
    }

    public Long getAREA_ID() {
        return AREA_ID;
    }

    public void setSYN_TYPE(String sYN_TYPE) {
        SYN_TYPE = sYN_TYPE;
    }

    public String getSYN_TYPE() {
        return SYN_TYPE;
    }

    public void setTACHE_ID(Long tACHE_ID) {
        TACHE_ID = tACHE_ID;
    }

    public Long getTACHE_ID() {
        return TACHE_ID;
    }

    public void setMAIN_TACHE_ID(Long mAIN_TACHE_ID) {
        MAIN_TACHE_ID = mAIN_TACHE_ID;
    }

    public Long getMAIN_TACHE_ID() {
        return MAIN_TACHE_ID;
    }

    public void setSERVICE_ID(Long sERVICE_ID) {
        SERVICE_ID = sERVICE_ID;
    }

    public Long getSERVICE_ID() {
        return SERVICE_ID;
    }

    public void setMAIN_SERVICE_ID(Long mAIN_SERVICE_ID) {
        MAIN_SERVICE_ID = mAIN_SERVICE_ID;
    }

    public Long getMAIN_SERVICE_ID() {
        return MAIN_SERVICE_ID;
    }

    public void setSYN_MESSAGE_NAME(String sYN_MESSAGE_NAME) {
        SYN_MESSAGE_NAME = sYN_MESSAGE_NAME;
    }

    public String getSYN_MESSAGE_NAME() {
        return SYN_MESSAGE_NAME;
    }

    public void setPROD_GROUP_TYPE_NAME(String pROD_GROUP_TYPE_NAME) {
        PROD_GROUP_TYPE_NAME = pROD_GROUP_TYPE_NAME;
    }

    public String getPROD_GROUP_TYPE_NAME() {
        return PROD_GROUP_TYPE_NAME;
    }

    public void setSYN_TYPE_NAME(String sYN_TYPE_NAME) {
        SYN_TYPE_NAME = sYN_TYPE_NAME;
    }

    public String getSYN_TYPE_NAME() {
        return SYN_TYPE_NAME;
    }

    public void setAREA_NAME(String aREA_NAME) {
        AREA_NAME = aREA_NAME;
    }

    public String getAREA_NAME() {
        return AREA_NAME;
    }

    public void setTACHE_NAME(String tACHE_NAME) {
        TACHE_NAME = tACHE_NAME;
    }

    public String getTACHE_NAME() {
        return TACHE_NAME;
    }

    public void setSERVICE_NAME(String sERVICE_NAME) {
        SERVICE_NAME = sERVICE_NAME;
    }

    public String getSERVICE_NAME() {
        return SERVICE_NAME;
    }

    public void setMAIN_TACHE_NAME(String mAIN_TACHE_NAME) {
        MAIN_TACHE_NAME = mAIN_TACHE_NAME;
    }

    public String getMAIN_TACHE_NAME() {
        return MAIN_TACHE_NAME;
    }

    public void setMAIN_SERVICE_NAME(String mAIN_SERVICE_NAME) {
        MAIN_SERVICE_NAME = mAIN_SERVICE_NAME;
    }

    public String getMAIN_SERVICE_NAME() {
        return MAIN_SERVICE_NAME;
    }

    /**
     * ID is set only through this setter; nothing else in the class derives or checks it.
     */
    public void setID(Long iD) {
        ID = iD;
    }

    public Long getID() {
        return ID;
    }
}
