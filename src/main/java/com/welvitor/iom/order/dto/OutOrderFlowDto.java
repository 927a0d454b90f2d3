/*
 * Records one step in the flow of an external order: a sequence value, the staff member who
 * executed it, the execution state and current tache with their display names, the creation time,
 * and an outside work order id. Every field is set and read through plain accessors with no
 * validation. equals, hashCode and toString each walk all eleven fields in declaration order. Any
 * difference, including one in a display name, makes two instances unequal and shows in the
 * printed form.
 */
package com.welvitor.iom.order.dto;

import java.io.Serializable;
import java.util.Date;

public class OutOrderFlowDto implements Serializable {

        private Long id;
        /**
         * Held as a Long, while outWorkOrderId further down is a String, so the two ids cannot be
         * compared directly.
         */
        private Long externalOrderId;
        /**
         * Kept as a Long that may be null; nothing in this class orders steps by it, so any
         * sorting is up to callers.
         */
        private Long seq;
        /**
         * Staff id is a String here, unlike trackStaffId in OrderTrackDto, which is a Long, so
         * values passed between the two need converting.
         */
        private String executeStaffId;

        private String executeStaffName;
        /**
         * The state code and its display name are set separately; changing executeState leaves
         * executeStateName as it was.
         */
        private String executeState;

        private String executeStateName;
        /**
         * Uses the same code-and-name pairing as the execution state, with currentTacheName set on
         * its own.
         */
        private String currentTache;

        private String currentTacheName;
        private Date createDate;
        private String outWorkOrderId;

        public Long getId() {
                return id;
        }

        public void setId(Long id) {
                this.id = id;
        }

        public Long getExternalOrderId() {
                return externalOrderId;
        }

        public void setExternalOrderId(Long externalOrderId) {
                this.externalOrderId = externalOrderId;
        }

        public Long getSeq() {
                return seq;
        }

        public void setSeq(Long seq) {
                this.seq = seq;
        }

        public String getExecuteStaffId() {
                return executeStaffId;
        }

        public void setExecuteStaffId(String executeStaffId) {
                this.executeStaffId = executeStaffId;
        }

        public String getExecuteStaffName() {
                return executeStaffName;
        }

        public void setExecuteStaffName(String executeStaffName) {
                this.executeStaffName = executeStaffName;
        }

        public String getExecuteState() {
                return executeState;
        }

        public void setExecuteState(String executeState) {
                this.executeState = executeState;
        }

        public String getExecuteStateName() {
                return executeStateName;
        }

        public void setExecuteStateName(String executeStateName) {
                this.executeStateName = executeStateName;
        }

        public String getCurrentTache() {
                return currentTache;
        }

        public void setCurrentTache(String currentTache) {
                this.currentTache = currentTache;
        }

        public String getCurrentTacheName() {
                return currentTacheName;
        }

        public void setCurrentTacheName(String currentTacheName) {
                this.currentTacheName = currentTacheName;
        }

        public Date getCreateDate() {
                return createDate;
        }

        public void setCreateDate(Date createDate) {
                this.createDate = createDate;
        }

        public String getOutWorkOrderId() {
                return outWorkOrderId;
        }

        public void setOutWorkOrderId(String outWorkOrderId) {
                this.outWorkOrderId = outWorkOrderId;
        }

        /**
         * Each check treats two nulls as equal and a null against a value as unequal, returning
         * false at the first mismatch. Because all eleven fields take part, two steps that differ
         * only in executeStateName or currentTacheName are unequal.
         */
        public boolean equals(Object obj) {
                if (this == obj) {
                        return true;
                }
                if (!(obj instanceof OutOrderFlowDto)) {
                        return false;
                }
                final OutOrderFlowDto castOther = (OutOrderFlowDto) obj;
                if (castOther.id == null ? id != null : !castOther.id.equals(id))
                        return false;
                if (castOther.externalOrderId == null ? externalOrderId != null
                        : !castOther.externalOrderId.equals(externalOrderId))
                        return false;
                if (castOther.seq == null ? seq != null : !castOther.seq.equals(seq))
                        return false;
                if (castOther.executeStaffId == null ? executeStaffId != null
                        : !castOther.executeStaffId.equals(executeStaffId))
                        return false;
                if (castOther.executeStaffName == null ? executeStaffName != null
                        : !castOther.executeStaffName.equals(executeStaffName))
                        return false;
                if (castOther.executeState == null ? executeState != null
                        : !castOther.executeState.equals(executeState))
                        return false;
                if (castOther.executeStateName == null ? executeStateName != null
                        : !castOther.executeStateName.equals(executeStateName))
                        return false;
                if (castOther.currentTache == null ? currentTache != null
                        : !castOther.currentTache.equals(currentTache))
                        return false;
                if (castOther.currentTacheName == null ? currentTacheName != null
                        : !castOther.currentTacheName.equals(currentTacheName))
                        return false;
                if (castOther.createDate == null ? createDate != null
                        : !castOther.createDate.equals(createDate))
                        return false;
                if (castOther.outWorkOrderId == null ? outWorkOrderId != null
                        : !castOther.outWorkOrderId.equals(outWorkOrderId))
                        return false;
                return true;
        }

        /**
         * Seeds with 17, then for each field multiplies by 37 and adds that field's hash, or 0 for
         * null, wrapping on int overflow. A field's hash is therefore scaled by 37 once for every
         * later field: id's by 37 to the tenth, outWorkOrderId's not at all. Changing any field
         * while the object sits in a hash-based collection changes this value, and lookups for
         * that entry then miss.
         */
        public int hashCode() {
                int result = 17;
                result = 37 * result + (id == null ? 0 : id.hashCode());
                result = 37
                        * result
                        + (externalOrderId == null ? 0
                        : externalOrderId.hashCode());
                result = 37 * result
                        + (seq == null ? 0 : seq.hashCode());
                result = 37
                        * result
                        + (executeStaffId == null ? 0 : executeStaffId
                        .hashCode());
                result = 37
                        * result
                        + (executeStaffName == null ? 0
                        : executeStaffName.hashCode());
                result = 37
                        * result
                        + (executeState == null ? 0 : executeState
                        .hashCode());
                result = 37
                        * result
                        + (executeStateName == null ? 0
                        : executeStateName.hashCode());
                result = 37
                        * result
                        + (currentTache == null ? 0 : currentTache
                        .hashCode());
                result = 37
                        * result
                        + (currentTacheName == null ? 0
                        : currentTacheName.hashCode());
                result = 37 * result
                        + (createDate == null ? 0 : createDate.hashCode());
                result = 37
                        * result
                        + (outWorkOrderId == null ? 0
                        : outWorkOrderId.hashCode());
                return result;
        }

        /**
         * Concatenates all eleven fields with commas. With only id set to 5 the result is 5
         * followed by ten ", null" parts, since string concatenation renders null fields as the
         * word null.
         */
        public String toString() {
                String retValue = "";
                retValue = retValue + id;
                retValue = retValue + ", " + externalOrderId;
                retValue = retValue + ", " + seq;
                retValue = retValue + ", " + executeStaffId;
                retValue = retValue + ", " + executeStaffName;
                retValue = retValue + ", " + executeState;
                retValue = retValue + ", " + executeStateName;
                retValue = retValue + ", " + currentTache;
                retValue = retValue + ", " + currentTacheName;
                retValue = retValue + ", " + createDate;
                retValue = retValue + ", " + outWorkOrderId;
                return retValue;
        }
}
