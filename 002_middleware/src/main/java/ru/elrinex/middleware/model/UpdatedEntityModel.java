/*
 * Gives subclasses an updated timestamp that JPA refreshes on its own.
 */
package ru.elrinex.middleware.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Base of entities that record the time of their last change in column updated.
 */
@MappedSuperclass
public abstract class UpdatedEntityModel {
    @Column
    protected Date updated;

    public Date getUpdated() { return updated; }

    public void setUpdated(Date updated) { this.updated = updated; }

    @PrePersist
    @PreUpdate
    protected void touch() {
        // Runs before insert and before update, overwriting any value given to setUpdated with the
        // current JVM time.
        updated = new Date();
    }
}
