/*
 * Pairs an id with an EventDto; equality, hash and text form depend on the id alone, so two
 * instances with the same id but different events are equal.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class EvtWhithoutProdDto implements Serializable {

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
        if (!(obj instanceof EvtWhithoutProdDto))
            return false;
        EvtWhithoutProdDto castOther = (EvtWhithoutProdDto) obj;
        return ((castOther.id == null) ? (this.id == null) : (castOther.id.equals(this.id)));
    }

    /**
     * Single step: 37*17 = 629 plus the id hash, so a null id gives 629 and id 5 gives 634.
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
