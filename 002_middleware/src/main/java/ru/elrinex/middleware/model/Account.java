/*
 * Maps a subscriber account to a database row through JPA, cached in Hibernate's second-level
 * cache, and serializes it with Jackson. Each account belongs to one required Provider and links
 * to its devices, subscriptions, VOD tags and account tags. Besides its accessors it builds a
 * per-account request key, checks its own device limit against the devices list, and formats the
 * provider's per-account limit as text. Equality rests on the generated id alone.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import ru.elrinex.middleware.annotation.FilterSpecific;
import ru.elrinex.middleware.model.vod.VodAccountTag;

/**
 * Login, provider and PIN hash are unique only together, so one login may repeat under a provider
 * with a different PIN. JsonIdentityInfo writes each account once with a generated integer id and
 * refers to it by that id afterwards, which stops loops through its devices and subscriptions.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@Table(uniqueConstraints = @UniqueConstraint(columnNames = {"login", "provider_id", "pin_md5"}))
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class Account {

    // Drawn from the account_id_seq sequence on persist. It stays null until then, and equals,
    // hashCode and createRequestUniqueKey all see that null.
    @Id
    @GenericGenerator(
            name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {
                    @Parameter(name = "sequence_name", value = "account_id_seq")
            }
    )
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    @Column
    protected String login;

    @Column
    protected String remoteCustomField;

    @Column(nullable = false)
    protected String fullname;

    // Length 32 fits a hex MD5 digest. JsonIgnore keeps the hash out of JSON output and input.
    @Column(length = 32)
    @JsonIgnore
    protected String pinMd5;

    @Column(nullable = false)
    protected boolean canAutodisable = true;

    @Column
    protected String contractInfo;

    @Column
    protected String mainAddress;

    @Column
    @Type(type = "text")
    protected String accountDesc;

    @ManyToOne
    @JoinColumn(nullable = false)
    @FilterSpecific(excludeRoles = Role.ROLE_GLOBAL_ADMIN)
    protected Provider provider;

    // New accounts start disabled until enabled is set.
    @Column(nullable = false)
    protected boolean enabled = false;

    // Null or 0 turns the limit off in checkDeviceCountLimitExceeded; any other value caps the
    // size of the devices list.
    @Column
    protected Integer deviceCountLimit;

    // Whether the account may fetch the M3U/XMLTV export.
    @Column(nullable = false)
    protected boolean m3uAllowed = false;

    // Plain PIN the account authenticated with in this request; never stored.
    @Transient
    @JsonIgnore
    protected String pin;

    // Only merge and refresh cascade here, so devices are persisted and deleted on their own.
    // Dropping one from this list does not delete it.
    @OneToMany(mappedBy = "account", cascade = {CascadeType.MERGE, CascadeType.REFRESH})
    @JsonView(FullView.class)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<Device> devices = new ArrayList<>();

    // Cascade ALL with orphanRemoval makes the account own its subscriptions: removing one from
    // this list deletes its row on flush.
    @OneToMany(mappedBy = "account", cascade = CascadeType.ALL, orphanRemoval = true)
    @JsonView(FullView.class)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<AccountSubscription> accountSubscriptions = new ArrayList<>();

    @OneToMany(mappedBy = "account")
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<VodAccountTag> vodAccountTags = new ArrayList<>();

    @ManyToMany
    @JoinTable(name = "account_tag_account", joinColumns = @JoinColumn(name = "account_id"), inverseJoinColumns = @JoinColumn(name = "account_tag_id"))
    @JsonView(FullView.class)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    protected List<AccountTag> accountTags = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getRemoteCustomField() {
        return remoteCustomField;
    }

    public void setRemoteCustomField(String remoteCustomField) {
        this.remoteCustomField = remoteCustomField;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getPinMd5() {
        return pinMd5;
    }

    public void setPinMd5(String pinMd5) {
        this.pinMd5 = pinMd5;
    }

    public String getContractInfo() {
        return contractInfo;
    }

    public void setContractInfo(String contractInfo) {
        this.contractInfo = contractInfo;
    }

    public String getMainAddress() {
        return mainAddress;
    }

    public void setMainAddress(String mainAddress) {
        this.mainAddress = mainAddress;
    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<AccountSubscription> getAccountSubscriptions() {
        return accountSubscriptions;
    }

    // Refills the managed list instead of replacing it, because Hibernate tracks an orphan-removal
    // collection by its instance. Passing the list returned by getAccountSubscriptions empties it,
    // since the list is cleared before the copy. A null argument throws from addAll.
    public void setAccountSubscriptions(List<AccountSubscription> accountSubscriptions) {
        this.accountSubscriptions.clear();
        this.accountSubscriptions.addAll(accountSubscriptions);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getDeviceCountLimit() {
        return deviceCountLimit;
    }

    public void setDeviceCountLimit(Integer deviceCountLimit) {
        this.deviceCountLimit = deviceCountLimit;
    }

    public boolean isM3uAllowed() {
        return m3uAllowed;
    }

    public void setM3uAllowed(boolean m3uAllowed) {
        this.m3uAllowed = m3uAllowed;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Key under which the account's requests are rate limited.
     */
    public String createRequestUniqueKey() {
        // An id of 42 gives "account-42"; an unsaved account gives "account-null".
        return "account-" + id;
    }

    public List<VodAccountTag> getVodAccountTags() {
        return vodAccountTags;
    }

    public void setVodAccountTags(List<VodAccountTag> vodAccountTags) {
        this.vodAccountTags = vodAccountTags;
    }

    public List<AccountTag> getAccountTags() {
        return accountTags;
    }

    public void setAccountTags(List<AccountTag> accountTags) {
        this.accountTags = accountTags;
    }

    @JsonIgnore
    public boolean checkDeviceCountLimitExceeded() {
        if (deviceCountLimit == null || deviceCountLimit == 0) {
            return false;
        }

        // Counts every device in the association, whatever its state. On a lazy collection this
        // loads the devices.
        int activeDevices = devices.size();

        // Reaching the limit counts as exceeded: a limit of 3 with 3 devices returns true, and
        // with 2 devices returns false.
        return activeDevices >= deviceCountLimit;
    }

    // Reads the provider's per-account limit, not this account's deviceCountLimit. A provider
    // limit of 5 gives "5"; a missing provider or limit gives an empty string.
    public String stringifyDeviceCountPerAccountLimit() {
        return provider == null || provider.getDeviceCountPerAccountLimit() == null ? "" :
                String.valueOf(provider.getDeviceCountPerAccountLimit());
    }

    @Override
    public String toString() {
        // Prints only id and fullname, so no collection is loaded and the PIN never appears.
        return "Account{" +
                "id=" + id +
                ", fullname='" + fullname + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The runtime classes must match exactly, so an instance never equals an instance of a
        // subclass.
        if (o == null || getClass() != o.getClass()) return false;
        Account account = (Account) o;
        // Only ids are compared, so two unsaved accounts with null ids are equal.
        return Objects.equals(id, account.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id, so the hash changes when persisting assigns an id. An account put in a
        // hash set before saving may not be found there afterwards.
        return Objects.hash(id);
    }

    // Jackson view marker: devices, subscriptions and account tags carry it and are written when
    // serializing with this view.
    public interface FullView {
    }
}
