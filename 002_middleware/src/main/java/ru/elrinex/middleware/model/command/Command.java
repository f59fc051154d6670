/*
 * Defines the abstract base for persisted commands addressed to a Device, which JPA stores with
 * joined inheritance: base columns in one table, subclass columns in each subclass's own table.
 * Subclasses supply a command name and a map of text arguments. Jackson writes the concrete class
 * name under "@class" and reads it back to pick the subclass. postTime and ttl are normally set
 * together through updateCommandDates, readed is set separately, and created is stamped when the
 * object is built.
 */
package ru.elrinex.middleware.model.command;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Device;

@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "name", discriminatorType = DiscriminatorType.INTEGER)
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public abstract class Command {

	/**
	 * Generated from the command_id_seq sequence, so it stays null until the entity is persisted,
	 * and copies never carry it.
	 */
	@Id
	@GenericGenerator(name = "pk_sequence", strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator", parameters = {
			@Parameter(name = "sequence_name", value = "command_id_seq") })
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
	protected Integer id;

	@Column(nullable = false)
	@Transient
	protected Integer name;

	/**
	 * Required; the copy constructor shares this reference rather than copying the Device.
	 */
	@ManyToOne
	@JoinColumn(nullable = false)
	protected Device device;

	@Column
	protected Date ttl;

	@Column
	protected Date postTime;

	@Column
	protected Date readed;

	public Command() {
	}

	/**
	 * Copies device and name, and rebuilds ttl and postTime as new Date objects so later edits to
	 * one command's dates leave the other's alone; id and readed are not copied, and created gets
	 * the copy's own construction time.
	 */
	public Command(Command command) {
		this.device = command.getDevice();
		this.name = command.getName();
		this.ttl = command.getTtl() != null ? new Date(command.getTtl().getTime()) : null;
		this.postTime = command.getPostTime() != null ? new Date(command.getPostTime().getTime()) : null;
	}

	public abstract String getCommandName();

	@JsonProperty("@class")
	public String getClassCanonicalName() {
		return getClass().getCanonicalName();
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getName() {
		return name;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public Date getTtl() {
		return ttl;
	}

	public void setTtl(Date ttl) {
		this.ttl = ttl;
	}

	public Date getPostTime() {
		return postTime;
	}

	public void setPostTime(Date postTime) {
		this.postTime = postTime;
	}

	public Date getReaded() {
		return readed;
	}

	public void setReaded(Date readed) {
		this.readed = readed;
	}

	/**
	 * Defaults to the moment the object is constructed.
	 */
	@Column
	protected Date created = new Date();

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public abstract Map<String, String> getArgs();

	/**
	 * Sets both dates; null clears them (an instant command without expiry).
	 */
	public void updateCommandDates(Date postTime, Date ttl) {
		this.postTime = postTime;
		this.ttl = ttl;
	}

	/**
	 * Adds a non-null argument to getArgs as text.
	 */
	protected static void putArg(Map<String, String> args, String name, Object value) {
		if (value != null) {
			args.put(name, String.valueOf(value));
		}
	}

	@Override
	public String toString() {
		return "Command{" + "id=" + id + ", device=" + device + ", ttl=" + ttl + ", postTime=" + postTime + '}';
	}

	public interface FullView {
	}

	/**
	 * Objects of different runtime classes are never equal, even with identical fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Command command = (Command) o;
		// Compares all seven fields, including id and created, so a copy made with the copy
		// constructor is not equal to its source.
		return Objects.equals(readed, command.readed) && Objects.equals(created, command.created) && Objects.equals(id, command.id) && Objects.equals(name, command.name) && Objects.equals(device, command.device) && Objects.equals(ttl, command.ttl) && Objects.equals(postTime, command.postTime);
	}

	@Override
	public int hashCode() {
		// Hashes only fields that equals also compares, so equal commands always get the same
		// hash.
		return Objects.hash(name, device, ttl, postTime);
	}
}
