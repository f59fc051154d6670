/*
 * Plain bean with a getter and setter per column so it can be filled by property name; every field
 * is an object type and starts null.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.util.Date;

/**
 * A row of cas_command: a resource whose change is still to be delivered to the CAS servers.
 */
public class CasCommand {
    private Long id;
    private String resourceId;
    private String resourceName;
    private Date timestamp;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getResourceId() { return resourceId; }
    public void setResourceId(String resourceId) { this.resourceId = resourceId; }
    public String getResourceName() { return resourceName; }
    public void setResourceName(String resourceName) { this.resourceName = resourceName; }
    public Date getTimestamp() { return timestamp; }
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }

    @Override
    public String toString() {
        // Text for logs with the identifying fields only; timestamp is left out, and a null field
        // prints as null.
        return "CasCommand{id=" + id + ", resourceId='" + resourceId + "', resourceName='" + resourceName + "'}";
    }
}
