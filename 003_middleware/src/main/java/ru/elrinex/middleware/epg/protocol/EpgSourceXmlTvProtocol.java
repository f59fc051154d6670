/*
 * Downloads an XMLTV guide from a source's URL and turns it into channel records and programme
 * events. It skips the whole run when the downloaded file's hash equals the hash stored for that
 * source. process fetches a temp file, hashes it, then picks a reader from the URL's extension
 * (plain XML, tar, gzipped tar, gzip or zip), collecting one Tv document per XML found. Declared
 * channels are built first, then events, with placeholder channels made for events whose channel
 * was never declared. The new hash is written to the per-source key-value storage only once
 * parsing has got through all documents.
 */
package ru.elrinex.middleware.epg.protocol;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Component;

import ru.elrinex.epgutils.xmltv.tag.Channel;
import ru.elrinex.epgutils.xmltv.tag.Programme;
import ru.elrinex.epgutils.xmltv.tag.Tv;
import ru.elrinex.epgutils.xmltv.tag.channel.DisplayName;
import ru.elrinex.epgutils.xmltv.tag.channel.Icon;
import ru.elrinex.epgutils.xmltv.tag.programme.Desc;
import ru.elrinex.epgutils.xmltv.tag.programme.Rating;
import ru.elrinex.epgutils.xmltv.tag.programme.Title;
import ru.elrinex.epgutils.xmltv.util.SkipExceptionModuleFactory;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.EpgSourceEvent;
import ru.elrinex.middleware.util.FileExtension;
import ru.elrinex.middleware.util.storage.KeyValueStorage;

/**
 * Spring bean; the single constructor lets Spring inject the configuration service.
 */
@Component
public class EpgSourceXmlTvProtocol extends AbstractEpgSourceProtocol {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Protocol type name returned by getType.
     */
    public static final String NAME = "XMLTV";

    /**
     * Key in the source's key-value storage that holds the hash of the last file parsed to the
     * end.
     */
    public static final String HASH_KEY = "file_hash";

    /**
     * Supplies the import depth date; events that start before it are dropped.
     */
    private final ConfigurationService configurationService;

    public EpgSourceXmlTvProtocol(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    @Override
    public String getType() {
        return NAME;
    }

    /**
     * Returns SOURCE_FILE_UNCHANGED without parsing when the hash matches, otherwise
     * SOURCE_FILE_PROCESSED holding channels keyed by external id and events grouped per channel
     * id. IO and XML read errors surface as RuntimeException, and interruption as
     * InterruptedException; in both cases the stored hash is left as it was.
     */
    @Override
    public EpgSourceProtocolResult process(EpgSource epgSource, Boolean forceImport) throws InterruptedException {
        logger.debug("Downloading/extracting XML " + epgSource);
        File tmpFile = null;
        String hash;
        KeyValueStorage keyValueStorage = getKeyValueStorage(epgSource);
        List<Tv> tvList = new ArrayList<>();
        try {
            String epgSourceURL = epgSource.getEpgSourceUrl();
            if (epgSourceURL == null || epgSourceURL.isEmpty()) {
                throw new IllegalArgumentException("EPG source URL can't be null or empty");
            }
            // Unknown properties are switched off so XMLTV elements or attributes that Tv does not
            // map are ignored instead of failing the read.
            XmlMapper xmlMapper = new XmlMapper(SkipExceptionModuleFactory.create());
            xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            tmpFile = downloadFile(epgSourceURL);
            // The hash is taken from the downloaded file as it is, before any extraction.
            hash = getHash(tmpFile);
            String oldHash = null;
            // With force import, oldHash stays null, so the check below can never return early;
            // the new hash is still stored at the end.
            if (forceImport) {
                logger.warn("Enabled force import mode for " + epgSource);
            } else {
                oldHash = (String) keyValueStorage.get(HASH_KEY);
            }
            if (oldHash != null && hash.equals(oldHash)) {
                logger.debug("Hash not changed (" + hash + ") for " + epgSource);
                return new EpgSourceProtocolResult(EpgSourceProtocolResult.Type.SOURCE_FILE_UNCHANGED);
            }
            logger.debug("New file hash (" + hash + ") for " + epgSource);
            // The format is chosen from the URL string, not from the downloaded bytes; an
            // extension with no case below ends in IllegalArgumentException.
            FileExtension fileExtension = FileExtension.getExtensionFromFilename(epgSourceURL);
            switch (fileExtension) {
                case XML -> tvList.add(xmlMapper.readValue(tmpFile, Tv.class));
                case TAR -> {
                    // Closing the tar stream also closes the FileInputStream it wraps, so the temp
                    // file can be deleted in finally.
                    try (TarArchiveInputStream tar = new TarArchiveInputStream(new FileInputStream(tmpFile))) {
                        parseFromTarArchive(tar, xmlMapper, tvList);
                    }
                }
                case TAR_GZ, TGZ -> {
                    try (TarArchiveInputStream tar = new TarArchiveInputStream(new GZIPInputStream(new FileInputStream(tmpFile)))) {
                        parseFromTarArchive(tar, xmlMapper, tvList);
                    }
                }
                // A plain gzip file is read as exactly one XMLTV document.
                case GZ -> {
                    try (GzipCompressorInputStream gzipCompressorInputStream = new GzipCompressorInputStream(new FileInputStream(tmpFile))) {
                        tvList.add(xmlMapper.readValue(gzipCompressorInputStream, Tv.class));
                    }
                }
                case ZIP -> {
                    // Each non-directory zip entry is read as its own Tv document; one entry that
                    // is not valid XMLTV throws and aborts the whole import.
                    try (ZipFile zipFile = new ZipFile(tmpFile)) {
                        Enumeration<? extends ZipEntry> entries = zipFile.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry zipEntry = entries.nextElement();
                            if (!zipEntry.isDirectory()) {
                                tvList.add(xmlMapper.readValue(zipFile.getInputStream(zipEntry), Tv.class));
                            }
                        }
                    }
                }
                default -> throw new IllegalArgumentException("Unknown type of file: " + fileExtension + " in URL: " + epgSourceURL + " - to create inputStream");
            }
        } catch (IOException e) {
            // Jackson read errors are IOExceptions too, so a bad document ends here and the method
            // exits before the hash is stored.
            throw new RuntimeException(e);
        } finally {
            // Also runs on the early SOURCE_FILE_UNCHANGED return and on exceptions.
            deleteTempFile(tmpFile);
        }
        EpgSourceProtocolResult epgSourceProtocolResult = new EpgSourceProtocolResult(EpgSourceProtocolResult.Type.SOURCE_FILE_PROCESSED);
        logger.debug("Parsing channels in {}", epgSource);
        // Local lookup from external channel id to channel, so events can find their channel; a
        // repeated id in a later document replaces the earlier entry.
        Map<String, EpgSourceChannel> epgSourceChannelMap = new HashMap<>();
        Date epgImportDepthDate = configurationService.getEpgImportDepthDate();
        for (Tv tv : tvList) {
            if (tv.getChannel() == null) continue;
            for (Channel channel : tv.getChannel()) {
                try {
                    String externalSourceChannelId = channel.getId();
                    EpgSourceChannel epgSourceChannel =
                            createEpgSourceChannel(epgSource, externalSourceChannelId, channel.getDisplayName());
                    epgSourceChannelMap.put(externalSourceChannelId, epgSourceChannel);
                    epgSourceProtocolResult.getEpgSourceChannels().put(externalSourceChannelId, epgSourceChannel);
                } catch (Exception e) {
                    logger.error("Error processing {}, exception is {}", channel, ExceptionUtils.getStackTrace(e));
                }
                // Thread.interrupted also clears the flag; checking after each item lets a stop
                // request end the import within one channel.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
        }
        logger.debug("Parsing EPG " + epgSource);
        // Title with an age rating suffix, e.g. "Some title (16+)"
        Pattern p = Pattern.compile("(.*?)(\\()([0-9]{1,2})(\\+\\))");
        for (Tv tv : tvList) {
            if (tv.getProgramme() == null) continue;
            for (Programme programme : tv.getProgramme()) {
                try {
                    // Events missing start or stop, or with stop before start, are logged and
                    // skipped; stop equal to start is accepted.
                    if (programme.getStart() == null) {
                        logger.warn("Ignore wrong epg (start is null): {}", programme);
                    } else if (programme.getStop() == null) {
                        logger.warn("Ignore wrong epg (stop is null): {}", programme);
                    } else if (programme.getStop().getTime() < programme.getStart().getTime()) {
                        logger.warn("Ignore wrong epg (item stop<start) : {}", programme);
                    } else {
                        Date startDate = programme.getStart();
                        // continue goes straight to the next programme, past the interrupt check
                        // at the end of the loop body.
                        if (startDate.before(epgImportDepthDate)) continue;
                        EpgSourceEvent epgSourceEvent = new EpgSourceEvent();
                        String externalSourceChannelId = programme.getChannel();
                        EpgSourceChannel epgSourceChannel = epgSourceChannelMap.get(externalSourceChannelId);
                        // A programme may name a channel never declared; a placeholder named by
                        // its id is created and added to both maps so later programmes reuse it.
                        if (epgSourceChannel == null) {
                            epgSourceChannel = createEpgSourceChannel(epgSource, externalSourceChannelId);
                            epgSourceChannelMap.put(externalSourceChannelId, epgSourceChannel);
                            epgSourceProtocolResult.getEpgSourceChannels().put(externalSourceChannelId, epgSourceChannel);
                        }
                        epgSourceEvent.setEpgSourceChannel(epgSourceChannel);
                        epgSourceEvent.setStart(programme.getStart());
                        epgSourceEvent.setStop(programme.getStop());
                        Set<Title> titles = programme.getTitle();
                        if (titles != null) {
                            // The first non-empty title in the set's iteration order becomes the
                            // event title.
                            for (Title title : titles) {
                                String titleValue = title.getValue();
                                if (StringUtils.isNotEmpty(titleValue)) {
                                    final Matcher m = p.matcher(titleValue);
                                    // Example: "News (16+)" matches, group 1 is "News " with its
                                    // trailing space and group 3 is "16", which is added as a
                                    // rating in the title's language; "(100+)" has three digits
                                    // and does not match, so such a title is kept whole.
                                    if (m.matches()) {
                                        titleValue = m.group(1);
                                        String ratingFromTitle = m.group(3);
                                        // The parsed Programme is changed here so the rating taken
                                        // from the title is weighed with the ratings the feed
                                        // already gave.
                                        if (programme.getRating() == null) {
                                            programme.setRating(new HashSet<>());
                                        }
                                        programme.getRating().add(new Rating(title.getLang(), ratingFromTitle));
                                    }
                                    epgSourceEvent.setTitle(titleValue);
                                    break;
                                }
                            }
                        }
                        Set<Rating> ratings = programme.getRating();
                        if (ratings != null) {
                            // The event rating is the largest value that parses as a number; for
                            // values "12", "16" and "PG" it is 16, and with none parsable it is
                            // null.
                            Integer age = ratings.stream()
                                    .filter(r -> r != null && r.getValue() != null && NumberUtils.isParsable(r.getValue()))
                                    .map(r -> Integer.parseInt(r.getValue()))
                                    .max(Integer::compare)
                                    .orElse(null);
                            epgSourceEvent.setRating(age);
                        }
                        Set<Desc> descriptions = programme.getDesc();
                        if (descriptions != null) {
                            // The first non-empty description in iteration order wins.
                            for (final Desc desc : descriptions) {
                                final String descString = desc.getValue();
                                if (StringUtils.isNotEmpty(descString)) {
                                    epgSourceEvent.setDescription(descString);
                                    break;
                                }
                            }
                        }
                        Set<Icon> icons = programme.getIcon();
                        if (icons != null && !icons.isEmpty()) {
                            // The first icon whose src builds a URL becomes the screenshot; a
                            // malformed one is logged and the next is tried.
                            for (Icon icon : icons) {
                                String src = icon.getSrc();
                                try {
                                    new URL(src);//just validation
                                    epgSourceEvent.setScreenshotUrl(src);
                                    break;
                                } catch (MalformedURLException e) {
                                    logger.error("Malformed poster URL: {}, {}, EPG channel item {}, EPG channel {}",
                                            src, e.getMessage(), epgSourceEvent, epgSourceEvent.getEpgSourceChannel());
                                }
                            }
                        }
                        // Events are grouped in the result under the external channel id, the same
                        // key used for the channel maps.
                        epgSourceProtocolResult
                                .getEpgSourceEventListForChannel(externalSourceChannelId)
                                .add(epgSourceEvent);
                    }
                } catch (Exception e) {
                    // An exception in one programme drops only that event; the loop carries on.
                    logger.error("Error processing {}, exception is {} ", programme, ExceptionUtils.getStackTrace(e));
                }
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
            }
        }
        logger.debug("Parsing EPG completed for {}", epgSource);
        // Reached only if every document parsed and no stop was asked for, so a failed or stopped
        // run keeps the old hash and the next run parses again.
        keyValueStorage.set(HASH_KEY, hash);
        return epgSourceProtocolResult;
    }

    /**
     * Used for channels known only from programmes: the id doubles as the channel name.
     */
    private EpgSourceChannel createEpgSourceChannel(EpgSource epgSource, String channelId) {
        return createEpgSourceChannel(epgSource, channelId, null);
    }

    /**
     * With display names, the first non-empty one becomes the name; if all are empty the name
     * stays unset rather than falling back to the id. With null names the id is used.
     */
    private EpgSourceChannel createEpgSourceChannel(EpgSource epgSource, String channelId, Set<DisplayName> displayNames) {
        EpgSourceChannel epgSourceChannel = new EpgSourceChannel();
        epgSourceChannel.setSource(epgSource);
        epgSourceChannel.setSourceChannelId(channelId);
        if (displayNames != null) {
            for (final DisplayName displayName : displayNames) {
                String displayNameStr = displayName.getValue();
                if (StringUtils.isNotEmpty(displayNameStr)) {
                    epgSourceChannel.setSourceChannelName(displayNameStr);
                    break;
                }
            }
        } else {
            epgSourceChannel.setSourceChannelName(channelId);
        }
        return epgSourceChannel;
    }

    /**
     * Each non-directory tar entry is written to its own temp file by getFileFromTarArchive,
     * parsed as one Tv document, then deleted, so only one extracted entry sits on disk at a time.
     */
    private void parseFromTarArchive(TarArchiveInputStream tar, XmlMapper xmlMapper, List<Tv> tvList) throws IOException {
        ArchiveEntry entry;
        while ((entry = tar.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            File tmpFile1 = getFileFromTarArchive(tar);//extract data and save to File
            tvList.add(xmlMapper.readValue(tmpFile1, Tv.class));
            deleteTempFile(tmpFile1);
        }
    }

    /**
     * Null-tolerant, since process may reach finally before the download assigned a file; a failed
     * delete only logs a warning.
     */
    protected void deleteTempFile(File tmpFile) {
        if (tmpFile != null && tmpFile.exists()) {
            if (tmpFile.delete()) {
                logger.debug("Temp file is deleted.");
            } else {
                logger.warn("Temp file was not deleted.");
            }
        }
    }
}
