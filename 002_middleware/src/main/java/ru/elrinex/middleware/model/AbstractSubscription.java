/*
 * JPA mapped superclass. Its start, stop and tarif columns are mapped into each subclass's own
 * table. Subclasses declare the id and return it from getId.
 */
package ru.elrinex.middleware.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * A tarif held from start until stop; a null stop means open-ended.
 */
@MappedSuperclass
public abstract class AbstractSubscription {
    @Column(nullable = false)
    protected Date start;
    @Column
    protected Date stop;
    /**
     * The join column is NOT NULL, so a subscription cannot be saved without a tarif.
     */
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Tarif tarif;

    public abstract Integer getId();
    public Date getStart() { return start; }
    public void setStart(Date start) { this.start = start; }
    public Date getStop() { return stop; }
    public void setStop(Date stop) { this.stop = stop; }
    public Tarif getTarif() { return tarif; }
    public void setTarif(Tarif tarif) { this.tarif = tarif; }
}
