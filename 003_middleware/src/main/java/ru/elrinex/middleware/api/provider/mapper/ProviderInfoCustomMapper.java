/*
 * Spring component holding named helper methods that fill provider info values that are not stored
 * on the Provider itself. Each string constant is the name of one method, so mapping declarations
 * can pick it by qualifier. Device counts come from DeviceManagementService for the given
 * provider. Platform name, API version, poll interval, token and platform id are read from
 * ConfigurationService at each call. Nothing is cached, so every mapping call sees the current
 * configuration.
 */
package ru.elrinex.middleware.api.provider.mapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.support.utils.StringUtils;
import ru.elrinex.support.utils.TvipUtils;

@Component
public class ProviderInfoCustomMapper {
	private final static Logger logger = LogManager.getLogger();

	public static final String GET_DEVICES_COUNT = "GET_DEVICES_COUNT";
	public static final String GET_DEVICES_ONLINE_COUNT = "GET_DEVICES_ONLINE_COUNT";
	public static final String GET_PLATFORM_NAME = "GET_PLATFORM_NAME";
	public static final String GET_API_VERSION = "GET_API_VERSION";
	public static final String GET_POLL_INTERVAL = "GET_POLL_INTERVAL";
	public static final String GET_TOKEN = "GET_TOKEN";
	public static final String GET_UNIQUE_ID = "GET_UNIQUE_ID";

	private final ConfigurationService configurationService;
	private final DeviceManagementService deviceManagementService;

	/**
	 * Constructor injection keeps both services final and set before any helper method is called.
	 */
	@Autowired
	public ProviderInfoCustomMapper(ConfigurationService configurationService, DeviceManagementService deviceManagementService) {
		this.configurationService = configurationService;
		this.deviceManagementService = deviceManagementService;
	}

	@Named(GET_DEVICES_COUNT)
	Integer getDevicesCount(Provider provider) {
		return deviceManagementService.countAllDevicesByProvider(provider);
	}

	@Named(GET_DEVICES_ONLINE_COUNT)
	Integer getDevicesOnlineCount(Provider provider) {
		return deviceManagementService.countDevicesOnlineByProvider(provider);
	}

	@Named(GET_PLATFORM_NAME)
	String getPlatformName() {
		// The platform mode number is converted to text by StringUtils.valueOf and is not sent as
		// the raw number.
		return StringUtils.valueOf(configurationService.getPlatformMode().intValue());
	}

	@Named(GET_API_VERSION)
	String getApiVersion() {
		// The API version number is turned into text through TvipUtils.valueOf, not a plain
		// number-to-string conversion.
		return TvipUtils.valueOf(configurationService.getApiVersion().intValue());
	}

	@Named(GET_POLL_INTERVAL)
	Integer getPollInterval() {
		return configurationService.getDevicePollPeriodInterval();
	}

	@Named(GET_TOKEN)
	String getToken() {
		// Reads the token from configuration on every call, so a changed token shows up in the
		// next mapping.
		return configurationService.getCurrentToken();
	}

	@Named(GET_UNIQUE_ID)
	String getUniqueId() {
		return configurationService.getPlatformId();
	}

}
