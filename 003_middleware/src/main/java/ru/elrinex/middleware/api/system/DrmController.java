package ru.elrinex.middleware.api.system;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.security.SecureRandom;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.system.dto.drm.ApplicationDto;
import ru.elrinex.middleware.api.system.dto.drm.ClientDto;
import ru.elrinex.middleware.api.system.dto.drm.EcmDto;
import ru.elrinex.middleware.api.system.dto.drm.GlobalDto;
import ru.elrinex.middleware.api.system.dto.drm.HttpServerDto;
import ru.elrinex.middleware.api.system.dto.drm.InputStreamDefaultOptionsDto;
import ru.elrinex.middleware.api.system.dto.drm.InputStreamDto;
import ru.elrinex.middleware.api.system.dto.drm.OutputStreamDefaultOptionsDto;
import ru.elrinex.middleware.api.system.dto.drm.OutputStreamDto;
import ru.elrinex.middleware.api.system.dto.drm.RemuxProgramDefaultOptionsDto;
import ru.elrinex.middleware.api.system.dto.drm.RemuxProgramDto;
import ru.elrinex.middleware.api.system.dto.drm.ScramblerConfigDto;
import ru.elrinex.middleware.api.system.dto.drm.ScramblerDrmDto;
import ru.elrinex.middleware.api.system.dto.drm.StreamsConfigDto;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.InputUrl;
import ru.elrinex.middleware.model.Scrambler;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.ScramblerRepository;
import ru.elrinex.middleware.services.device.RemoteAddressResolver;
import ru.elrinex.middleware.services.media.MediaFacade;

@RestController
@RequestMapping (DrmController.PATH)
public class DrmController {

    public static final String PATH = "/api/system/drm";

    // The same port is written into the HttpServerDto and into the ECM access URL, so the
    // scrambler listens on the port that the URL targets.
    public static final Integer SCRAMBLER_REMOTE_PORT = 1280;

    // Used as the login in the ClientDto and as the user part of the access URL, so both always
    // carry the same name.
    public static final String BILLING_LOGIN_NAME = "tvipmw_billing";
    // Names the ScramblerDrmDto, and is repeated in each remux entry of a channel that needs
    // scrambling. Both uses read this one constant so they stay equal.
    public static final String SCRAMBLER_NAME = "tvipmw_scrambler";

    public static final String SCRAMBLER_DEFAULT_ALGORITHM = "dvbcsa";
    public static final String SCRAMBLER_DEFAULT_STREAMS_TO_SCRAMBLE = "videoOnly";

    private final ConfigurationService configurationService;
    private final ScramblerRepository scramblerRepository;
    private final ChannelRepository channelRepository;
    // Spring supplies a proxy bound to the current request, so this singleton controller reads the
    // request that is being handled.
    private final HttpServletRequest request;
    private final RemoteAddressResolver remoteAddressResolver;
    private final MediaFacade mediaFacade;

    @Autowired
    public DrmController(ConfigurationService configurationService, ScramblerRepository scramblerRepository,
                         HttpServletRequest request, ChannelRepository channelRepository, RemoteAddressResolver remoteAddressResolver, MediaFacade mediaFacade) {
        this.configurationService = configurationService;
        this.scramblerRepository = scramblerRepository;
        this.channelRepository = channelRepository;
        this.request = request;
        this.remoteAddressResolver = remoteAddressResolver;
        this.mediaFacade = mediaFacade;
    }

    @RequestMapping (path = "/config.xml", method = RequestMethod.GET)
    public ResponseEntity<String> getDrmConfig() {

        // The resolved address is the only key for finding or creating the scrambler record.
        final String remoteIp = remoteAddressResolver.lookupRemoteAddress(request);
        Scrambler scrambler = getScrambler(remoteIp);

        Integer billingScramblerId = scrambler.getId();

        String billingClientPassword = scrambler.getPassword();

        String remoteUrl = request.getParameter("scrambler_address") != null ?
                request.getParameter("scrambler_address") : remoteIp;

        String accessUrl = "http://" + BILLING_LOGIN_NAME + ":" + billingClientPassword +
                "@" + remoteUrl + ":" + SCRAMBLER_REMOTE_PORT;

        // The declaration is prepended by hand because XmlMapper.writeValueAsString does not write
        // one by default.
        String xmlConfig = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
        // A new mapper is built for each request, with indented output turned on.
        XmlMapper xmlMapper = new XmlMapper();
        xmlMapper.enable(SerializationFeature.INDENT_OUTPUT);
        ScramblerConfigDto scramblerConfigDto = new ScramblerConfigDto();

        scramblerConfigDto.setGlobalDto(new GlobalDto());
        scramblerConfigDto.getGlobalDto().setApplicationDto(new ApplicationDto("debug"));
        scramblerConfigDto.getGlobalDto().setHttpServerDto(new HttpServerDto(SCRAMBLER_REMOTE_PORT));

        scramblerConfigDto.getGlobalDto().getClientDtoList().add(new ClientDto(BILLING_LOGIN_NAME, billingClientPassword));

        ScramblerDrmDto scramblerDrmDto = new ScramblerDrmDto();
        scramblerDrmDto.setName(SCRAMBLER_NAME);
        scramblerDrmDto.setAlgorithm(configurationService.getScramblerAlgorithm());
        scramblerDrmDto.setScramblePercentage(configurationService.getScramblerPercentage());
        scramblerDrmDto.setKeyChangePeriod(configurationService.getScramblerKeyChangePeriod());
        scramblerDrmDto.setStreamsToScramble(configurationService.getScramblerStreamsToScramble());
        // The first ECM entry carries no URL and no id. The second points back to the access URL
        // and carries the scrambler's record id.
        scramblerDrmDto.getEcmDtoList().add(new EcmDto("netsol_keys_v1", null, null));
        scramblerDrmDto.getEcmDtoList().add(new EcmDto("tvip_ecm1", accessUrl, billingScramblerId));

        scramblerConfigDto.getGlobalDto().getScramblerList().add(scramblerDrmDto);

        scramblerConfigDto.getGlobalDto().setInputStreamDefaultOptionsDto(
                new InputStreamDefaultOptionsDto(configurationService.getScramblerInputReconnectInterval()));
        scramblerConfigDto.getGlobalDto().setRemuxProgramDefaultOptionsDto(new RemuxProgramDefaultOptionsDto());
        scramblerConfigDto.getGlobalDto().setOutputStreamDefaultOptionsDto(
                new OutputStreamDefaultOptionsDto(configurationService.getScramblerOutputReconnectInterval()));

        // Disabled channels never reach the stream lists.
        List<Channel> channels = channelRepository.findByEnabledIsTrue();
        StreamsConfigDto streamsConfigDto = new StreamsConfigDto();

        for (Channel channel : channels) {

            String channelUrl = mediaFacade.getLiveUrl(channel);
            InputUrl activeInputUrl = channel.getActiveInputUrl();

            if (channelUrl == null || activeInputUrl == null ||
                    !channelUrl.startsWith("udp://") || !activeInputUrl.getName().startsWith("udp://")) {
                continue;
            }

            Integer channelId = channel.getId();
            // Entry names come from the channel id. Channel 7 yields 7_in, 7_out and 7_remux; the
            // remux entry refers to the other two by name and also carries "7".
            streamsConfigDto.getInputStreamDto().add(new InputStreamDto(channelId + "_in", activeInputUrl.getName()));
            streamsConfigDto.getOutputStreamDto().add(new OutputStreamDto(channelId + "_out", channelUrl));
            // Channels that need no scrambling get an empty scrambler name, so their remux entry
            // refers to no scrambler.
            streamsConfigDto.getRemuxProgramDto().add(new RemuxProgramDto(channelId + "_remux", channelId + "_in",
                    channelId + "_out", String.valueOf(channelId), channel.isNeedScramble() ? SCRAMBLER_NAME : ""));
        }

        scramblerConfigDto.setStreamsConfigDto(streamsConfigDto);

        // A serialisation failure is rethrown unchecked, so the request fails instead of returning
        // a declaration with no body.
        try {
            xmlConfig = xmlConfig.concat(xmlMapper.writeValueAsString(scramblerConfigDto));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        return new ResponseEntity<>(xmlConfig, HttpStatus.OK);
    }

    // The find-or-create step is synchronized on this controller. Two concurrent first requests
    // from one address in this instance therefore cannot both miss the lookup and save two
    // records.
    private synchronized Scrambler getScrambler(String remoteIp) {
        Scrambler scrambler = scramblerRepository.findByIpaddr(remoteIp);
        if (scrambler == null) {
            scrambler = new Scrambler();
            scrambler.setIpaddr(remoteIp);
            // Password is derived from unpredictable random bytes
            byte[] seed = new byte[16];
            new SecureRandom().nextBytes(seed);
            // md5Hex turns the 16 random bytes into a 32-character lowercase hex password.
            scrambler.setPassword(DigestUtils.md5Hex(seed));

            // The result of save is kept because getDrmConfig reads the generated id from it for
            // the ECM entry.
            scrambler = scramblerRepository.save(scrambler);
        }
        return scrambler;
    }

}
