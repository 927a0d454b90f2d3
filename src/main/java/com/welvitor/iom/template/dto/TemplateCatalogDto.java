/*
 * Describes one template catalog node: its id, the id of its parent node, a name, comments, a path
 * code and path name, a state with its date, and an area id. Equality, hashing and toString cover
 * id, parent id, name, comments, pathCode, state and statedate. pathName and areaId are held but
 * excluded from all three, so nodes differing only in those compare equal.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;
import java.util.Date;

public class TemplateCatalogDto implements Serializable {
   private Long id;
   private Long parentTemplateCtagId;
 
   private String templateCtagName;
   private String comments;
   private String pathCode;
   private String state;
   /**
    * java.util.Date is mutable, and the getter and setter pass the same reference. Changing the
    * returned Date therefore changes this object and its hash, even while it sits in a hash-based
    * collection.
    */
   private Date statedate;
   private  String  pathName;
   private Long areaId;


   public TemplateCatalogDto() {
   }

   public Long getId() {
      return id;
   }

   public void setId(Long id) {
     this.id = id;
   }

   public Long getParentTemplateCtagId() {
      return parentTemplateCtagId;
   }

   public void setParentTemplateCtagId(Long parentTemplateCtagId) {
      this.parentTemplateCtagId = parentTemplateCtagId;
   }

   public String getTemplateCtagName() {
      return templateCtagName;
   }

   public void setTemplateCtagName(String templateCtagName) {
      this.templateCtagName = templateCtagName;
   }

   public String getComments() {
      return comments;
   }

   public void setComments(String comments) {
      this.comments = comments;
   }

   public String getPathCode() {
      return pathCode;
   }

   public void setPathCode(String pathCode) {
      this.pathCode = pathCode;
   }
   
   public String getPathName(){
   	  return pathName;
   }
   public void setPathName(String pathName){
   	  this.pathName=pathName;
   }

   public String getState() {
      return state;
   }

   public void setState(String state) {
      this.state = state;
   }

   public Date getStatedate() {
      return statedate;
   }

   public void setStatedate(Date statedate) {
      this.statedate = statedate;
   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof TemplateCatalogDto)) {
         return false;
      }

      TemplateCatalogDto myClass = (TemplateCatalogDto) myObj;
      // Makes seven null-safe comparisons in field order. Dates match by their millisecond value
      // through Date.equals.
      if (myClass.id == null ? id != null : !myClass.id.equals(id)) {
         return false;
      }

      if (myClass.parentTemplateCtagId == null ? parentTemplateCtagId != null
         : !myClass.parentTemplateCtagId.equals(parentTemplateCtagId)) {
         return false;
      }

      if (myClass.templateCtagName == null ? templateCtagName != null
         : !myClass.templateCtagName.equals(templateCtagName)) {
         return false;
      }

      if (myClass.comments == null ? comments != null
         : !myClass.comments.equals(comments)) {
         return false;
      }

      if (myClass.pathCode == null ? pathCode != null
         : !myClass.pathCode.equals(pathCode)) {
         return false;
      }

     
      if (myClass.state == null ? state != null
         : !myClass.state.equals(state)) {
         return false;
      }

      if (myClass.statedate == null ? statedate != null
         : !myClass.statedate.equals(statedate)) {
         return false;
      }
      return true;
   }

   public int hashCode() {
      // Folds the seven fields in the same order equals checks them. After several multiplications
      // by 37 the int result can wrap past Integer.MAX_VALUE, but equal field values still give
      // equal results, so hashing stays consistent with equals.
      int result = 17;
      result = 37 * result + (this.id == null ? 0 : this.id.hashCode());
      result = 37 * result + (this.parentTemplateCtagId == null ? 0 : this.parentTemplateCtagId.hashCode());
      result = 37 * result + (this.templateCtagName == null ? 0 : this.templateCtagName.hashCode());
      result = 37 * result + (this.comments == null ? 0 : this.comments.hashCode());
      result = 37 * result + (this.pathCode == null ? 0 : this.pathCode.hashCode());
      result = 37 * result + (this.state == null ? 0 : this.state.hashCode());
      result = 37 * result + (this.statedate == null ? 0 : this.statedate.hashCode());
      
      return result;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      // The output follows the equals order, e.g. "3, 1, name, null, code, state, null". pathName
      // and areaId never appear.
      sb.append("").append(id);
      sb.append(", ").append(parentTemplateCtagId);
      sb.append(", ").append(templateCtagName);
      sb.append(", ").append(comments);
      sb.append(", ").append(pathCode);
      sb.append(", ").append(state);
      sb.append(", ").append(statedate);
      return sb.toString();
   }

/**
 * areaId sits outside equals, hashCode and toString, so setting it changes neither equality nor
 * the printed form.
 */
public Long getAreaId() {
	return areaId;
}

public void setAreaId(Long areaId) {
	this.areaId = areaId;
}
}
