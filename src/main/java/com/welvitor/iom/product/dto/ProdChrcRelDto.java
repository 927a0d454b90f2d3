/*
 * Holds a characteristic link row: an id, a characteristic id, a sequence number and a string
 * value, plus an array of sequence numbers that equality, hashing and the text form leave out.
 */
package com.welvitor.iom.product.dto;

import java.io.Serializable;

public class ProdChrcRelDto implements Serializable {


    private Long id;

    private Long chrcId;

    private Long seq;

    private String value;

    /**
     * seqs is kept by reference: setSeqs stores the caller's array and getSeqs returns that same
     * array, so an edit through either side shows in this bean.
     */
    private Long[] seqs;


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChrcId() {
        return this.chrcId;
    }

    public void setChrcId(Long chrcId) {
        this.chrcId = chrcId;
    }

    public Long getSeq() {
        return this.seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public Long[] getSeqs() {
        return this.seqs;
    }

    public void setSeqs(Long[] seqs) {
        this.seqs = seqs;
    }


    /**
     * Compares id, chrcId, seq and value null-safely; seqs takes no part, so two beans that differ
     * only in seqs are equal.
     */
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ProdChrcRelDto)) {
            return false;
        }

        final ProdChrcRelDto other = (ProdChrcRelDto) obj;

        if (!(other.id == null ? id == null : other.id.equals(id))) {
            return false;
        }
        if (!(other.chrcId == null ? chrcId == null : other.chrcId.equals(chrcId))) {
            return false;
        }
        if (!(other.seq == null ? seq == null : other.seq.equals(seq))) {
            return false;
        }
        if (!(other.value == null ? value == null : other.value.equals(value))) {
            return false;
        }


        return true;
    }

    /**
     * Uses the same 17/37 fold over the four fields in equals; for id 1 and the rest null, 37*17+1
     * = 630, and multiplying by 37 three more times gives 31911390.
     */
    public int hashCode() {

        int hash = 17;

        hash = 37 * hash + (id == null ? 0 : id.hashCode());
        hash = 37 * hash + (chrcId == null ? 0 : chrcId.hashCode());
        hash = 37 * hash + (seq == null ? 0 : seq.hashCode());
        hash = 37 * hash + (value == null ? 0 : value.hashCode());


        return hash;
    }

    /**
     * For id 1, chrcId 5, seq null and value A, this yields "1, 5, null, A".
     */
    public String toString() {

        String ret = "";

        ret = ret + id;
        ret = ret + ", " + chrcId;
        ret = ret + ", " + seq;
        ret = ret + ", " + value;


        return ret;
    }

}
