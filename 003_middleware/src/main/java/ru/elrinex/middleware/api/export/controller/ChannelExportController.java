/*
 * Serves two account-scoped GET downloads: an M3U-style channel list, and an EPG file as plain XML
 * or gzip-compressed XML. Both handlers follow the same sequence. They read the
 * AccountAuthenticationToken from the security context, reject a missing account, and check the
 * account's request allowance through RpsUtils and RpsService. They then resolve the account's
 * tariffs hash, which keys the cached channel and EPG lookups. For the channel list, cached
 * channels are mapped to ChannelDto, their image URLs are made absolute from the current request's
 * root URL, and the result is exported together with the account's EPG file URL and favorite
 * groups.
 */
package ru.elrinex.middleware.api.export.controller;

import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.mapper.TvMapper;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.FavoriteGroupCacheRepository;
import ru.elrinex.middleware.repository.cache.TariffCacheRepository;
import ru.elrinex.middleware.security.token.AccountAuthenticationToken;
import ru.elrinex.middleware.services.RpsService;
import ru.elrinex.middleware.services.export.EpgXmltvFilePathService;
import ru.elrinex.middleware.services.export.ExportService;
import ru.elrinex.middleware.util.RpsUtils;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;
import ru.elrinex.spring.UrlUtils;

/**
 * Контроллер для возврата файлов с информацией о каналах и другой общей
 * информацией.
 */
@RestController
public class ChannelExportController {

    private static Logger logger = LogManager.getLogger();

    private final ChannelCacheRepository channelCacheRepository;
    private final FavoriteGroupCacheRepository favoriteGroupCacheRepository;
    private final TariffCacheRepository tariffCacheRepository;
    /**
     * Provides both the XMLTV URL passed into the channel list export and the EPG file bytes
     * served by getEpgFile.
     */
    private final EpgXmltvFilePathService epgXmltvFileStorageService;
    private final RpsService rpsService;
    private final RpsUtils rpsUtils;

    private final ExportService exportService;
    private final TvMapper tvMapper;

    public ChannelExportController(ChannelCacheRepository channelCacheRepository,
                                   FavoriteGroupCacheRepository favoriteGroupCacheRepository,
                                   TariffCacheRepository tariffCacheRepository,
                                   EpgXmltvFilePathService epgXmltvFileStorageService,
                                   RpsService rpsService,
                                   RpsUtils rpsUtils,
                                   ExportService exportService,
                                   TvMapper tvMapper) {
        this.channelCacheRepository = channelCacheRepository;
        this.favoriteGroupCacheRepository = favoriteGroupCacheRepository;
        this.tariffCacheRepository = tariffCacheRepository;
        this.epgXmltvFileStorageService = epgXmltvFileStorageService;
        this.rpsService = rpsService;
        this.rpsUtils = rpsUtils;
        this.exportService = exportService;
        this.tvMapper = tvMapper;
    }

    @RequestMapping(name = "get_m3u_list", path = "/channels.m3u", method = RequestMethod.GET)
    public ResponseEntity<String> channels() {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        // Any other authentication type, including none, falls through to the 401 branch at the
        // end of the method with an empty body.
        if (auth instanceof AccountAuthenticationToken) {
            AccountAuthenticationToken accountAuthenticationToken = (AccountAuthenticationToken) auth;
            Account account = accountAuthenticationToken.getPrincipal();

            HttpHeaders httpHeaders = new HttpHeaders();
            // The text/plain header is attached only to the 400 and 200 responses; the 429 and 401
            // responses are built without it.
            httpHeaders.add("Content-Type", "text/plain");
            if (account == null) {
                return new ResponseEntity<>("", httpHeaders, HttpStatus.BAD_REQUEST);
            } else {
                int allowedRPS = rpsUtils.getAllowedRPS(account);
                // The request key comes from the account, so the allowance is counted per account;
                // on refusal the method stops before any cache lookup and answers 429 with an
                // empty body.
                if (! rpsService.isRequestAllowed(allowedRPS, account.createRequestUniqueKey())) {
                    return new ResponseEntity<>("", HttpStatus.TOO_MANY_REQUESTS);
                }

                // The channel cache is looked up by this hash alone, so the channel data depends
                // only on the account's subscriptions, not on the account itself.
                String tariffsHash = tariffCacheRepository.getTariffsHashByAccountSubscriptions(account.getId());

                List<ChannelCachedDto> channelCachedDtoList = channelCacheRepository.getChannels(tariffsHash);
                // Favorite groups are looked up for the already resolved channel list, so this
                // call must come after getChannels.
                List<FavoriteGroupCachedDto> favoriteGroupCachedDtoList = favoriteGroupCacheRepository.findForChannels(channelCachedDtoList);
                // Сначала отображаем в DTO, потом добавляем в URL с картинками "RootUrl".
                String rootUrl = getRootUrl();

                // Все изображения (URL, логотипы) в ответе приводятся к "абсолютному" виду дополнением RootUrl.
                List<ChannelDto> channelDtos = tvMapper.mapChannelCacheDtos(channelCachedDtoList).stream()
                        .map(channelDto -> RootUrlFilterConverter.filterChannelDtoWithRootUrl(channelDto, rootUrl))
                        .collect(Collectors.toList());
                // The EPG URL depends on both the account and the incoming request, and is handed
                // to the exporter with the mapped channels and the favorite groups.
                String epgXmltvFileURL = epgXmltvFileStorageService.getXmltvFileURL(account, getHttpServletRequest());
                String exported = exportService.exportChannelsList(channelDtos, epgXmltvFileURL, favoriteGroupCachedDtoList);

                return new ResponseEntity<>(exported, httpHeaders, HttpStatus.OK);

            }


        } else {
            return new ResponseEntity<>("", HttpStatus.UNAUTHORIZED);
        }
    }

    /**
     * The extension is whatever follows "epg." in the path; "xml" and "xml.gz" are matched
     * ignoring case, so /epg.XML.GZ is served as the compressed file.
     */
    @RequestMapping(name = "get_m3u_epg", path = "/epg.{filenameExtension}", method = RequestMethod.GET)
    public ResponseEntity<byte[]> getEpgFile(@PathVariable("filenameExtension") String filenameExtension) {
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (auth instanceof AccountAuthenticationToken) {
            AccountAuthenticationToken accountAuthenticationToken = (AccountAuthenticationToken) auth;
            Account account = accountAuthenticationToken.getPrincipal();

            HttpHeaders httpHeaders = new HttpHeaders();
            // application/xml is sent for both extensions, including the gzip bytes, and only on
            // the 400 and 200 responses.
            httpHeaders.add("Content-Type", "application/xml");
            if (account == null) {
                return new ResponseEntity<>(new byte[0], httpHeaders, HttpStatus.BAD_REQUEST);
            } else {

                int allowedRPS = rpsUtils.getAllowedRPS(account);
                if (! rpsService.isRequestAllowed(allowedRPS, account.createRequestUniqueKey())) {
                    return new ResponseEntity<>(new byte[0], HttpStatus.TOO_MANY_REQUESTS);
                }

                String tariffsHash = tariffCacheRepository.getTariffsHashByAccountSubscriptions(account.getId());


                byte[] fileContent;

                // Both branches read EPG data keyed by the tariffs hash, so accounts with the same
                // subscriptions receive the same file.
                if (filenameExtension.equalsIgnoreCase("xml")) {
                    fileContent = epgXmltvFileStorageService.getEpgXml(tariffsHash, getHttpServletRequest());
                } else if (filenameExtension.equalsIgnoreCase("xml.gz")) {
                    fileContent = epgXmltvFileStorageService.getEpgXmlGz(tariffsHash, getHttpServletRequest());
                }  else {
                    // Any other extension, for example "json", still gets status 200 with an empty
                    // body rather than an error status.
                    fileContent = new byte[0];
                }

                return new ResponseEntity<>(fileContent, httpHeaders, HttpStatus.OK);

            }


        } else {
            return new ResponseEntity<>(new byte[0], HttpStatus.UNAUTHORIZED);
        }
    }

    /**
     * Derived from the current request via UrlUtils and used to turn image paths in the channel
     * DTOs into absolute URLs.
     */
    private String getRootUrl() {
        return UrlUtils.getRootUrl(getHttpServletRequest());
    }

    /**
     * RequestContextHolder.currentRequestAttributes throws IllegalStateException when no request
     * is bound to the thread, so these helpers work only inside the handler calls.
     */
    private HttpServletRequest getHttpServletRequest() {
        return ((ServletRequestAttributes)RequestContextHolder.currentRequestAttributes()).getRequest();
    }

}
