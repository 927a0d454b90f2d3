package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * Serializable description of one button on a tache. Identity in equals and hashCode uses only
 * buttonId, tacheId and displayIndex, so two buttons differing only in name, URL, size, privilege
 * code or params compare equal.
 */
public class TacheActionDto implements Serializable {

    /**
     * 按钮ID
     **/
    private Long buttonId;

    /**
     * 环节ID
     **/
    private Long tacheId;

    /**
     * 显示顺序
     */
    private Long displayIndex;

    /**
     * js方法
     */
    private String jscriptName;

    /**
     * 按钮名字
     */
    private String name;
    
    /**
     * URL地址
     */
    private String URL;
    
    /**
     * height
     */
    private Long height;
    /**
     * width
     */
    private Long width;
    
    /**
     * 环节按钮编码
     */
    private String privCode;

    /**
     * param1
     */
    private String param1;

    /**
     * param2
     */
    private String param2;

    /**
     * Leaves every field null, so hashCode throws until buttonId, tacheId and displayIndex are all
     * set.
     */
    public TacheActionDto() {
    }
    
  

    /**
     * @return Returns the buttonId.
     */
    public Long getButtonId() {
        return buttonId;
    }

    /**
     * @param buttonId
     *            The buttonId to set.
     */
    public void setButtonId(Long buttonId) {
        this.buttonId = buttonId;
    }

    /**
     * @return Returns the tacheId.
     */
    public Long getTacheId() {
        return tacheId;
    }

    /**
     * @param tacheId
     *            The tacheId to set.
     */
    public void setTacheId(Long tacheId) {
        this.tacheId = tacheId;
    }

    /**
     * @return Returns the displayIndex.
     */
    public Long getDisplayIndex() {
        return displayIndex;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @return Returns the jscriptName.
     */
    public String getJscriptName() {
        return jscriptName;
    }

    /**
     * @param displayIndex
     *            The displayIndex to set.
     */
    public void setDisplayIndex(Long displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param jscriptName
     *            The jscriptName to set.
     */
    public void setJscriptName(String jscriptName) {
        this.jscriptName = jscriptName;
    }
    
    /**
     * Compares only buttonId, tacheId and displayIndex; a null matches only null. Keep this field
     * set in step with hashCode if either changes.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof TacheActionDto))
            return false;
        TacheActionDto other = (TacheActionDto) obj;
        if (!(other.buttonId == null ? buttonId == null : other.buttonId
                .equals(buttonId)))
            return false;
        if (!(other.tacheId == null ? tacheId == null : other.tacheId
                .equals(tacheId)))
            return false;
        if (!(other.displayIndex == null ? displayIndex == null
                : other.displayIndex.equals(displayIndex)))
            return false;
        return true;
    }

    /**
     * Unboxes three Long fields with no null check, so it throws NullPointerException when any of
     * them is null; equals, by contrast, accepts nulls. Starts at 17 and multiplies by 37 before
     * adding each field.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.buttonId.hashCode(); // buttonId
                                                                 // should not
                                                                 // be null
        result = 37 * result + this.tacheId.hashCode(); // tacheId should
                                                                // not be null
        result = 37 * result + this.displayIndex.hashCode(); // displayIndex
                                                                     // should
                                                                     // not be
                                                                     // null
        return result;
    }

    /**
     * Joins the three identity fields with ", "; a null field prints as "null", for example "5,
     * null, 2".
     */
    public String toString() {
        String str = "";
        str += buttonId;
        str += ", ";
        str += tacheId;
        str += ", ";
        str += displayIndex;
        return str;
    }

    /**
     * The field is named URL in capitals, so bean tools see the property through this accessor
     * pair and not through the field name.
     */
    public void setURL(String url) {
        this.URL = url;
    }

    public String getURL() {
        return URL;
    }
    
    public Long getWidth(){
        return this.width;
    }
    
    public Long getHeight(){
        return this.height;
    }



    public String getPrivCode() {
        return privCode;
    }



    public String getParam1() {
        return param1;
    }



    public String getParam2() {
        return param2;
    }


    /**
     * @param height The height to set.
     */
    public void setHeight(Long height) {
        this.height = height;
    }


    /**
     * @param width The width to set.
     */
    public void setWidth(Long width) {
        this.width = width;
    }



    public void setPrivCode(String privCode) {
        this.privCode = privCode;
    }



    public void setParam1(String param1) {
        this.param1 = param1;
    }



    public void setParam2(String param2) {
        this.param2 = param2;
    }
}
