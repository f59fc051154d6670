/*
 * Maps a JPA entity that holds only a sequence-generated id and its owning account. Skipping the
 * account in JSON keeps an account serialized with its tags from looping back. The foreign key is
 * not null, so a tag saved without setAccount fails at flush.
 */
package ru.elrinex.middleware.model.vod;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Account;

/**
 * VoD mark of an account; Account.vodAccountTags lists them.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class VodAccountTag {

    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "vod_account_tag_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    // Account already lists these rows.
    @JsonIgnore
    @ManyToOne
    @JoinColumn(nullable = false)
    protected Account account;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Account getAccount() {
        return account;
    }

    /**
     * Sets only this side; Account.vodAccountTags is not touched here, so add the tag there too to
     * keep the loaded objects consistent.
     */
    public void setAccount(Account account) {
        this.account = account;
    }
}
