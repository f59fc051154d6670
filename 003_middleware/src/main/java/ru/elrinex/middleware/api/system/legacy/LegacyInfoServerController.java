/*
 * Answers one HTTP endpoint by choosing a handler from the "method" query parameter and wrapping
 * that handler's DTO in a LegacyResponse. The info handler reports the current server time with
 * the channel-list and EPG versions read from ConfigurationService. The EPG handler loads cached
 * events from EpgEventCacheRepository, converts them with InfoServerMapper and adds the EPG
 * version. All three collaborators come in through the constructor, and both handlers share them
 * with no required call order.
 */
package ru.elrinex.middleware.api.system.legacy;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;

@RestController
class LegacyInfoServerController {

	EpgEventCacheRepository epgEventCacheRepository;
	ConfigurationService configurationService;
	InfoServerMapper mapper;

	@Autowired
	public LegacyInfoServerController(EpgEventCacheRepository epgEventCacheRepository,
								ConfigurationService configurationService,
								InfoServerMapper mapper) {
		this.epgEventCacheRepository = epgEventCacheRepository;
		this.configurationService = configurationService;
		this.mapper = mapper;
	}

	/**
	 * No HTTP method is set, so any verb reaches this handler, and the required "method" parameter
	 * is rejected by Spring before the body runs when it is absent.
	 */
	@RequestMapping("/api/system/json/")
	public LegacyResponse processXmlRpcRequest(@RequestParam String method) {

		if("InfoServer.getInfo".equals(method)) {
			return getInfo();
		} else if("InfoServer.getEpg".equals(method)) {
			return getEpg();
		} else {
			// Any name other than the two exact, case-sensitive strings ends here, so adding a
			// method means adding a branch.
			throw new IllegalArgumentException("Unknown method: " + method);
		}
	}

	private LegacyResponse getInfo() {
		ServerInfoDto serverInfoDto = new ServerInfoDto();
		serverInfoDto.setServerTime(new Date());
		serverInfoDto.setChannelsVersion(configurationService.getChannelListVersion());
		serverInfoDto.setEpgVersion(configurationService.getEpgVersion());
		return new LegacyResponse(serverInfoDto);
	}

	private LegacyResponse getEpg() {
		List<EpgEvent> items = epgEventCacheRepository.findOneWeekEpg();

		EpgInfoDto epgInfoDto = new EpgInfoDto();
		epgInfoDto.setVersion(configurationService.getEpgVersion());
		epgInfoDto.setItems(mapper.map(items));
		return new LegacyResponse(epgInfoDto);
	}
}
