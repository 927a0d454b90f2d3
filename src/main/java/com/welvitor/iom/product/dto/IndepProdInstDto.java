/*
 * Holds eleven fields: Long id, Long indepProdId, and nine strings covering three grade fields
 * with a matching name field for each, crmProdIntsId, slaContent and contact. All are set and read
 * through plain accessors. equals, hashCode and toString each cover all eleven fields in
 * declaration order, so a new field must be added to all three together for equal objects to keep
 * hashing alike.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class IndepProdInstDto implements Serializable {
    private Long id;
    private Long indepProdId;
    /**
     * maintenanceGrade and maintenanceGradeName, and likewise the network and service pairs, are
     * separate fields. No setter updates its partner, and equals compares both halves.
     */
    private String maintenanceGrade;
    private String networkGrade;
    private String serviceGrade;
    /**
     * crmProdIntsId is a String, while id and indepProdId are Long, so equals compares it as text
     * and "007" does not match "7".
     */
    private String crmProdIntsId;
    private String slaContent;
    private String contact;
    private String maintenanceGradeName;
    private String networkGradeName;
    private String serviceGradeName;
    
    

    
    
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}


    public Long getIndepProdId() {
		return indepProdId;
	}

	public void setIndepProdId(Long indepProdId) {
		this.indepProdId = indepProdId;
	}

	public String getMaintenanceGrade() {
        return maintenanceGrade;
    }

    public void setMaintenanceGrade(String maintenanceGrade) {
        this.maintenanceGrade = maintenanceGrade;
    }

    public String getNetworkGrade() {
        return networkGrade;
    }

    public void setNetworkGrade(String networkGrade) {
        this.networkGrade = networkGrade;
    }

    public String getServiceGrade() {
        return serviceGrade;
    }

    public void setServiceGrade(String serviceGrade) {
        this.serviceGrade = serviceGrade;
    }

    public String getCrmProdIntsId() {
        return crmProdIntsId;
    }

    public void setCrmProdIntsId(String crmProdIntsId) {
        this.crmProdIntsId = crmProdIntsId;
    }

    

    public String getSlaContent() {
        return slaContent;
    }

    public void setSlaContent(String slaContent) {
        this.slaContent = slaContent;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    
    public String getMaintenanceGradeName() {
        return maintenanceGradeName;
    }

    public void setMaintenanceGradeName(String maintenanceGradeName) {
        this.maintenanceGradeName = maintenanceGradeName;
    }

    public String getNetworkGradeName() {
        return networkGradeName;
    }

    public void setNetworkGradeName(String networkGradeName) {
        this.networkGradeName = networkGradeName;
    }

    public String getServiceGradeName() {
        return serviceGradeName;
    }

    public void setServiceGradeName(String serviceGradeName) {
        this.serviceGradeName = serviceGradeName;
    }

    
    
    
    
    
    /**
     * Returns true at once for the same reference and false for null or a non-instance. Otherwise
     * it checks the eleven fields in order and stops at the first one that differs.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof IndepProdInstDto)) {
            return false;
        }

        IndepProdInstDto o = (IndepProdInstDto) obj;

        // Null-safe comparison: both null counts as a match and one null as a mismatch. The
        // argument's equals is only called when its field is non-null.
        if (((o.id == null) ? (this.id != null)
                                         : !o.id.equals(
                            this.id))) {
            return false;
        }
        
        if (((o.indepProdId == null) ? (this.indepProdId != null)
        	    : !o.indepProdId.equals(this.indepProdId))) {
        	return false;
        }
  
        if (((o.maintenanceGrade == null) ? (this.maintenanceGrade != null)
                               : !o.maintenanceGrade.equals(this.maintenanceGrade))) {
            return false;
        }

        if (((o.networkGrade == null) ? (this.networkGrade != null)
                                   : !o.networkGrade.equals(this.networkGrade))) {
            return false;
        }
        
        if (((o.serviceGrade == null) ? (this.serviceGrade != null)
                : !o.serviceGrade.equals(this.serviceGrade))) {
            return false;
        }
        
        if (((o.crmProdIntsId == null) ? (this.crmProdIntsId != null)
                : !o.crmProdIntsId.equals(this.crmProdIntsId))) {
            return false;
        }
        
        if (((o.slaContent == null) ? (this.slaContent != null)
                : !o.slaContent.equals(this.slaContent))) {
            return false;
        }
        
        if (((o.contact == null) ? (this.contact != null)
                : !o.contact.equals(this.contact))) {
            return false;
        }
        
        // The name fields take part in equality too, so two records with the same grade values but
        // different names are not equal.
        if (((o.maintenanceGradeName == null) ? (this.maintenanceGradeName != null)
                : !o.maintenanceGradeName.equals(this.maintenanceGradeName))) {
            return false;
        }
        
        if (((o.networkGradeName == null) ? (this.networkGradeName != null)
                : !o.networkGradeName.equals(this.networkGradeName))) {
            return false;
        }
        
        if (((o.serviceGradeName == null) ? (this.serviceGradeName != null)
                : !o.serviceGradeName.equals(this.serviceGradeName))) {
            return false;
        }
        
        

        return true;
    }

    /**
     * Each step multiplies the running total by 37 and adds the field's hash, or 0 for null.
     * Across eleven fields the product passes the int range and wraps, so the result may be
     * negative.
     */
    public int hashCode() {
        int result = 17;
        // Field order matters. With id 1 and indepProdId 2 the first two steps give 630 and then
        // 23312. With the values swapped they give 631 and then 23348, because each earlier field
        // is multiplied by 37 once more.
        result = (37 * result) + (id == null ? 0 : id.hashCode());
        result = (37 * result) + (indepProdId == null ? 0 : indepProdId.hashCode());
        result = (37 * result) + (maintenanceGrade == null ? 0 : maintenanceGrade.hashCode());
        result = (37 * result) + (networkGrade == null ? 0 : networkGrade.hashCode());
        result = (37 * result) + (serviceGrade == null ? 0 : serviceGrade.hashCode());
        result = (37 * result) + (crmProdIntsId == null ? 0 : crmProdIntsId.hashCode());
        result = (37 * result) + (slaContent == null ? 0 : slaContent.hashCode());
        result = (37 * result) + (contact == null ? 0 : contact.hashCode());
        result = (37 * result) + (maintenanceGradeName == null ? 0 : maintenanceGradeName.hashCode());
        result = (37 * result) + (networkGradeName == null ? 0 : networkGradeName.hashCode());
        result = (37 * result) + (serviceGradeName == null ? 0 : serviceGradeName.hashCode());
        return result;
    }

    /**
     * Comma-separated dump of all eleven fields in declaration order, with nulls written as null.
     * The text carries no field labels, so a reader must know the order.
     */
    public String toString() {
        String result = "";
        result = result + id;
        result = result + ", " + indepProdId;
        result = result + ", " + maintenanceGrade;
        result = result + ", " + networkGrade;
        result = result + ", " + serviceGrade;
        result = result + ", " + crmProdIntsId;
        result = result + ", " + slaContent;
        result = result + ", " + contact;
        result = result + ", " + maintenanceGradeName;
        result = result + ", " + networkGradeName;
        result = result + ", " + serviceGradeName;
        return result;
    }
}
