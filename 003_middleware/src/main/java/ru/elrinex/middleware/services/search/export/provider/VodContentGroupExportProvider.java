/*
 * Turns a VOD content group into search entries. A group with a parent group is exported as an
 * episode, and any other group as a season; a season also emits an episode entry for each of its
 * child groups. The season path can also pull in the owning content's own export through
 * VodContentExportProvider, and callFromContent set to true skips that step. Each entry gets a uid
 * built from UID_PREFIX and the group id, a parent uid naming the content, a viewer URI expanded
 * from one of two templates, and a poster chosen by a fallback chain.
 */
package ru.elrinex.middleware.services.search.export.provider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.web.util.UriComponentsBuilder;

import ru.elrinex.middleware.api.tvipapi.result.search.ElasticDocument;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchDomain;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchType;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

/**
 * Экспорт данных сущности {@link VodContentGroup}
 */
@Component
public class VodContentGroupExportProvider extends BaseEntityExportProvider implements EntityExportProvider {

    private static final String TEMPLATE_EPISODE = "vod/?series={0}&season={1}&episode={2}";
    private static final String TEMPLATE_SEASON = "vod/?series={0}&season={1}";
    /**
     * Shared builders are parsed once from the templates, and buildAndExpand fills the
     * placeholders in order; for example, content 5 and group 12 give vod/?series=5&season=12.
     */
    private static final UriComponentsBuilder URI_COMPONENTS_BUILDER_EPISODE = UriComponentsBuilder
            .fromUriString(TEMPLATE_EPISODE);
    private static final UriComponentsBuilder URI_COMPONENTS_BUILDER_SEASON = UriComponentsBuilder
            .fromUriString(TEMPLATE_SEASON);
    /**
     * Seasons and episodes share one uid prefix, so getDocument and both entry kinds address a
     * group by the same key.
     */
    private static final String UID_PREFIX = "vod-serial-";

    private final ImageCustomMapper imageCustomMapper;
    private final VodContentExportProvider vodContentExportProvider;

    @Autowired
    public VodContentGroupExportProvider(ImageCustomMapper imageCustomMapper,
            @Lazy VodContentExportProvider vodContentExportProvider) {
        this.imageCustomMapper = imageCustomMapper;
        this.vodContentExportProvider = vodContentExportProvider;
    }

    @Override
    public boolean isSupported(Object entity) {
        return entity instanceof VodContentGroup;
    }

    @Override
    public List<SearchContent> process(Object entity) {
        VodContentGroup vodContentGroup = (VodContentGroup) entity;
        return process(vodContentGroup, false);
    }

    /**
     * Exports only when the given hashes contain "#"; any other collection yields an empty list,
     * and a null collection throws.
     */
    @Override
    public List<SearchContent> process(Object entity, Collection<String> indexHashes) {
        VodContentGroup vodContentGroup = (VodContentGroup) entity;
        if (indexHashes.contains("#")) {
            return process(vodContentGroup, false);
        }
        return Collections.emptyList();
    }

    @Override
    public ElasticDocument getDocument(Object entity) {
        // The document key matches the uid given to the group's search entries; for example, group
        // 12 gives vod-serial-12.
        return new ElasticDocument(UID_PREFIX + ((VodContentGroup) entity).getId());
    }

    /**
     * Result order is episode entries for the child groups first, then either this group as an
     * episode, or the content's own entries followed by this group's season entry last.
     */
    public List<SearchContent> process(VodContentGroup vodContentGroup, boolean callFromContent) {
        List<SearchContent> result = new ArrayList<>();
        // страница сезона не содержит эпизоды, но содержит экспорт эпизодов для поиска
        if (vodContentGroup.getChildGroups() != null) {
            for (VodContentGroup episode : vodContentGroup.getChildGroups()) {
                result.add(processEpisode(episode));
            }
        }
        // если это эпизод, то дублируем на страницу сезона
        if (vodContentGroup.getParentGroup() != null) {
            result.add(processEpisode(vodContentGroup));
            return result;
        }
        SearchContent searchContent = new SearchContent();
        // These defaults are used when the group has no content, and they go into the parent uid,
        // the URI and the data text.
        int vodContentId = 0;
        String vodContentName = "";
        VodContent vodContent = vodContentGroup.getVodContent();
        if (vodContent != null) {
            vodContentId = vodContent.getId();
            vodContentName = vodContent.getName();
            // если данный метод был вызван не из процессинга vod_content
            if (!callFromContent) {
                // Adds this group to the content's group collection before delegating, and the
                // content's entries are placed before the season entry in result.
                vodContent.getGroups().add(vodContentGroup);
                result.addAll(vodContentExportProvider.process(vodContent, false));
            }
        }
        Integer vodContentGroupId = vodContentGroup.getId();
        String vodContentGroupCaption = vodContentGroup.getCaption();
        searchContent.setName(vodContentGroupCaption);
        searchContent.setParentName(vodContentName);
        // The searchable text joins the content name and the caption; for example, content "Alpha"
        // with caption "Season 1" gives "Alpha. Season 1".
        searchContent.setData(vodContentName + ". " + vodContentGroupCaption);
        searchContent.setType(SearchType.SEASON);
        searchContent.setParentUid("vod-film-" + vodContentId);
        searchContent.setUid(UID_PREFIX + vodContentGroupId);
        searchContent.setDomain(SearchDomain.VOD);
        searchContent.setSource("Movies");
        String uri = URI_COMPONENTS_BUILDER_SEASON.buildAndExpand(vodContentId, vodContentGroupId).toUriString();
        searchContent.setItemUri(uri);
        Image image = null;
        // The poster is the group's own poster, or else the content's image; with neither, no
        // image URL and no orientation are set.
        if (vodContentGroup.getPoster() != null) {
            image = vodContentGroup.getPoster();
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(image.getId()));
        } else if (vodContent != null && vodContent.getImage() != null) {
            image = vodContent.getImage();
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(image.getId()));
        }
        if (image != null) {
            setOrientation(searchContent, image);
        }
        result.add(searchContent);
        return result;
    }

    /**
     * Builds one episode entry and expects the group to have both a content and a parent group:
     * the parent's id becomes the season in the URI and its caption becomes the parent name.
     */
    private SearchContent processEpisode(VodContentGroup vodContentGroup) {
        VodContent vodContent = vodContentGroup.getVodContent();
        VodContentGroup parentGroup = vodContentGroup.getParentGroup();
        int vodContentId = vodContent.getId();
        Integer vodContentGroupId = vodContentGroup.getId();
        String vodContentGroupCaption = vodContentGroup.getCaption();
        Integer parentGroupId = parentGroup.getId();
        String parentGroupCaption = parentGroup.getCaption();
        SearchContent searchContent = new SearchContent();
        searchContent.setName(vodContentGroupCaption);
        // The data text has three parts, for example "Alpha. Season 1. Episode 3".
        searchContent.setData(vodContent.getName() + ". " + parentGroupCaption + ". " + vodContentGroupCaption);
        searchContent.setParentName(parentGroupCaption);
        searchContent.setType(SearchType.EPISODE);
        searchContent.setParentUid("vod-film-" + vodContentId);
        searchContent.setUid(UID_PREFIX + vodContentGroupId);
        searchContent.setDomain(SearchDomain.VOD);
        // For example, content 5, parent group 12 and group 30 expand to
        // vod/?series=5&season=12&episode=30.
        String uri = URI_COMPONENTS_BUILDER_EPISODE.buildAndExpand(vodContentId, parentGroupId, vodContentGroupId)
                .toUriString();
        searchContent.setItemUri(uri);
        Image image = null;
        // The poster falls back from the episode's own poster to the parent group's poster to the
        // content image, and the first non-null one also sets the orientation.
        if (vodContentGroup.getPoster() != null) {
            image = vodContentGroup.getPoster();
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(image.getId()));
        } else if (vodContentGroup.getParentGroup().getPoster() != null) {
            image = vodContentGroup.getParentGroup().getPoster();
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(image.getId()));
        } else if (vodContent.getImage() != null) {
            image = vodContent.getImage();
            searchContent.setImageUrl(imageCustomMapper.getPosterImage(image.getId()));
        }
        if (image != null) {
            setOrientation(searchContent, image);
        }
        return searchContent;
    }
}
