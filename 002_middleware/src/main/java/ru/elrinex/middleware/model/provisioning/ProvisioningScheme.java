/*
 * Maps one provisioning_scheme row to an object that Hibernate loads and saves and Jackson turns
 * into JSON. The row holds device settings as scalar columns: strings, boxed numbers, enums stored
 * by name, and non-null booleans. Many of these values come with a matching force flag. Single
 * links to images, a protocol and the owning provider are foreign keys, and four join tables link
 * the scheme to shared color schemes, TV protocols, web apps and update types. Ids come from a
 * database sequence on first persist. Because of the class-level identity info, Jackson writes an
 * object in full the first time it meets it in one output and as a generated integer reference
 * after that.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.Provider;

/* Provisioning scheme entity.
 */
@Entity
@Table(name = "provisioning_scheme")
@JsonIdentityInfo(
        generator = ObjectIdGenerators.IntSequenceGenerator.class
)
public class ProvisioningScheme implements Serializable {

    @Id
    @GenericGenerator(
            name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = @Parameter(name = "sequence_name", value = "provisioning_scheme_id_seq")
    )
    @GeneratedValue(
            strategy = GenerationType.SEQUENCE,
            generator = "pk_sequence"
    )
    private Integer id;

    /**
     * No column name is given, so it comes from the field name through Hibernate's naming
     * strategy; renaming the field changes the column it maps to.
     */
    @Column
    private String operatorName;

    /**
     * Stored as given; nothing in this class checks the format of the time zone text.
     */
    @Column
    private String timeTz;

    /**
     * Free text with no validation here, like timeTz.
     */
    @Column
    private String timeNtp;


    @ManyToOne
    @JoinColumn
    private Image logo;

    /**
     * Separate foreign key from logo; both may point at the same Image row.
     */
    @ManyToOne
    @JoinColumn
    private Image bootlogo;

    /**
     * A Protocol entity, unlike the TvProtocolType enum in defaultProtocolType and the TvProtocol
     * list in tvProtocols; the three are not kept in step by this class.
     */
    @ManyToOne
    @JoinColumn
    private Protocol defaultProtocol;

    /**
     * Same mapping rules as logo: derived key name, eager fetch, no cascade.
     */
    @ManyToOne
    @JoinColumn
    private Image banner;

    /**
     * Owner of the scheme; the admin client lists a provider's schemes by provider.id.
     */
    @ManyToOne
    @JoinColumn
    private Provider provider;

    /**
     * Settings written into the provisioning XML. Each "force" flag makes the device take the
     * value instead of keeping the user's own choice.
     */
    @Column
    private Integer reload;
    /**
     * Boxed so the column can hold null when no alpha is set, unlike the primitive booleans below,
     * which start false on a new object.
     */
    @Column
    private Integer appearanceUiAlpha;
    /**
     * EnumType.STRING stores the constant's name. Reordering UiPadding is harmless, but renaming a
     * constant makes existing rows unreadable.
     */
    @Enumerated(EnumType.STRING)
    @Column
    private UiPadding appearanceUiPadding;
    /**
     * Declared nullable = false because a null column could not be loaded into a primitive
     * boolean.
     */
    @Column(nullable = false)
    private boolean appearanceAnimationEnabled;
    @Column(nullable = false)
    private boolean appearanceListLooped;
    @Column(nullable = false)
    private boolean appearanceTvCursorMode;
    @Column(nullable = false)
    private boolean appearanceTvPreviewMode;
    /**
     * The appearanceForce flags pair by name with appearanceUiAlpha, appearanceUiPadding,
     * appearanceAnimationEnabled, appearanceListLooped and appearanceTvCursorMode;
     * appearanceTvPreviewMode has no force flag.
     */
    @Column(nullable = false)
    private boolean appearanceForceUiAlpha;
    @Column(nullable = false)
    private boolean appearanceForceUiPadding;
    @Column(nullable = false)
    private boolean appearanceForceAnimationEnabled;
    @Column(nullable = false)
    private boolean appearanceForceListLooped;
    @Column(nullable = false)
    private boolean appearanceForceTvCursorMode;
    /**
     * Plain strings, not links to ColorScheme rows. Nothing here checks that defaultColorScheme or
     * forcedColorScheme name an entry of colorSchemes.
     */
    @Column
    private String defaultColorScheme;
    @Column
    private String forcedColorScheme;
    @Column(nullable = false)
    private boolean colorSchemesOverride;
    /**
     * Stored by constant name, like every enum column in this class.
     */
    @Enumerated(EnumType.STRING)
    @Column
    private DisplayAspect displayAspect;
    /**
     * SD and HD output formats use separate enum types, so a value of one cannot be assigned to
     * the other.
     */
    @Enumerated(EnumType.STRING)
    @Column
    private FormatSD displaySdFormat;
    @Enumerated(EnumType.STRING)
    @Column
    private FormatHD displayHdFormat;
    @Column(nullable = false)
    private boolean displayCec;
    @Column(nullable = false)
    private boolean displayHdmiAutofr;
    /**
     * Each of the five display values (aspect, SD format, HD format, CEC, HDMI auto frame rate)
     * has its own force flag.
     */
    @Column(nullable = false)
    private boolean displayForceDisplayAspect;
    @Column(nullable = false)
    private boolean displayForceSdFormat;
    @Column(nullable = false)
    private boolean displayForceHdFormat;
    @Column(nullable = false)
    private boolean displayForceCec;
    @Column(nullable = false)
    private boolean displayForceHdmiAutofr;
    @Column(nullable = false)
    private boolean securityEnabled;
    @Column
    private String securityPassword;
    @Column
    private Integer securityAutolockTimeout;
    /**
     * A single string column; any list format inside it is up to the code that reads it.
     */
    @Column
    private String securityDisabledApps;
    /**
     * The two channel-lock flags have no force flags.
     */
    @Column(nullable = false)
    private boolean securityChannelAdultLocked;
    @Column(nullable = false)
    private boolean securityChannelDefaultLocked;
    /**
     * The four security force flags pair with securityEnabled, securityPassword,
     * securityAutolockTimeout and securityDisabledApps.
     */
    @Column(nullable = false)
    private boolean securityForceEnabled;
    @Column(nullable = false)
    private boolean securityForcePassword;
    @Column(nullable = false)
    private boolean securityForceAutolockTimeout;
    @Column(nullable = false)
    private boolean securityForceDisabledApps;
    @Enumerated(EnumType.STRING)
    @Column
    private TvProtocolType defaultProtocolType;
    /**
     * The stream type, TS buffer and stream server settings have no force flags.
     */
    @Enumerated(EnumType.STRING)
    @Column
    private TvStreamType tvStreamType;
    @Column
    private Integer tvStreamTsBuffer;
    @Column
    private String tvStreamServer;
    /**
     * Boxed, so a scheme may leave the update period unset.
     */
    @Column
    private Integer updateUpdatePeriod;
    @Column(nullable = false)
    private boolean updateUpdateBackground;
    @Column(nullable = false)
    private boolean updateUpdateForce;
    /**
     * Three force flags pair with the three update values. For example, updateForceUpdateForce
     * forces the value held in updateUpdateForce.
     */
    @Column(nullable = false)
    private boolean updateForceUpdatePeriod;
    @Column(nullable = false)
    private boolean updateForceUpdateBackground;
    @Column(nullable = false)
    private boolean updateForceUpdateForce;
    @Column(nullable = false)
    private boolean webAppsOverride;

    /**
     * Shared items of their own CRUD screens; a scheme only links them. Written only under
     * FullView.
     */
    @ManyToMany
    @JoinTable(name = "provisioning_scheme_color_scheme",
            joinColumns = @JoinColumn(name = "provisioning_scheme_id"),
            inverseJoinColumns = @JoinColumn(name = "color_scheme_id"))
    @JsonView(FullView.class)
    private List<ColorScheme> colorSchemes = new ArrayList<>();
    /**
     * JoinTable puts this entity on the owning side, so changes to this list are what get written
     * to provisioning_scheme_tv_protocol. A ManyToMany is lazy by default, so reading it after the
     * session closes fails.
     */
    @ManyToMany
    @JoinTable(name = "provisioning_scheme_tv_protocol",
            joinColumns = @JoinColumn(name = "provisioning_scheme_id"),
            inverseJoinColumns = @JoinColumn(name = "tv_protocol_id"))
    @JsonView(FullView.class)
    private List<TvProtocol> tvProtocols = new ArrayList<>();
    /**
     * Kept as a List without an order column, so Hibernate treats it as a bag. A change deletes
     * this scheme's join rows and inserts them again, and duplicates are allowed.
     */
    @ManyToMany
    @JoinTable(name = "provisioning_scheme_web_app_item",
            joinColumns = @JoinColumn(name = "provisioning_scheme_id"),
            inverseJoinColumns = @JoinColumn(name = "web_app_item_id"))
    @JsonView(FullView.class)
    private List<WebAppItem> webAppItems = new ArrayList<>();
    /**
     * No cascade is declared; each DeviceUpdateType must already be stored, and removing it from
     * this list only drops the join row.
     */
    @ManyToMany
    @JoinTable(name = "provisioning_scheme_device_update_type",
            joinColumns = @JoinColumn(name = "provisioning_scheme_id"),
            inverseJoinColumns = @JoinColumn(name = "device_update_type_id"))
    @JsonView(FullView.class)
    private List<DeviceUpdateType> deviceUpdateTypes = new ArrayList<>();

    /**
     * Returns null until the first persist or flush draws a value from the sequence.
     */
    public Integer getId() {
        return id;
    }

    /**
     * With a generated id, a non-null value makes Hibernate treat the object as a stored row
     * rather than a new one.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getTimeTz() {
        return timeTz;
    }

    public void setTimeTz(String timeTz) {
        this.timeTz = timeTz;
    }

    public String getTimeNtp() {
        return timeNtp;
    }

    public void setTimeNtp(String timeNtp) {
        this.timeNtp = timeNtp;
    }

    public Image getLogo() {
        return logo;
    }

    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public Image getBootlogo() {
        return bootlogo;
    }

    public void setBootlogo(Image bootlogo) {
        this.bootlogo = bootlogo;
    }

    public Protocol getDefaultProtocol() {
        return defaultProtocol;
    }

    public void setDefaultProtocol(Protocol defaultProtocol) {
        this.defaultProtocol = defaultProtocol;
    }

    public Image getBanner() { return banner; }
    public void setBanner(Image banner) { this.banner = banner; }
    public Provider getProvider() { return provider; }
    public void setProvider(Provider provider) { this.provider = provider; }
    /**
     * Returns null when no reload value is stored.
     */
    public Integer getReload() { return reload; }
    public void setReload(Integer reload) { this.reload = reload; }
    public Integer getAppearanceUiAlpha() { return appearanceUiAlpha; }
    public void setAppearanceUiAlpha(Integer appearanceUiAlpha) { this.appearanceUiAlpha = appearanceUiAlpha; }
    public UiPadding getAppearanceUiPadding() { return appearanceUiPadding; }
    public void setAppearanceUiPadding(UiPadding appearanceUiPadding) { this.appearanceUiPadding = appearanceUiPadding; }
    /**
     * Boolean accessors use the "is" prefix, so Jackson and JavaBeans name the property
     * appearanceAnimationEnabled, without the prefix.
     */
    public boolean isAppearanceAnimationEnabled() { return appearanceAnimationEnabled; }
    public void setAppearanceAnimationEnabled(boolean appearanceAnimationEnabled) { this.appearanceAnimationEnabled = appearanceAnimationEnabled; }
    public boolean isAppearanceListLooped() { return appearanceListLooped; }
    public void setAppearanceListLooped(boolean appearanceListLooped) { this.appearanceListLooped = appearanceListLooped; }
    public boolean isAppearanceTvCursorMode() { return appearanceTvCursorMode; }
    public void setAppearanceTvCursorMode(boolean appearanceTvCursorMode) { this.appearanceTvCursorMode = appearanceTvCursorMode; }
    public boolean isAppearanceTvPreviewMode() { return appearanceTvPreviewMode; }
    public void setAppearanceTvPreviewMode(boolean appearanceTvPreviewMode) { this.appearanceTvPreviewMode = appearanceTvPreviewMode; }
    public boolean isAppearanceForceUiAlpha() { return appearanceForceUiAlpha; }
    public void setAppearanceForceUiAlpha(boolean appearanceForceUiAlpha) { this.appearanceForceUiAlpha = appearanceForceUiAlpha; }
    public boolean isAppearanceForceUiPadding() { return appearanceForceUiPadding; }
    public void setAppearanceForceUiPadding(boolean appearanceForceUiPadding) { this.appearanceForceUiPadding = appearanceForceUiPadding; }
    public boolean isAppearanceForceAnimationEnabled() { return appearanceForceAnimationEnabled; }
    public void setAppearanceForceAnimationEnabled(boolean appearanceForceAnimationEnabled) { this.appearanceForceAnimationEnabled = appearanceForceAnimationEnabled; }
    public boolean isAppearanceForceListLooped() { return appearanceForceListLooped; }
    public void setAppearanceForceListLooped(boolean appearanceForceListLooped) { this.appearanceForceListLooped = appearanceForceListLooped; }
    public boolean isAppearanceForceTvCursorMode() { return appearanceForceTvCursorMode; }
    public void setAppearanceForceTvCursorMode(boolean appearanceForceTvCursorMode) { this.appearanceForceTvCursorMode = appearanceForceTvCursorMode; }
    public String getDefaultColorScheme() { return defaultColorScheme; }
    public void setDefaultColorScheme(String defaultColorScheme) { this.defaultColorScheme = defaultColorScheme; }
    public String getForcedColorScheme() { return forcedColorScheme; }
    public void setForcedColorScheme(String forcedColorScheme) { this.forcedColorScheme = forcedColorScheme; }
    /**
     * Jackson exposes this as colorSchemesOverride; JSON input must use that name for the setter
     * below to be called.
     */
    public boolean isColorSchemesOverride() { return colorSchemesOverride; }
    public void setColorSchemesOverride(boolean colorSchemesOverride) { this.colorSchemesOverride = colorSchemesOverride; }
    public DisplayAspect getDisplayAspect() { return displayAspect; }
    public void setDisplayAspect(DisplayAspect displayAspect) { this.displayAspect = displayAspect; }
    public FormatSD getDisplaySdFormat() { return displaySdFormat; }
    public void setDisplaySdFormat(FormatSD displaySdFormat) { this.displaySdFormat = displaySdFormat; }
    public FormatHD getDisplayHdFormat() { return displayHdFormat; }
    public void setDisplayHdFormat(FormatHD displayHdFormat) { this.displayHdFormat = displayHdFormat; }
    public boolean isDisplayCec() { return displayCec; }
    public void setDisplayCec(boolean displayCec) { this.displayCec = displayCec; }
    public boolean isDisplayHdmiAutofr() { return displayHdmiAutofr; }
    public void setDisplayHdmiAutofr(boolean displayHdmiAutofr) { this.displayHdmiAutofr = displayHdmiAutofr; }
    public boolean isDisplayForceDisplayAspect() { return displayForceDisplayAspect; }
    public void setDisplayForceDisplayAspect(boolean displayForceDisplayAspect) { this.displayForceDisplayAspect = displayForceDisplayAspect; }
    public boolean isDisplayForceSdFormat() { return displayForceSdFormat; }
    public void setDisplayForceSdFormat(boolean displayForceSdFormat) { this.displayForceSdFormat = displayForceSdFormat; }
    public boolean isDisplayForceHdFormat() { return displayForceHdFormat; }
    public void setDisplayForceHdFormat(boolean displayForceHdFormat) { this.displayForceHdFormat = displayForceHdFormat; }
    public boolean isDisplayForceCec() { return displayForceCec; }
    public void setDisplayForceCec(boolean displayForceCec) { this.displayForceCec = displayForceCec; }
    public boolean isDisplayForceHdmiAutofr() { return displayForceHdmiAutofr; }
    public void setDisplayForceHdmiAutofr(boolean displayForceHdmiAutofr) { this.displayForceHdmiAutofr = displayForceHdmiAutofr; }
    public boolean isSecurityEnabled() { return securityEnabled; }
    public void setSecurityEnabled(boolean securityEnabled) { this.securityEnabled = securityEnabled; }
    /**
     * Returns the stored string as is.
     */
    public String getSecurityPassword() { return securityPassword; }
    public void setSecurityPassword(String securityPassword) { this.securityPassword = securityPassword; }
    public Integer getSecurityAutolockTimeout() { return securityAutolockTimeout; }
    public void setSecurityAutolockTimeout(Integer securityAutolockTimeout) { this.securityAutolockTimeout = securityAutolockTimeout; }
    public String getSecurityDisabledApps() { return securityDisabledApps; }
    public void setSecurityDisabledApps(String securityDisabledApps) { this.securityDisabledApps = securityDisabledApps; }
    public boolean isSecurityChannelAdultLocked() { return securityChannelAdultLocked; }
    public void setSecurityChannelAdultLocked(boolean securityChannelAdultLocked) { this.securityChannelAdultLocked = securityChannelAdultLocked; }
    public boolean isSecurityChannelDefaultLocked() { return securityChannelDefaultLocked; }
    public void setSecurityChannelDefaultLocked(boolean securityChannelDefaultLocked) { this.securityChannelDefaultLocked = securityChannelDefaultLocked; }
    public boolean isSecurityForceEnabled() { return securityForceEnabled; }
    public void setSecurityForceEnabled(boolean securityForceEnabled) { this.securityForceEnabled = securityForceEnabled; }
    public boolean isSecurityForcePassword() { return securityForcePassword; }
    public void setSecurityForcePassword(boolean securityForcePassword) { this.securityForcePassword = securityForcePassword; }
    public boolean isSecurityForceAutolockTimeout() { return securityForceAutolockTimeout; }
    public void setSecurityForceAutolockTimeout(boolean securityForceAutolockTimeout) { this.securityForceAutolockTimeout = securityForceAutolockTimeout; }
    public boolean isSecurityForceDisabledApps() { return securityForceDisabledApps; }
    public void setSecurityForceDisabledApps(boolean securityForceDisabledApps) { this.securityForceDisabledApps = securityForceDisabledApps; }
    public TvProtocolType getDefaultProtocolType() { return defaultProtocolType; }
    public void setDefaultProtocolType(TvProtocolType defaultProtocolType) { this.defaultProtocolType = defaultProtocolType; }
    public TvStreamType getTvStreamType() { return tvStreamType; }
    public void setTvStreamType(TvStreamType tvStreamType) { this.tvStreamType = tvStreamType; }
    public Integer getTvStreamTsBuffer() { return tvStreamTsBuffer; }
    public void setTvStreamTsBuffer(Integer tvStreamTsBuffer) { this.tvStreamTsBuffer = tvStreamTsBuffer; }
    public String getTvStreamServer() { return tvStreamServer; }
    public void setTvStreamServer(String tvStreamServer) { this.tvStreamServer = tvStreamServer; }
    /**
     * May return null, since the column is boxed.
     */
    public Integer getUpdateUpdatePeriod() { return updateUpdatePeriod; }
    public void setUpdateUpdatePeriod(Integer updateUpdatePeriod) { this.updateUpdatePeriod = updateUpdatePeriod; }
    public boolean isUpdateUpdateBackground() { return updateUpdateBackground; }
    public void setUpdateUpdateBackground(boolean updateUpdateBackground) { this.updateUpdateBackground = updateUpdateBackground; }
    public boolean isUpdateUpdateForce() { return updateUpdateForce; }
    public void setUpdateUpdateForce(boolean updateUpdateForce) { this.updateUpdateForce = updateUpdateForce; }
    public boolean isUpdateForceUpdatePeriod() { return updateForceUpdatePeriod; }
    public void setUpdateForceUpdatePeriod(boolean updateForceUpdatePeriod) { this.updateForceUpdatePeriod = updateForceUpdatePeriod; }
    public boolean isUpdateForceUpdateBackground() { return updateForceUpdateBackground; }
    public void setUpdateForceUpdateBackground(boolean updateForceUpdateBackground) { this.updateForceUpdateBackground = updateForceUpdateBackground; }
    public boolean isUpdateForceUpdateForce() { return updateForceUpdateForce; }
    public void setUpdateForceUpdateForce(boolean updateForceUpdateForce) { this.updateForceUpdateForce = updateForceUpdateForce; }
    /**
     * Like the other primitive flags, this reads false for a new object until it is set.
     */
    public boolean isWebAppsOverride() { return webAppsOverride; }
    public void setWebAppsOverride(boolean webAppsOverride) { this.webAppsOverride = webAppsOverride; }
    /**
     * Returns the field itself, not a copy, so adding to or removing from the result changes what
     * is written to the join table at flush.
     */
    public List<ColorScheme> getColorSchemes() { return colorSchemes; }
    /**
     * Replaces the list reference. Passing null leaves the field null, so the getter then returns
     * null instead of the empty list the field starts with.
     */
    public void setColorSchemes(List<ColorScheme> colorSchemes) { this.colorSchemes = colorSchemes; }
    public List<TvProtocol> getTvProtocols() { return tvProtocols; }
    public void setTvProtocols(List<TvProtocol> tvProtocols) { this.tvProtocols = tvProtocols; }
    public List<WebAppItem> getWebAppItems() { return webAppItems; }
    public void setWebAppItems(List<WebAppItem> webAppItems) { this.webAppItems = webAppItems; }
    /**
     * The same live list as the other collection getters; it is lazy, so it must be read inside an
     * open session.
     */
    public List<DeviceUpdateType> getDeviceUpdateTypes() { return deviceUpdateTypes; }
    public void setDeviceUpdateTypes(List<DeviceUpdateType> deviceUpdateTypes) { this.deviceUpdateTypes = deviceUpdateTypes; }

    /**
     * Only the scalar columns are printed. The images, defaultProtocol and the other references
     * are left out, so printing never follows them.
     */
    @Override
    public String toString() {
        // String concatenation prints nulls as text. For example, an unsaved scheme with
        // operatorName "Main" gives ProvisioningScheme{id=null, operatorName=Main, timeTz=null,
        // timeNtp=null}.
        return "ProvisioningScheme{" +
                "id=" + id +
                ", operatorName=" + operatorName +
                ", timeTz=" + timeTz +
                ", timeNtp=" + timeNtp +
                '}';
    }

    public interface FullView {}
}
