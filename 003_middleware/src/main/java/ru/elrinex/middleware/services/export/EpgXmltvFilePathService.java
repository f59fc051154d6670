/*
 * Builds an XMLTV programme guide for the channels of one tariff hash, either as plain XML bytes
 * or gzipped, and builds the URL a client uses to fetch it, with the account's login and PIN as
 * user info. getEpgXmlGz compresses the output of getEpgXml. getEpgXml returns stored bytes when
 * file storage has any for the hash. Otherwise it gathers cached channels and their cached events
 * day by day, maps them to Tv, Channel and Programme tags, passes their icons through the
 * request's root URL, and serializes the result with Jackson's XmlMapper. Failures are logged; the
 * URL method then gives null and the byte methods give an empty array.
 */
package ru.elrinex.middleware.services.export;

import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.net.URI;
import java.net.URISyntaxException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.epgutils.xmltv.tag.Channel;
import ru.elrinex.epgutils.xmltv.tag.Programme;
import ru.elrinex.epgutils.xmltv.tag.Tv;
import ru.elrinex.middleware.api.export.mapper.EpgMapper;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.EpgEventCachedDto;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;
import ru.elrinex.spring.UrlUtils;

@Service
public class EpgXmltvFilePathService {
  private static final Logger logger = LogManager.getLogger();

  public static final String EPG_XMLTV_FILE_EXTENSION = "xml";
  /**
   * Gives "xml.gz", the only suffix used in the download path "/epg.xml.gz".
   */
  public static final String EPG_XMLTV_GZ_FILE_EXTENSION = EPG_XMLTV_FILE_EXTENSION + ".gz";

  private final ChannelCacheRepository channelCacheRepository;
  private final EpgEventCacheRepository epgEventCacheRepository;
  private final EpgMapper epgMapper;
  private final DateProvider dateProvider;
  private final ConfigurationService configurationService;
  private final FileStorageService fileStorageService;

  @Autowired
  public EpgXmltvFilePathService(ChannelCacheRepository channelCacheRepository,
                                 EpgEventCacheRepository epgEventCacheRepository,
                                 EpgMapper epgMapper,
                                 DateProvider dateProvider,
                                 ConfigurationService configurationService,
                                 FileStorageService fileStorageService) {
    this.channelCacheRepository = channelCacheRepository;
    this.epgEventCacheRepository = epgEventCacheRepository;
    this.epgMapper = epgMapper;
    this.dateProvider = dateProvider;
    this.configurationService = configurationService;
    this.fileStorageService = fileStorageService;
  }

  public String getXmltvFileURL(Account account, HttpServletRequest httpServletRequest) {
    // The path is the same for every account; only the user info in the host part differs.
    String uri = String.format("/epg.%s", EPG_XMLTV_GZ_FILE_EXTENSION);

    try {
      URI rootUri = new URIBuilder(getRootUrl(httpServletRequest))
              .setUserInfo(account.getLogin(), account.getPin())
              .build();

      // Any non-ASCII characters in the login or PIN come out percent-encoded.
      String rootUriASCII = rootUri.toASCIIString();

      // Drops one trailing slash so that joining with "/epg.xml.gz" gives "host/epg.xml.gz" and
      // not "host//epg.xml.gz".
      if (rootUriASCII.charAt(rootUriASCII.length() - 1) == '/') {
        rootUriASCII = rootUriASCII.substring(0, rootUriASCII.length() - 1);
      }

      return String.join("", rootUriASCII, uri);
    } catch (URISyntaxException e) {
      logger.error(ExceptionUtils.getMessage(e));
      // Callers get null, not an exception, when the root URL cannot be parsed.
      return null;
    }
  }

  public byte[] getEpgXmlGz(String tarifsHash, HttpServletRequest httpServletRequest) {
    byte[] epgAsFile = getEpgXml(tarifsHash, httpServletRequest);

    // The buffer starts at the uncompressed size, which is enough for typical XML and avoids
    // regrowth.
    try (
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(epgAsFile.length);
      GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream)
    ) {
      gzipOutputStream.write(epgAsFile);
      // finish() writes the gzip trailer before the buffer is read. The try-with-resources close
      // only runs after the return value is taken, so without finish() the returned bytes would
      // lack the trailer.
      gzipOutputStream.finish();

      return byteArrayOutputStream.toByteArray();
    } catch (IOException e) {
      logger.error(ExceptionUtils.getMessage(e));
    }

    // Reached only after an IOException, so callers see an empty body rather than null.
    return new byte[]{};
  }

  public byte[] getEpgXml(String tarifsHash, HttpServletRequest httpServletRequest) {
    byte[] result = fileStorageService.getFile(tarifsHash);
    if (result != null) {
      return result;
    }
    // Stays empty if serialization fails below.
    result = new byte[]{};
    final int
            START_DAY = configurationService.getM3uEpgStartDateOffset(),
            END_DAY = configurationService.getM3uEpgEndDateOffset()
    ;

    List<ChannelCachedDto> channelCachedDtos = channelCacheRepository.getChannels(tarifsHash);

    List<EpgEventCachedDto> epgEventCachedDtos = new ArrayList<>();

    for (ChannelCachedDto channelCachedDto : channelCachedDtos) {
      // START_DAY is inclusive and END_DAY exclusive. For example, offsets -1 and 2 fetch
      // yesterday, today and tomorrow, so there are three cache lookups per channel.
      for (int i = START_DAY; i < END_DAY; i++) {
        Date epgDate = dateProvider.getStartOfDayNowWithInterval(i, ChronoUnit.DAYS);
        List<EpgEventCachedDto> cachedEpg = epgEventCacheRepository.getCachedEpg(channelCachedDto.getId(), epgDate);

        // Days with no cached entry are skipped, and events from all channels go into one flat
        // list.
        if (cachedEpg != null) {
          epgEventCachedDtos.addAll(cachedEpg);
        }
      }
    }

    Tv tv = new Tv();

    // The guide's date is the start of the current day, not the moment of generation.
    tv.setDate(dateProvider.getStartOfDayToday());

    final Set<Channel> channels = epgMapper.mapChannels(channelCachedDtos);
    final Set<Programme> programmes = epgMapper.mapEpgEventCachedDtos(epgEventCachedDtos);

    String rootUrl = getRootUrl(httpServletRequest);

    // Both channel and programme icons go through the same root URL of the current request, so
    // output differs by the host the client called.
    channels.forEach(channel -> RootUrlFilterConverter.filterIconsWithRootUrl(channel.getIcon(), rootUrl));
    programmes.forEach(programme -> RootUrlFilterConverter.filterIconsWithRootUrl(programme.getIcon(), rootUrl));

    tv.setChannel(channels);
    tv.setProgramme(programmes);

    XmlMapper xmlMapper = new XmlMapper();

    try {
      String xmltvContent = xmlMapper.writeValueAsString(tv);

      // XmlMapper writes only the tv element, so the XML declaration and DOCTYPE are prepended,
      // separated by newlines.
      xmltvContent = String.join("\n",
              "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
              "<!DOCTYPE tv SYSTEM \"http://xmltv.cvs.sourceforge.net/viewvc/xmltv/xmltv/xmltv.dtd\">",
              xmltvContent
      );

      // Encoded as UTF-8 to match the declared encoding.
      result = xmltvContent.getBytes(StandardCharsets.UTF_8);
    } catch (IOException e) {
      logger.error(ExceptionUtils.getStackTrace(e));
    }
    return result;
  }

  private String getRootUrl(HttpServletRequest httpServletRequest) {
    return UrlUtils.getRootUrl(httpServletRequest);
  }
}
