/*
 * JPA entity for admin logins. Each login is unique through a table constraint. The password is
 * kept only as md5pw and is excluded from JSON. active defaults to true, global to false, and
 * provider is an optional link. Roles are not stored. getRoles derives them from global on every
 * call and is itself hidden from JSON.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Admin UI user. A global admin sees all providers; any other admin only its own provider.
 */
@Entity
@Table(name = "admin", uniqueConstraints = @UniqueConstraint(columnNames = "login"))
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Admin {
    @Id
    @GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "admin_id_seq"))
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;
    @Column(nullable = false)
    protected String login;
    /**
     * Nullable, so an admin may have no full name.
     */
    @Column
    protected String adminFullname;
    // Hex MD5 of the password; never written to JSON.
    @Column(length = 32)
    @JsonIgnore
    protected String md5pw;
    /**
     * A NOT NULL column. New admins start active unless this is set otherwise.
     */
    @Column(nullable = false)
    protected boolean active = true;
    @Column(nullable = false)
    protected boolean global = false;
    /**
     * A nullable join, so an admin can exist without a provider. Code reading getProvider must
     * allow for null.
     */
    @ManyToOne
    @JoinColumn
    protected Provider provider;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getLogin() { return login; }
    public void setLogin(String login) { this.login = login; }
    public String getAdminFullname() { return adminFullname; }
    public void setAdminFullname(String adminFullname) { this.adminFullname = adminFullname; }
    public String getMd5pw() { return md5pw; }
    public void setMd5pw(String md5pw) { this.md5pw = md5pw; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public boolean isGlobal() { return global; }
    public void setGlobal(boolean global) { this.global = global; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }

    /**
     * ROLE_ADMIN, plus ROLE_GLOBAL_ADMIN for a global admin.
     */
    @JsonIgnore
    public List<Role> getRoles() {
        // Builds a fresh list on each call, so callers may change it without affecting the admin.
        // For global=false it returns [ROLE_ADMIN]. For global=true it returns [ROLE_ADMIN,
        // ROLE_GLOBAL_ADMIN], in that order.
        List<Role> roles = new ArrayList<>();
        roles.add(Role.ROLE_ADMIN);
        if (global) {
            roles.add(Role.ROLE_GLOBAL_ADMIN);
        }
        return roles;
    }

    @Override
    public String toString() {
        // Prints only id and login, so md5pw and provider stay out of logs.
        return "Admin{id=" + id + ", login='" + login + "'}";
    }

    public interface FullView {
    }
}
