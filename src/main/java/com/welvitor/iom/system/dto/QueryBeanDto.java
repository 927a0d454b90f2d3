package com.welvitor.iom.system.dto;

import java.io.Serializable;

/**
 * Serializable carrier pairing a service id with its query SQL text and free comments; it does no
 * checking, so any string, including null, is stored as given.
 */
public class QueryBeanDto implements Serializable {
    private long serviceId;

    private String querySql;

    private String comments;

    /**
     * @return Returns the serviceId.
     */
    public long getServiceId() {
        // Zero when never set, since the field is a primitive long.
        return serviceId;
    }

    /**
     * @param serviceId
     *            The serviceId to set.
     */
    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @return Returns the querySql.
     */
    public String getQuerySql() {
        return querySql;
    }

    /**
     * @param querySql
     *            The querySql to set.
     */
    public void setQuerySql(String querySql) {
        this.querySql = querySql;
    }

    /**
     * @return Returns the comments.
     */
    public String getComments() {
        return comments;
    }

    /**
     * @param comments
     *            The comments to set.
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
}
