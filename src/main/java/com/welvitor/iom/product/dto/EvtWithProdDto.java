/*
 * Wraps an id and an EventDto; the event plays no part in equals, hashCode or toString, which all
 * use the id only.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class EvtWithProdDto implements Serializable {

    private Long id;
    private EventDto eventDto;

    public Long getId() {
        return id;
    }
    
    public EventDto getEventDto() {
        return eventDto;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setEventDto(EventDto eventDto) {
        this.eventDto = eventDto;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof EvtWithProdDto))
            return false;
        EvtWithProdDto castOther = (EvtWithProdDto) obj;
        return ((castOther.id == null) ? (this.id == null) : (castOther.id.equals(this.id)));
    }

    /**
     * One step only: 37*17 = 629 plus the id hash, so null gives 629 and id 8 gives 637.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + ((this.id == null) ? 0 : this.id.hashCode());
        return result;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("").append(this.id);
        return sb.toString();
    }

}
