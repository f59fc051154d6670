/*
 * Serializable snapshot of channel data for a cache. It holds plain ids instead of entity
 * references for the logo and CAS configs, and a small age-group value object. Everything except
 * AgeGroupCachedDto is mutable through setters. Equality and hash use only id, so two snapshots of
 * one channel that differ in name or URL count as equal and collapse into one in a set or map key.
 */
package ru.elrinex.middleware.dto.cached;

import java.io.Serializable;
import java.util.Objects;

/**
 * Cache copy of an enabled channel, as the channel lists and URL builders read it. Equal by id.
 */
public class ChannelCachedDto implements Serializable {
    /**
     * Fixed at 1, so stored copies stay readable after compatible field additions. Incompatible
     * type changes would need a new value.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String displayName;
    private Integer displayNumber;
    private String textName;
    private String url;
    private String aspectRatio;
    /**
     * Kept as a plain Integer rather than an entity, like the CAS config ids below.
     */
    private Integer logo;
    /**
     * May be null, so readers must check it before calling getId or getAge.
     */
    private AgeGroupCachedDto ageGroup;
    private Integer casConfigId;
    private Integer timeShiftCasConfigId;
    /**
     * Boxed, so a depth that was never set stays null and differs from zero.
     */
    private Integer timeShiftDepth;
    /**
     * Primitive, so it reads false unless it is set.
     */
    private boolean flussonicAuthEnabled;

    /**
     * The age group of the channel: its id and the age it stands for.
     */
    public static class AgeGroupCachedDto implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Final fields set once in the constructor. With no equals override, two copies of the
         * same group compare by identity.
         */
        private final Integer id;
        private final Integer age;

        public AgeGroupCachedDto(Integer id, Integer age) {
            this.id = id;
            this.age = age;
        }

        public Integer getId() { return id; }
        public Integer getAge() { return age; }
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public Integer getDisplayNumber() { return displayNumber; }
    public void setDisplayNumber(Integer displayNumber) { this.displayNumber = displayNumber; }
    public String getTextName() { return textName; }
    public void setTextName(String textName) { this.textName = textName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAspectRatio() { return aspectRatio; }
    public void setAspectRatio(String aspectRatio) { this.aspectRatio = aspectRatio; }
    public Integer getLogo() { return logo; }
    public void setLogo(Integer logo) { this.logo = logo; }
    public AgeGroupCachedDto getAgeGroup() { return ageGroup; }
    public void setAgeGroup(AgeGroupCachedDto ageGroup) { this.ageGroup = ageGroup; }
    public Integer getCasConfigId() { return casConfigId; }
    public void setCasConfigId(Integer casConfigId) { this.casConfigId = casConfigId; }
    public Integer getTimeShiftCasConfigId() { return timeShiftCasConfigId; }
    public void setTimeShiftCasConfigId(Integer timeShiftCasConfigId) { this.timeShiftCasConfigId = timeShiftCasConfigId; }
    public Integer getTimeShiftDepth() { return timeShiftDepth; }
    public void setTimeShiftDepth(Integer timeShiftDepth) { this.timeShiftDepth = timeShiftDepth; }
    public boolean isFlussonicAuthEnabled() { return flussonicAuthEnabled; }
    public void setFlussonicAuthEnabled(boolean flussonicAuthEnabled) { this.flussonicAuthEnabled = flussonicAuthEnabled; }

    @Override
    public boolean equals(Object o) {
        // A null id equals another null id, because Objects.equals(null, null) is true. The
        // instanceof check also lets subclasses match, unlike the getClass test in CasConfig.
        return this == o || o instanceof ChannelCachedDto && Objects.equals(id, ((ChannelCachedDto) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which keeps it consistent with equals.
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        // Prints only id, number and name. URL and CAS fields are left out.
        return "ChannelCachedDto{id=" + id + ", displayNumber=" + displayNumber + ", displayName='" + displayName + "'}";
    }
}
