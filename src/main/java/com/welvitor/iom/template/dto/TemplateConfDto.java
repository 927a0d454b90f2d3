/*
 * Ties a tache, an area and a template together by id, alongside their display names, a tache
 * code, a tache path name and an array of area ids. Identity rests on tacheId, areaId and
 * templateId alone, since equals, hashCode and toString use only those three. The names, code,
 * path name and areaIds array never affect equality or the printed form.
 */
package com.welvitor.iom.template.dto;

import java.io.Serializable;

public class TemplateConfDto implements Serializable {
	private Long tacheId;
	private Long areaId;
	private Long templateId;
	private String  tacheName;
	private String  areaName;
	private String templateName;
	private String  tacheCode;
	private  String  tachePathName;
	/**
	 * The getter and setter hand over the same array reference, so writing into the returned array
	 * changes this object. A null array is stored as is.
	 */
	private  Long[] areaIds;
	
   public TemplateConfDto() {
   }

   public Long getTacheId() {
      return tacheId;
   }

   public Long[] getAreaIds() {
		return areaIds;
	}

	public void setAreaIds(Long[] areaIds) {
		this.areaIds = areaIds;
	}

	public void setTacheId(Long tacheId) {
      this.tacheId = tacheId;
   }

   public Long getAreaId() {
      return areaId;
   }

   public void setAreaId(Long areaId) {
      this.areaId = areaId;
   }

   public Long getTemplateId() {
      return templateId;
   }

   public void setTemplateId(Long templateId) {
      this.templateId = templateId;
   }
   
   public String getTacheCode() {
	      return tacheCode;
	   }

	   public void setTacheCode(String tacheCode) {
	      this.tacheCode = tacheCode;
	   }
	   
	   public String getTacheName() {
		      return tacheName;
		   }

		   public void setTacheName(String tacheName) {
		      this.tacheName = tacheName;
		   }
   
		   public String getAreaName() {
		      return areaName;
		   }

		   public void setAreaName(String areaName) {
		      this.areaName = areaName;
		   }
		   
		   public String getTemplateName() {
			      return templateName;
			   }

			   public void setTemplateName(String templateName) {
			      this.templateName = templateName;
			   }

   public boolean equals(Object myObj) {
      if (this == myObj) {
         return true;
      }
      if (!(myObj instanceof TemplateConfDto)) {
         return false;
      }

      TemplateConfDto myClass = (TemplateConfDto) myObj;
      // Each id is compared null-safely, so ids (1, 2, 3) with areaName "A" equal ids (1, 2, 3)
      // with areaName "B".
      if (myClass.tacheId == null ? tacheId != null : !myClass.tacheId.equals(tacheId)) {
         return false;
      }

      if (myClass.areaId == null ? areaId != null : !myClass.areaId.equals(areaId)) {
         return false;
      }

      if (myClass.templateId == null ? templateId != null : !myClass.templateId.equals(templateId)) {
         return false;
      }

      return true;
   }

   public int hashCode() {
      // With tacheId 1, areaId 2 and templateId 3, the steps give 37*17+1 = 630, 37*630+2 = 23312,
      // then 37*23312+3 = 862547.
      int result = 17;
      result = 37 * result + (this.tacheId == null ? 0 : this.tacheId.hashCode());
      result = 37 * result + (this.areaId == null ? 0 : this.areaId.hashCode());
      result = 37 * result + (this.templateId == null ? 0 : this.templateId.hashCode());
      return result;
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      // Prints "1, 2, 3" for that example, and null ids print as "null".
      sb.append("").append(tacheId);
      sb.append(", ").append(areaId);
      sb.append(", ").append(templateId);
      return sb.toString();
   }

public String getTachePathName() {
	return tachePathName;
}

public void setTachePathName(String tachePathName) {
	this.tachePathName = tachePathName;
}
}
