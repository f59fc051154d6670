package ru.elrinex.middleware.configuration;

import java.util.Objects;

/**
 * Every setting has a non-null default, and its runtime type fixes the setting's value type. Only
 * Boolean, String and Integer are accepted.
 */
public enum ConfigEnum {


    /**
     * The one-argument form means permanent, not persisted and not visible.
     */
    DEBUG_RESPONSE_ON_EXCEPTIONS(false),

    /** M3U EPG playlist settings.*/
    M3U_EPG_START_DATE_OFFSET(0),
    /**
     * With the defaults, the M3U EPG window runs from offset 0 to offset 7.
     */
    M3U_EPG_END_DATE_OFFSET(7),
    MAX_RPS_ON_M3U_PER_DEVICE(5),

    DEFAULT_DEVICE_COUNT_PER_ACCOUNT_LIMIT(4),

    /**
     * Version of channels settings.
     */
    VERSION_CHANNELS(1,false,true),

    /**
     * Version of EPG settings.
     */
    VERSION_EPG(1, false, true),


    /**
     * Settings that used on middleware and on device side.
     * Using this settings middleware tells to device if it  have to save
     * modified settings(channel number, favorite tag, etc) on server or not.
     */
    CHANNEL_CONFIG_STATE(false, false),
    CHANNEL_TAG_CONFIG_STATE(false, false),


    /** EPG settings */

    /**
     * The value of this parameter allows middleware to know how many upcoming events of category "EVENT_TYPE_NORMAL" to give for epg list.
     */
    EPG_SHORT_EPG_EVENTS(4),

    /**
     * The value of this parameter allows middleware to know how many days of future events of category "EVENT_TYPE_NORMAL" can be given for epg list.
     */
    EPG_MERGE_DEPTH_INTERVAL(14),

    /**
     * Extra time shift offset in seconds.
     */
    TIME_SHIFT_EXTRA_OFFSET(86400),

    /**
     * The default CAS value.
     */
    DEFAULT_CAS(0),

    /**
     * The value of this parameter allows middleware to know how many days of event can be given for epg window.
     */
    EPG_IMPORT_DEPTH_INTERVAL(4),

    /**
     * The value of this parameter allows middleware to know how often update channels list.
     */
    CHANNEL_LIST_UPDATE_INTERVAL(86400, false, true),

    /**
     * The value of this parameter allows middleware to know how often update channels epg events.
     */
    SHORT_EPG_UPDATE_INTERVAL(300),

    /**
     * The value of this parameter allows middleware to know actual operator`s iptv token.
     */
    CURRENT_TOKEN("", false, true),

    /**
     * The scrambler algorithm on middleware for scrambling the content.
     */
    SCRAMBLER_ALGORITHM("dvbcsa"),

    /**
     * The percentage of scrambled content.
     */
    SCRAMBLER_PERCENTAGE(10, false, true),

    /**
     * The content protection keys changing interval in sec.
     */
    SCRAMBLER_KEYCHANGE_PERIOD(30),

    /**
     * The value of this parameter tells scambler what streams need to scramble
     */
    SCRAMBLER_STREAMS_TO_SCRAMBLE("videoOnly"),

    /**
     * If a scrambler cant connect to the input stream or choose to reconnect by itself
     * it will try after this delay in seconds.
     */
    SCRAMBLER_INPUT_RECONNECT_INTERVAL(25),

    /**
     * If a scrambler cant connect to the output stream or choose to reconnect by itself
     * it will try after this delay in seconds.
     */
    SCRAMBLER_OUTPUT_RECONNECT_INTERVAL(10),

    /**
     * The self platform ID on middleware
     */
    PLATFORM_ID("", false, true),

    /**
     * The latest middleware version available for this platform
     */
    AVAILABLE_VERSION("", false, true),

    /**
     * The current middleware version
     */
    CURRENT_VERSION("", false),

    /**
     * The device poll period interval.
     */
    DEVICE_POLL_PERIOD_INTERVAL(60, false, true, true),

    /**
     * TMDb api key
     */
    TMDB_API_KEY("", false, true, true),

    /**
     * Possible qty of tvstreaming in epg grid
     */
    MAX_ALLOWABLE_QTY_OF_CHANNEL_CELLS(1000, false, true, true),

    /**
     * Enable (true/false) Web Socket support
     */
    ENABLE_WEB_SOCKETS_SUPPORT(true, false, true, true),

    /**
     * Enable (true/false) M3U playlist export
     */
    ENABLE_M3U_PLAYLIST_EXPORT(true, false, true, true),


    /**
     * The four-argument form here means not permanent, persisted and visible.
     */
    ENABLE_PROVISIONING_SIGNATURE(false, false, true, true),

    /**
     * Allow new subscriber to bind already used device (which is not belong to him)
     */
    AUTHENTICATION_ALLOW_OTHER_PROVIDER(true),

    /**
     * Allow current subscriber to bind already used device (which is not belong to him)
     */
    DEVICE_ALLOW_REBINDING(true),

    DEVICE_XML_RPC_MAX_THREADS(5),

    PROVIDER_XML_RPC_MAX_THREADS(5),

    /**
     * Time (in sec.) when device must be refreshed from RPC server
     */
    DEVICE_RPC_REFRESH_AFTER(1800),

    API_VERSION(50),

    PLATFORM_MODE(85),

    NEED_UPDATE(true),

    /**
     * Fill gaps in a channel's day EPG with placeholder events.
     */
    REESTABLISH_EPG_CONTINUITY(false),

    /**
     * Device activation token lifetime in minutes.
     */
    ACTIVATION_TOKEN_LIFETIME(15),

    /**
     * Flussonic stream token lifetime in seconds.
     */
    MAX_FLUSSONIC_LIFE_TIME(86400),

    /**
     * Port range for reverse VNC sessions.
     */
    MIN_VNC_PORT(5900),
    MAX_VNC_PORT(5999),

    /**
     * TMDb import language
     */
    TMDB_IMPORT_LANG("ru", false, true, true),

    /**
     * This is the last constant; new ones must go before it because it ends with the semicolon.
     */
    EPG_MODE("unicast");


    private final Object defaultValue;
    private final Class<?> valueType;
    private final boolean permanent;
    private final boolean persisted;
    private final boolean visible;

    /**
     * The constructors chain to fill in defaults: permanent true, then persisted false, then
     * visible false.
     */
    ConfigEnum(Object defaultValue) {
        this(defaultValue, true);
    }

    ConfigEnum(Object defaultValue, boolean permanent) {
        this(defaultValue, permanent, false);
    }

    ConfigEnum(Object defaultValue, boolean permanent, boolean persisted) {
        this(defaultValue, permanent, persisted, false);
    }

    ConfigEnum(Object defaultValue, boolean permanent, boolean persisted, boolean visible) {
        // A null default throws while the enum initializes. Any exception in an enum constructor
        // makes the whole enum fail to load, not just that constant.
        Objects.requireNonNull(defaultValue, "Default value must be not null.");
        this.defaultValue = defaultValue;
        // The type is taken from the default's class. For example, a Long default such as 86400L
        // would throw UnsupportedOperationException and stop the enum from loading.
        if (defaultValue instanceof Boolean) {
            valueType = Boolean.class;
        } else if (defaultValue instanceof String) {
            valueType = String.class;
        } else if (defaultValue instanceof Integer) {
            valueType = Integer.class;
        } else {
            throw new UnsupportedOperationException();
        }
        this.permanent = permanent;
        this.persisted = persisted;
        this.visible = visible;
    }


    public Object getDefaultValue() {
        return defaultValue;
    }

    public Class<?> getValueType() {
        return valueType;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public boolean isVisible() {
        return visible;
    }


    /**
     * Case-insensitive lookup: "epg_mode" returns EPG_MODE. An unknown name returns null instead
     * of throwing the way valueOf does, and a null name throws NullPointerException.
     */
    public static ConfigEnum valueOfName(String name) {
        for (ConfigEnum configEnum : ConfigEnum.values()) {
            if (configEnum.name().equals(name.toUpperCase())) {
                return configEnum;
            }
        }
        return null;
    }

}
