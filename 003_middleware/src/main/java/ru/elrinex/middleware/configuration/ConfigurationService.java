/*
 * Keeps the middleware's runtime settings as typed option objects (boolean, integer or string),
 * each bound to configItemRepository under a fixed key with a default, all built in the
 * constructor. Getters and setters pass straight through to those option objects, adding no
 * caching or validation of their own. Two AtomicInteger counters shadow the EPG and channel-list
 * versions so that increments hand out distinct numbers, while two AtomicBooleans hold channel
 * configuration flags that live only in memory. Two date helpers turn depth settings into cut-off
 * dates through DateProvider.
 */
package ru.elrinex.middleware.configuration;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.ApplicationConfigProperties;
import ru.elrinex.middleware.configuration.option.BooleanConfigOption;
import ru.elrinex.middleware.configuration.option.IntegerConfigOption;
import ru.elrinex.middleware.configuration.option.StringConfigOption;
import ru.elrinex.middleware.repository.ConfigItemRepository;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Spring service that owns the runtime settings. Each option is bound to configItemRepository
 * under a string key; getters and setters read and write the plain values of those rows.
 */
@Service
public class ConfigurationService {

    public static final String EPG_MODE_UNICAST = "unicast";

    public static final String EPG_MODE_MULTICAST = "multicast";

    /**
     * Default for the platform_mode option; a stored value read back through getPlatformMode
     * replaces it.
     */
    public static final Integer PLATFORM_MODE = 85;

    public static final String SCRAMBLER_ALGORITHM_DVB_CSA = "dvbcsa";

    private final ApplicationConfigProperties applicationConfigProperties;

    private final ConfigItemRepository configItemRepository;

    private final DateProvider dateProvider;

    /**
     * Each option field below is assigned once in the constructor and keeps the same option object
     * for the service's lifetime.
     */
    private BooleanConfigOption enableDebugResponseOnExceptions;

    private BooleanConfigOption enableWebSocketSupport;

    private BooleanConfigOption m3uEnableExport;

    private IntegerConfigOption m3uMaxRPSPerDevice;

    private IntegerConfigOption m3uEpgStartDateOffset;

    private IntegerConfigOption m3uEpgEndDateOffset;

    private IntegerConfigOption defaultDeviceCountPerAccountLimit;

    private IntegerConfigOption channelListVersion;

    private IntegerConfigOption epgVersion;

    private IntegerConfigOption apiVersion;

    private BooleanConfigOption needUpdate;

    private StringConfigOption epgMode;

    private IntegerConfigOption platformMode;

    private IntegerConfigOption numberOfEventsInShortEpg;

    private IntegerConfigOption defaultCasConfigId;

    private IntegerConfigOption channelListUpdateInterval;

    private IntegerConfigOption shortEpgUpdateInterval;

    /**
     * Still built in the constructor with a default of 1800 and readable through
     * getDeviceXmlRpcRefreshAfter, so callers keep working while it stays here.
     */
    @Deprecated
    private IntegerConfigOption deviceXmlRpcRefreshAfter;

    private StringConfigOption scramblerAlgorithm;

    private IntegerConfigOption scramblerPercentage;

    private IntegerConfigOption scramblerKeyChangePeriod;

    private StringConfigOption scramblerStreamsToScramble;

    private IntegerConfigOption scramblerInputReconnectInterval;

    private IntegerConfigOption scramblerOutputReconnectInterval;

    private BooleanConfigOption allowAuthenticationInOtherProvider;

    private IntegerConfigOption deviceXmlRpcServerMaxThreads;

    private IntegerConfigOption providerXmlRpcServerMaxThreads;

    private BooleanConfigOption allowRebindingDeviceFromOtherAccount;

    private StringConfigOption currentToken;

    private IntegerConfigOption devicePollPeriodInterval;

    private IntegerConfigOption pollPeriodInterval;

    /**
     * In-memory shadow of epgVersion, seeded from the stored value in the constructor;
     * incrementEpgVersion bumps this counter and writes the result to the option, so later changes
     * to the stored row are not read back into it.
     */
    private final AtomicInteger epgCurrentVersion = new AtomicInteger(1);

    /**
     * Same role as epgCurrentVersion, but for channelListVersion and incrementChannelVersion.
     */
    private final AtomicInteger channelListCurrentVersion = new AtomicInteger(1);

    /**
     * Held only in memory with no repository key, so it starts false on every startup and is not
     * shared with other instances.
     */
    private final AtomicBoolean channelConfigState = new AtomicBoolean(false);

    /**
     * Like channelConfigState, memory-only and false after each startup.
     */
    private final AtomicBoolean channelTagConfigState = new AtomicBoolean(false);

    private IntegerConfigOption epgImportDepth;

    private IntegerConfigOption channelEpgDefaultDepth;

    private IntegerConfigOption timeShiftExtraOffset;

    private StringConfigOption currentVersion;

    private StringConfigOption availableVersion;

    private StringConfigOption platformId;

    private StringConfigOption tmdbApiKey;

    private IntegerConfigOption maxAllowableQtyOfChannelCells;

    private BooleanConfigOption provisioningSignature;

    private BooleanConfigOption reestablishEpgContinuity;

    private IntegerConfigOption activationTokenLifetime;

    private IntegerConfigOption maxFlussonicLifeTime;

    private IntegerConfigOption minVncPort;

    private IntegerConfigOption maxVncPort;

    private StringConfigOption tmdbImportLang;

    /**
     * Spring injects the three collaborators; the options are then built in a fixed order before
     * any of them is read, because the seeding steps at the end need epgVersion,
     * channelListVersion, enableWebSocketSupport, m3uEnableExport and tmdbApiKey to exist.
     */
    @Autowired
    public ConfigurationService(
            ApplicationConfigProperties applicationConfigProperties,
            ConfigItemRepository configItemRepository,
            DateProvider dateProvider
    ) {
        this.applicationConfigProperties = applicationConfigProperties;
        this.configItemRepository = configItemRepository;
        this.dateProvider = dateProvider;
        enableDebugResponseOnExceptions = new BooleanConfigOption(
                configItemRepository, "debug_response_on_exceptions", false
        );
        enableWebSocketSupport = new BooleanConfigOption(
                configItemRepository, "enable_web_sockets_support", true
        );
        m3uEnableExport = new BooleanConfigOption(
                configItemRepository, "enable_m3u_playlist_export", true
        );
        m3uMaxRPSPerDevice = new IntegerConfigOption(
                configItemRepository, "max_rps_on_m3u_per_device", 5
        );
        defaultDeviceCountPerAccountLimit = new IntegerConfigOption(
                configItemRepository, "default_device_count_per_account_limit", 4
        );
        m3uEpgStartDateOffset = new IntegerConfigOption(
                configItemRepository, "m3u_epg_start_date_offset", 0
        );
        m3uEpgEndDateOffset = new IntegerConfigOption(
                configItemRepository, "m3u_epg_end_date_offset", 7
        );
        channelListVersion = new IntegerConfigOption(
                configItemRepository, "version_channels", 1
        );
        epgVersion = new IntegerConfigOption(
                configItemRepository, "version_epg", 1
        );
        needUpdate = new BooleanConfigOption(
                configItemRepository, "need_update", true
        );
        epgMode = new StringConfigOption(
                configItemRepository, "epg_mode", EPG_MODE_UNICAST
        );
        platformMode = new IntegerConfigOption(
                configItemRepository, "platform_mode", PLATFORM_MODE
        );
        apiVersion = new IntegerConfigOption(
                configItemRepository, "api_version", 50
        );
        numberOfEventsInShortEpg = new IntegerConfigOption(
                configItemRepository, "epg_short_epg_events", 4
        );
        channelEpgDefaultDepth = new IntegerConfigOption(
                configItemRepository, "epg_merge_depth_interval", 14
        );
        timeShiftExtraOffset = new IntegerConfigOption(
                configItemRepository, "time_shift_extra_offset", 86400
        );
        epgImportDepth = new IntegerConfigOption(
                configItemRepository, "epg_import_depth_interval", 4
        );
        // The default here is null, so getDefaultCasConfigId can return null and callers must
        // handle that.
        defaultCasConfigId = new IntegerConfigOption(
                configItemRepository, "default_cas", null
        );
        channelListUpdateInterval = new IntegerConfigOption(
                configItemRepository, "channel_list_update_interval", 86400
        );
        shortEpgUpdateInterval = new IntegerConfigOption(
                configItemRepository, "short_epg_update_interval", 300
        );
        deviceXmlRpcRefreshAfter = new IntegerConfigOption(
                configItemRepository, "devicerpc_refresh_after", 1800
        );
        currentToken = new StringConfigOption(
                configItemRepository, "current_token", ""
        );
        scramblerAlgorithm = new StringConfigOption(
                configItemRepository, "scrambler_algorithm", SCRAMBLER_ALGORITHM_DVB_CSA
        );
        scramblerPercentage = new IntegerConfigOption(
                configItemRepository, "scrambler_percentage", 10
        );
        scramblerKeyChangePeriod = new IntegerConfigOption(
                configItemRepository, "scrambler_keychange_period", 30
        );
        scramblerStreamsToScramble = new StringConfigOption(
                configItemRepository, "scrambler_streams_to_scramble", "videoOnly"
        );
        scramblerInputReconnectInterval = new IntegerConfigOption(
                configItemRepository, "scrambler_input_reconnect_interval", 25
        );
        scramblerOutputReconnectInterval = new IntegerConfigOption(
                configItemRepository, "scrambler_output_reconnect_interval", 10
        );
        allowAuthenticationInOtherProvider = new BooleanConfigOption(
                configItemRepository, "authentication_allow_other_provider", true
        );
        deviceXmlRpcServerMaxThreads = new IntegerConfigOption(
                configItemRepository, "device_xml_rpc_max_threads", 5
        );
        providerXmlRpcServerMaxThreads = new IntegerConfigOption(
                configItemRepository, "provider_xml_rpc_max_threads", 5
        );
        allowRebindingDeviceFromOtherAccount = new BooleanConfigOption(
                configItemRepository, "device_allow_rebinding", true
        );
        devicePollPeriodInterval = new IntegerConfigOption(
                configItemRepository, "device_poll_period_interval", 60
        );
        pollPeriodInterval = new IntegerConfigOption(
                configItemRepository, "poll_period_interval", 30
        );
        platformId = new StringConfigOption(
                configItemRepository, "platform_id", ""
        );
        // Unlike the other options, the default comes from applicationConfigProperties, so it
        // follows the application's configured version instead of a literal.
        currentVersion = new StringConfigOption(
                configItemRepository, "current_version", applicationConfigProperties.getAppVersion()
        );
        availableVersion = new StringConfigOption(
                configItemRepository, "available_version", ""
        );
        tmdbApiKey = new StringConfigOption(
                configItemRepository, "tmdb_api_key", ""
        );
        maxAllowableQtyOfChannelCells = new IntegerConfigOption(
                configItemRepository, "max_allowable_qty_of_channel_cells", 1000
        );
        provisioningSignature = new BooleanConfigOption(
                configItemRepository, "enable_provisioning_signature", false
        );
        reestablishEpgContinuity = new BooleanConfigOption(
                configItemRepository, "reestablish_epg_continuity", false
        );
        // Minutes an activation token stays valid.
        activationTokenLifetime = new IntegerConfigOption(
                configItemRepository, "activation_token_lifetime", 15
        );
        // Seconds a Flussonic stream token stays valid.
        maxFlussonicLifeTime = new IntegerConfigOption(
                configItemRepository, "max_flussonic_life_time", 86400
        );
        // Together with maxVncPort this spans 5900 to 5999 by default, 100 ports; this class does
        // not check that the minimum stays below the maximum.
        minVncPort = new IntegerConfigOption(
                configItemRepository, "min_vnc_port", 5900
        );
        maxVncPort = new IntegerConfigOption(
                configItemRepository, "max_vnc_port", 5999
        );
        tmdbImportLang = new StringConfigOption(
                configItemRepository, "tmdb_import_lang", "ru"
        );
        // Reads the persisted values once so the counters and the two boolean options can be
        // seeded from them below.
        Integer epgVersionValue = epgVersion.getValue();
        Integer channelListVersionValue = channelListVersion.getValue();
        Boolean enableWebSocketSupportValue = enableWebSocketSupport.getValue();
        Boolean enableM3uListExportValue = m3uEnableExport.getValue();
        // A null value leaves the counter at its initial 1; e.g. a stored version_epg of 7 sets
        // epgCurrentVersion to 7, so the next increment yields 8.
        if (epgVersionValue != null) {
            epgCurrentVersion.set(epgVersion.getValue());
        }
        if (channelListVersionValue != null) {
            channelListCurrentVersion.set(channelListVersion.getValue());
        }
        // Writes the current web-socket flag back through its setter, so the option holds the
        // value it reported right after startup.
        if (enableWebSocketSupportValue != null) {
            setEnableWebSocketSupport(enableWebSocketSupportValue);
        }
        // Same write-back as for web sockets, applied to the M3U export flag.
        if (enableM3uListExportValue != null) {
            setM3uEnableExport(enableM3uListExportValue);
        }
        // Writes the stored value back through the option
        tmdbApiKey.setValue(tmdbApiKey.getValue());
    }

    /**
     * The option's Boolean is unboxed into the primitive return type, so this getter needs a
     * non-null value; the same holds for every getter here that returns boolean.
     */
    public boolean isDebugResponseOnExceptionsEnabled() {
        return enableDebugResponseOnExceptions.getValue();
    }

    public boolean isWebSocketSupportEnabled() {
        return enableWebSocketSupport.getValue();
    }

    public void setEnableWebSocketSupport(boolean enableWebSocketSupport) {
        this.enableWebSocketSupport.setValue(enableWebSocketSupport);
    }

    public boolean getM3uEnableExport() {
        return m3uEnableExport.getValue();
    }

    public void setM3uEnableExport(boolean m3uEnableExport) {
        this.m3uEnableExport.setValue(m3uEnableExport);
    }

    public Integer getChannelListVersion() {
        return channelListVersion.getValue();
    }

    public Integer getApiVersion() {
        return apiVersion.getValue();
    }

    /**
     * incrementAndGet makes concurrent callers receive distinct numbers; the new number is then
     * stored in the option. Example: counter at 3, call returns nothing but stores 4 and leaves
     * the counter at 4.
     */
    public void incrementChannelVersion() {
        channelListVersion.setValue(channelListCurrentVersion.incrementAndGet());
    }

    public Integer getEpgVersion() {
        return epgVersion.getValue();
    }

    /**
     * Works like incrementChannelVersion but on epgCurrentVersion and the epgVersion option.
     */
    public void incrementEpgVersion() {
        epgVersion.setValue(epgCurrentVersion.incrementAndGet());
    }

    public boolean getNeedUpdate() {
        return needUpdate.getValue();
    }

    public String getEpgMode() {
        return epgMode.getValue();
    }

    public Integer getPlatformMode() {
        return platformMode.getValue();
    }

    public Integer getNumberOfEventsInShortEpg() {
        return numberOfEventsInShortEpg.getValue();
    }

    /**
     * Returns the raw stored depth; getEpgImportDepthDate derives a date from the same value.
     */
    public Integer getEpgImportDepth() {
        return epgImportDepth.getValue();
    }

    /**
     * Negates the depth and hands it to DateProvider; with the default of 4 the argument is -4.
     * The Integer is unboxed for the minus sign, so a null depth fails here rather than being
     * passed on.
     */
    public Date getEpgImportDepthDate() {
        return dateProvider.getMonthStartOfDayWithInterval(-getEpgImportDepth());
    }

    public Integer getChannelEpgDefaultDepth() {
        return channelEpgDefaultDepth.getValue();
    }

    /**
     * Turns the default depth into a day-based cut-off: with 14 stored, DateProvider receives -14
     * and ChronoUnit.DAYS. As with the import depth, the value is unboxed before negation.
     */
    public Date getChannelEpgDefaultDepthDate() {
        return dateProvider.getStartOfDayNowWithInterval(-getChannelEpgDefaultDepth(), ChronoUnit.DAYS);
    }

    public String getCurrentToken() {
        return currentToken.getValue();
    }

    /**
     * Replaces the stored token with no checks; passing null forwards null to the option.
     */
    public void setCurrentToken(String currentToken) {
        this.currentToken.setValue(currentToken);
    }

    public Integer getTimeShiftExtraOffset() {
        return timeShiftExtraOffset.getValue();
    }

    /**
     * Writes the new offset through the option; the default it replaces is 86400.
     */
    public void setTimeShiftExtraOffset(Integer timeShiftExtraOffset) {
        this.timeShiftExtraOffset.setValue(timeShiftExtraOffset);
    }

    /**
     * May return null, the option's default, when nothing else has been stored.
     */
    public Integer getDefaultCasConfigId() {
        return defaultCasConfigId.getValue();
    }

    public Integer getChannelListUpdateInterval() {
        return channelListUpdateInterval.getValue();
    }

    public Integer getShortEpgUpdateInterval() {
        return shortEpgUpdateInterval.getValue();
    }

    /**
     * Reads the deprecated option; kept so existing callers still get its value.
     */
    public Integer getDeviceXmlRpcRefreshAfter() {
        return deviceXmlRpcRefreshAfter.getValue();
    }

    public String getScramblerAlgorithm() {
        return scramblerAlgorithm.getValue();
    }

    public Integer getScramblerPercentage() {
        return scramblerPercentage.getValue();
    }

    public Integer getScramblerKeyChangePeriod() {
        return scramblerKeyChangePeriod.getValue();
    }

    public String getScramblerStreamsToScramble() {
        return scramblerStreamsToScramble.getValue();
    }

    public Integer getScramblerInputReconnectInterval() {
        return scramblerInputReconnectInterval.getValue();
    }

    public Integer getScramblerOutputReconnectInterval() {
        return scramblerOutputReconnectInterval.getValue();
    }

    /**
     * Unboxed like the other boolean getters; the default of true applies until another value is
     * stored.
     */
    public boolean getAllowAuthenticationInOtherProvider() {
        return allowAuthenticationInOtherProvider.getValue();
    }

    public Integer getDeviceXmlRpcServerMaxThreads() {
        return deviceXmlRpcServerMaxThreads.getValue();
    }

    public Integer getProviderXmlRpcServerMaxThreads() {
        return providerXmlRpcServerMaxThreads.getValue();
    }

    public boolean getAllowRebindingDeviceFromOtherAccount() {
        return allowRebindingDeviceFromOtherAccount.getValue();
    }

    public Integer getDevicePollPeriodInterval() {
        return devicePollPeriodInterval.getValue();
    }

    /**
     * Boxes the atomic flag, so the result is never null even though the return type allows it.
     */
    public Boolean getChannelConfigState() {
        return channelConfigState.get();
    }

    /**
     * Changes only the in-memory flag; nothing is persisted, so a restart resets it to false.
     */
    public void setChannelConfigState(boolean enabled) {
        channelConfigState.set(enabled);
    }

    public Boolean getChannelTagConfigState() {
        return channelTagConfigState.get();
    }

    /**
     * In-memory only, like setChannelConfigState.
     */
    public void setChannelTagConfigState(boolean enabled) {
        channelTagConfigState.set(enabled);
    }

    public String getCurrentVersion() {
        return currentVersion.getValue();
    }

    /**
     * Overwrites the stored current version; the constructor default comes from
     * applicationConfigProperties.
     */
    public void setCurrentVersion(String currentVersion) {
        this.currentVersion.setValue(currentVersion);
    }

    public String getPlatformId() {
        return platformId.getValue();
    }

    /**
     * Stores the platform identifier; the default is an empty string until this is called.
     */
    public void setPlatformId(String platformId) {
        this.platformId.setValue(platformId);
    }

    public Integer getPollPeriodInterval() {
        return pollPeriodInterval.getValue();
    }

    public String getAvailableVersion() {
        return availableVersion.getValue();
    }

    /**
     * Stores the version string as given, with no comparison against currentVersion.
     */
    public void setAvailableVersion(String availableVersion) {
        this.availableVersion.setValue(availableVersion);
    }

    public String getTmdbApiKey() {
        return tmdbApiKey.getValue();
    }

    /**
     * Writes through the same option that the constructor wrote back at startup.
     */
    public void setTmdbApiKey(String tmdbApiKey) {
        this.tmdbApiKey.setValue(tmdbApiKey);
    }

    public Integer getMaxAllowableQtyOfChannelCells() {
        return maxAllowableQtyOfChannelCells.getValue();
    }

    /**
     * Stores the limit as given; this class does not check it against any range.
     */
    public void setMaxAllowableQtyOfChannelCells(Integer maxAllowableQtyOfChannelCells) {
        this.maxAllowableQtyOfChannelCells.setValue(maxAllowableQtyOfChannelCells);
    }

    public Integer getM3uMaxRPSPerDevice() {
        return m3uMaxRPSPerDevice.getValue();
    }

    /**
     * Stores the per-device limit; the default is 5.
     */
    public void setM3uMaxRPSPerDevice(Integer m3uMaxRPSPerDevice) {
        this.m3uMaxRPSPerDevice.setValue(m3uMaxRPSPerDevice);
    }

    /**
     * Stores the limit as given; the default is 4 when nothing has been stored.
     */
    public void setDefaultDeviceCountPerAccountLimit(Integer defaultDeviceCountPerAccountLimit) {
        this.defaultDeviceCountPerAccountLimit.setValue(defaultDeviceCountPerAccountLimit);
    }

    public Integer getDefaultDeviceCountPerAccountLimit() {
        return defaultDeviceCountPerAccountLimit.getValue();
    }

    /**
     * Start and end offsets are stored independently, defaulting to 0 and 7; nothing here checks
     * that the start stays before the end.
     */
    public void setM3uEpgStartDateOffset(Integer m3uEpgStartDateOffset) {
        this.m3uEpgStartDateOffset.setValue(m3uEpgStartDateOffset);
    }

    public Integer getM3uEpgStartDateOffset() {
        return m3uEpgStartDateOffset.getValue();
    }

    public void setM3uEpgEndDateOffset(Integer m3uEpgEndDateOffset) {
        this.m3uEpgEndDateOffset.setValue(m3uEpgEndDateOffset);
    }

    public Integer getM3uEpgEndDateOffset() {
        return m3uEpgEndDateOffset.getValue();
    }

    /**
     * Default false, so the feature stays off until a true value is stored; unboxed like the other
     * boolean getters.
     */
    public boolean isProvisioningSignatureEnabled() {
        return provisioningSignature.getValue();
    }

    /**
     * Default false; unboxed, so the stored value must not be null.
     */
    public boolean isReestablishEpgContinuityEnabled() {
        return reestablishEpgContinuity.getValue();
    }

    /**
     * Value is in minutes, per the comment at its construction; default 15.
     */
    public Integer getActivationTokenLifetime() {
        return activationTokenLifetime.getValue();
    }

    /**
     * Value is in seconds, per the comment at its construction; default 86400.
     */
    public Integer getMaxFlussonicLifeTime() {
        return maxFlussonicLifeTime.getValue();
    }

    /**
     * Returned as stored; callers combining it with getMaxVncPort get no guarantee from this class
     * that it is the smaller one.
     */
    public Integer getMinVncPort() {
        return minVncPort.getValue();
    }

    public Integer getMaxVncPort() {
        return maxVncPort.getValue();
    }

    /**
     * Default is the two-letter code given in the constructor; the value is returned unchanged.
     */
    public String getTmdbImportLang() {
        return tmdbImportLang.getValue();
    }
}
