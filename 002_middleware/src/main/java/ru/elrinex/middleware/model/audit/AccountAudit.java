/*
 * Maps one dwh_account_audit row: an account id, its enabled flag, the audit event and a creation
 * time that defaults to the moment the object is built. Ids come from dwh_account_audit_id_seq
 * when the row is persisted.
 */
package ru.elrinex.middleware.model.audit;

import java.time.OffsetDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Data warehouse row: whether an account was enabled as of created. Server side only (java.time),
 * not shared with the admin client.
 */
@Entity
@Table(name = "dwh_account_audit")
public class AccountAudit {
    /**
     * Null until persist, when Hibernate takes the next sequence value.
     */
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "dwh_account_audit_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Long id;
    /**
     * A plain column rather than a relation, so loading a row never fetches the account.
     */
    @Column(nullable = false)
    protected Integer accountId;
    /**
     * Primitive, so a new row defaults to false and the value is never null.
     */
    @Column(nullable = false)
    protected boolean enable;
    /**
     * Stored by constant name, so renaming an AuditEvent constant breaks stored rows while
     * reordering the constants does not.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    protected AuditEvent event;
    /**
     * Set from the server clock and offset when the object is constructed; Hibernate replaces it
     * with the stored value on load, and setCreated overrides it before persist.
     */
    @Column(nullable = false)
    protected OffsetDateTime created = OffsetDateTime.now();

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public Integer getAccountId() { return accountId; }
    public void setAccountId(Integer accountId) { this.accountId = accountId; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public AuditEvent getEvent() { return event; }
    public void setEvent(AuditEvent event) { this.event = event; }
    public OffsetDateTime getCreated() { return created; }
    public void setCreated(OffsetDateTime created) { this.created = created; }
}
