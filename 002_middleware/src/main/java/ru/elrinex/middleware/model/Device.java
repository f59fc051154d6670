/*
 * Maps one client device as a JPA/Hibernate entity: its address, unique id, online times,
 * firmware, type, provider, account, language and provisioning scheme, plus child lists of
 * subscriptions, statistics, commands and tags. Ids come from the device_id_seq sequence. equals
 * and hashCode use that id alone. For JSON, Jackson writes integer object ids so repeated
 * references don't loop. It hides the auth key, statistics and commands, and shows subscriptions
 * and tags unless a view other than FullView is active. setUniqueId passes its input through
 * UniqueIdConverter, and the table allows each unique_id once.
 */
package ru.elrinex.middleware.model;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.ArrayList;
import java.util.Date;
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
import org.hibernate.annotations.ColumnTransformer;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;
import org.hibernate.annotations.Type;

import ru.elrinex.middleware.annotation.FilterSpecific;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.util.UniqueIdConverter;

/**
 * The second-level cache uses NONSTRICT_READ_WRITE, which invalidates entries on update without
 * taking locks.
 */
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = "unique_id"))
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Device {
	/**
	 * Hibernate's enhanced SequenceStyleGenerator draws the value from device_id_seq, so the field
	 * stays null until the device is persisted.
	 */
	@Id
	@GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator", parameters = {
			@Parameter(name = "sequence_name", value = "device_id_seq") })
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
	protected Integer id;

	@Column(columnDefinition = "inet")
	@ColumnTransformer(
			read = "host(ipaddr)::varchar",
			write = "CAST (? AS inet)"
	)
	protected String ipaddr;

	/**
	 * Not nullable and unique by the table constraint; setUniqueId stores the converted form of
	 * what it is given.
	 */
	@Column(nullable = false)
	protected String uniqueId;

	@Column
	protected Date lastOnline;

	@Column
	protected String lastFwVer;

	@Column
	protected Date firstOnline;

	@Column
	protected Boolean useNat;

	@Column
	protected String operationSystem;

	@Column
	protected String udpxyAddr;

	@ManyToOne
	@JoinColumn
	protected DeviceType deviceType;

	@Column
	@JsonIgnore
	protected String authkey;

	/**
	 * Mapped with Hibernate's text type instead of the default varchar mapping for String.
	 */
	@Column
	@Type(type = "text")
	protected String comment;

	@ManyToOne
	@JoinColumn
	@FilterSpecific(excludeRoles = {Role.ROLE_GLOBAL_ADMIN})
	protected Provider provider;

	@ManyToOne
	@JoinColumn
	protected Account account;

	@ManyToOne
	@JoinColumn
	protected Language language;

	@Column
	protected String macAddress;

	@Column
	protected String remoteCustomField;

	/**
	 * Whether the device holds a WebSocket connection now; null until it is first known.
	 */
	@Column
	protected Boolean wsConnected;

	@ManyToOne
	@JoinColumn
	protected ProvisioningScheme provisioningScheme;

	/**
	 * Authorities of the device's current session, copied from the cached remote device. Not
	 * persisted.
	 */
	@Transient
	protected String authorities;


	public Device() {
	}

	/**
	 * Sets only type and provider. uniqueId is still null here and its column is non-null, so
	 * setUniqueId must run before the device is saved.
	 */
	public Device(Provider provider, DeviceType deviceType) {
		this.deviceType = deviceType;
		this.provider = provider;
	}

	/**
	 * Cascades every operation and removes orphans, so a subscription dropped from this list is
	 * deleted on flush.
	 */
	@JsonView(FullView.class)
	@OneToMany(mappedBy = "device", cascade = CascadeType.ALL, orphanRemoval = true)
	@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
	protected List<DeviceSubscription> deviceSubscriptions = new ArrayList<>();

	/**
	 * Deleted together with the device (cascade REMOVE only) but not saved through it.
	 */
	@JsonIgnore
	@OneToMany(mappedBy = "device", cascade = CascadeType.REMOVE)
	@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
	protected List<DeviceStatOnline> statOnLineItems = new ArrayList<>();

	@JsonIgnore
	@OneToMany(mappedBy = "device", cascade = CascadeType.REMOVE)
	protected List<DeviceStatChannel> deviceStatChannels = new ArrayList<>();

	/**
	 * Unlike the other collections it has no initializer, so it is null on a Device built with
	 * new.
	 */
	@JsonIgnore
	@OneToMany(mappedBy = "device", cascade = CascadeType.REMOVE)
	protected List<Command> commands;

	/**
	 * Owning side of the many-to-many, stored in the device_tag_device join table with device_id
	 * and device_tag_id columns.
	 */
	@ManyToMany
	@JoinTable(name = "device_tag_device",
			joinColumns = @JoinColumn(name = "device_id"),
			inverseJoinColumns = @JoinColumn(name = "device_tag_id"))
	@JsonView(FullView.class)
	@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
	protected List<DeviceTag> deviceTags = new ArrayList<>();


	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getIpaddr() {
		return ipaddr;
	}

	public void setIpaddr(String ipaddr) {
		this.ipaddr = ipaddr;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	/**
	 * Stores whatever UniqueIdConverter.convert returns for the input, not the input itself.
	 */
	public void setUniqueId(String uniqueId) {
		this.uniqueId = UniqueIdConverter.convert(uniqueId);
	}

	public Date getLastOnline() {
		return lastOnline;
	}

	public void setLastOnline(Date lastOnline) {
		this.lastOnline = lastOnline;
	}

	public String getLastFwVer() {
		return lastFwVer;
	}

	public void setLastFwVer(String lastFwVer) {
		this.lastFwVer = lastFwVer;
	}

	public Date getFirstOnline() {
		return firstOnline;
	}

	public void setFirstOnline(Date firstOnline) {
		this.firstOnline = firstOnline;
	}

	public Boolean getUseNat() {
		return useNat;
	}

	public void setUseNat(Boolean useNat) {
		this.useNat = useNat;
	}

	public String getOperationSystem() {
		return operationSystem;
	}

	public void setOperationSystem(String operationSystem) {
		this.operationSystem = operationSystem;
	}

	public String getUdpxyAddr() {
		return udpxyAddr;
	}

	public void setUdpxyAddr(String udpxyAddr) {
		this.udpxyAddr = udpxyAddr;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public String getAuthkey() {
		return authkey;
	}

	public void setAuthkey(String authkey) {
		this.authkey = authkey;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Provider getProvider() { return provider; }

	public void setProvider(Provider provider) { this.provider = provider; }

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public List<DeviceSubscription> getDeviceSubscriptions() {
		return deviceSubscriptions;
	}

	/**
	 * Copies into the existing list rather than swapping the reference, because Hibernate must
	 * keep tracking the same collection for orphanRemoval. Passing this same list clears it first
	 * and then adds nothing, leaving it empty.
	 */
	public void setDeviceSubscriptions(List<DeviceSubscription> deviceSubscriptions) {
		this.deviceSubscriptions.clear();
		this.deviceSubscriptions.addAll(deviceSubscriptions);
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}

	/**
	 * A device with no account counts as disabled instead of throwing.
	 */
	public boolean checkAccountEnabled() {
		return account != null && account.isEnabled();
	}

	/**
	 * Checks only that some auth key is stored, not its value.
	 */
	public boolean checkDeviceAuthorized() {
		return authkey != null;
	}

	public String getMacAddress() { return macAddress; }

	public void setMacAddress(String macAddress) { this.macAddress = macAddress; }

	public String getRemoteCustomField() { return remoteCustomField; }

	public void setRemoteCustomField(String remoteCustomField) { this.remoteCustomField = remoteCustomField; }

	public Boolean getWsConnected() { return wsConnected; }

	public void setWsConnected(Boolean wsConnected) { this.wsConnected = wsConnected; }

	public ProvisioningScheme getProvisioningScheme() { return provisioningScheme; }

	public void setProvisioningScheme(ProvisioningScheme provisioningScheme) { this.provisioningScheme = provisioningScheme; }

	public String getAuthorities() { return authorities; }

	public void setAuthorities(String authorities) { this.authorities = authorities; }

	/**
	 * True when the token an older client sends matches this device's auth key.
	 */
	public boolean checkLegacyToken(String token) {
		// A null token returns false before equals runs, and a device with no auth key never
		// matches because equals(null) is false.
		return token != null && token.equals(authkey);
	}

	public List<DeviceTag> getDeviceTags() {
		return deviceTags;
	}

	public void setDeviceTags(List<DeviceTag> deviceTags) {
		// Unlike setDeviceSubscriptions, this replaces the list reference itself.
		this.deviceTags = deviceTags;
	}

	@Override
	public String toString() {
		// Reads only id and uniqueId, so printing touches none of the associations.
		return "Device{" +
				"id=" + id +
				", uniqueId='" + uniqueId + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Device device = (Device) o;
		// Equal only for the same concrete class and the same id. Two unsaved devices, both with
		// null id, are therefore equal.
		return Objects.equals(id, device.id);
	}

	@Override
	public int hashCode() {
		// Agrees with equals by hashing the id alone; an unsaved device with a null id hashes to
		// 31.
		return Objects.hash(id);
	}


	public static interface FullView { }
}
