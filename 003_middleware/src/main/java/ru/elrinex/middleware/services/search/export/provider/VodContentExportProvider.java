/*
 * Turns a VoD content into its own document, listed first, plus those the group provider returns
 * for its root groups. The full export gets them only when the common hash "#" is among the
 * requested hashes. A change event has the content reloaded by id in a read-only transaction
 * first. No index suffixes are set on these documents.
 */
package ru.elrinex.middleware.services.search.export.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchType;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Экспорт данных сущности {@link VodContent}: a film, or a series when it has groups, in the common index that
 * every subscriber searches.
 */
@Component
public class VodContentExportProvider extends BaseEntityExportProvider implements EntityExportProvider {

    /**
     * Shared by films and series, so "vod-film-5" names content 5 whichever type it has.
     */
    private static final String UID_PREFIX = "vod-film-";
    private static final String TEMPLATE_MOVIE = "vod/?movie={0}";
    private static final String TEMPLATE_SERIES = "vod/?series={0}";

    private final ImageCustomMapper imageCustomMapper;
    private final VodContentGroupExportProvider vodContentGroupExportProvider;
    private final VodContentRepository vodContentRepository;

    public VodContentExportProvider(ImageCustomMapper imageCustomMapper,
                                    VodContentGroupExportProvider vodContentGroupExportProvider,
                                    VodContentRepository vodContentRepository) {
        this.imageCustomMapper = imageCustomMapper;
        this.vodContentGroupExportProvider = vodContentGroupExportProvider;
        this.vodContentRepository = vodContentRepository;
    }

    @Override
    public boolean isSupported(Object entity) {
        return entity instanceof VodContent;
    }

    /**
     * The content of a change event is read again in this transaction: the event's copy belongs to the session of the
     * change, which the publishing thread is closing while its lazy groups would be loaded here.
     */
    @Override
    @Transactional(readOnly = true)
    public List<SearchContent> process(Object entity) {
        // Content deleted since the event gives an empty list instead of an error.
        return vodContentRepository.findById(((VodContent) entity).getId())
                .map(vodContent -> process(vodContent, true))
                .orElse(Collections.emptyList());
    }

    @Override
    public List<SearchContent> process(Object entity, Collection<String> indexHashes) {
        // Re-exports of tariffs indexes alone give no VoD documents.
        if (indexHashes.contains(COMMON_INDEX_HASH)) {
            return process((VodContent) entity, true);
        }
        return Collections.emptyList();
    }

    @Override
    public ElasticDocument getDocument(Object entity) {
        // No suffixes are set, unlike in the channel and programme deletions.
        return new ElasticDocument(UID_PREFIX + ((VodContent) entity).getId());
    }

    /**
     * withGroups false means a group of the content is being exported and asked for the content's own document only.
     */
    public List<SearchContent> process(VodContent vodContent, boolean withGroups) {
        List<SearchContent> result = new ArrayList<>();
        // Any group at all makes the content a series and picks the series URI.
        boolean series = !vodContent.getGroups().isEmpty();
        SearchContent searchContent = new SearchContent();
        searchContent.setUid(UID_PREFIX + vodContent.getId());
        searchContent.setType(series ? SearchType.SERIES : SearchType.MOVIE);
        searchContent.setDomain(SearchDomain.VOD);
        searchContent.setSource(SearchContent.SOURCE_MOVIES);
        searchContent.setName(vodContent.getName());
        // With an original name, both go into the searched text: "Leon" and "Léon" give "Leon.
        // Léon".
        searchContent.setData(vodContent.getOriginalName() == null ? vodContent.getName()
                : vodContent.getName() + ". " + vodContent.getOriginalName());
        // Content 5 gives "vod/?series=5" as a series and "vod/?movie=5" as a film.
        searchContent.setItemUri(UriComponentsBuilder.fromUriString(series ? TEMPLATE_SERIES : TEMPLATE_MOVIE)
                .buildAndExpand(vodContent.getId()).toUriString());
        // Year, duration, genre and image are each set only when present; the year is stored as
        // text.
        if (vodContent.getYear() != null) {
            searchContent.setYear(vodContent.getYear().toString());
        }
        if (vodContent.getDuration() != null) {
            searchContent.setDuration(vodContent.getDuration());
        }
        if (vodContent.getCategory() != null) {
            searchContent.setGenre(vodContent.getCategory().getName());
        }
        if (vodContent.getImage() != null) {
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(vodContent.getImage().getId()));
            setOrientation(searchContent, vodContent.getImage());
        }
        result.add(searchContent);
        if (withGroups) {
            for (VodContentGroup group : vodContent.getGroups()) {
                // Only root groups are handed on, each with true; groups that have a parent are
                // not passed from here.
                if (group.getParentGroup() == null) {
                    result.addAll(vodContentGroupExportProvider.process(group, true));
                }
            }
        }
        return result;
    }
}
