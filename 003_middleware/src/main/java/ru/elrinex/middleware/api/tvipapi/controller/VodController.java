/*
 * Three read-only VoD endpoints of the device API, each requiring ROLE_DEVICE_AUTHORIZED: a named
 * tag list with its tags sorted by position, a paged and filtered list of enabled content, and one
 * enabled content in full. Lookups go through the Spring Data repositories, and results are mapped
 * to DTOs by VodMapper or VodSimpleContentMapper. The list and detail DTOs are then passed through
 * RootUrlFilterConverter together with the root URL of the current request. A missing tag list, or
 * a content that is missing or disabled, raises TvipApiNotFoundException.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiNotFoundException;
import ru.elrinex.middleware.api.tvipapi.mapper.VodMapper;
import ru.elrinex.middleware.api.tvipapi.mapper.VodSimpleContentMapper;
import ru.elrinex.middleware.api.tvipapi.resource.VodResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.vod.TagListResult;
import ru.elrinex.middleware.api.tvipapi.result.vod.VodContentListResult;
import ru.elrinex.middleware.api.tvipapi.result.vod.VodContentResult;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.TagList;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.repository.specification.VodContentSpecs;
import ru.elrinex.middleware.repository.vod.TagListRepository;
import ru.elrinex.middleware.repository.vod.TagRepository;
import ru.elrinex.middleware.repository.vod.VodContentRepository;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;
import ru.elrinex.spring.UrlUtils;
import ru.elrinex.spring.data.domain.OLPageRequest;
import ru.elrinex.spring.data.web.SortParser;

/**
 * VoD catalogue of the device API: tag lists, the enabled content by name and tags, one content in detail.
 */
@RestController
public class VodController extends AbstractTvipApiController implements VodResource {

    private final TagListRepository tagListRepository;
    private final TagRepository tagRepository;
    private final VodContentRepository vodContentRepository;
    private final VodMapper vodMapper;
    private final VodSimpleContentMapper vodSimpleContentMapper;

    /**
     * These dependencies are constructor-injected and sit alongside the field-injected services
     * inherited from AbstractTvipApiController.
     */
    @Autowired
    public VodController(TagListRepository tagListRepository, TagRepository tagRepository,
                         VodContentRepository vodContentRepository, VodMapper vodMapper,
                         VodSimpleContentMapper vodSimpleContentMapper) {
        this.tagListRepository = tagListRepository;
        this.tagRepository = tagRepository;
        this.vodContentRepository = vodContentRepository;
        this.vodMapper = vodMapper;
        this.vodSimpleContentMapper = vodSimpleContentMapper;
    }

    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_AUTHORIZED')")
    @RequestMapping(name = "vod_tag_list", value = "/json/vod/tag_list/{name}.json", method = RequestMethod.GET)
    public TvipApiResponse<TagListResult> vodTagList(@PathVariable("name") String name) {
        // findFirstByName gives null when no list has the name. With duplicate names it returns
        // one of them, and no sort here decides which.
        TagList tagList = tagListRepository.findFirstByName(name);
        if (tagList == null) {
            throw new TvipApiNotFoundException("Tag list not found: " + name);
        }
        // Tags are sorted by ascending position, with null positions last; for example, positions
        // 2, null, 1 come out as 1, 2, null. Sorting a stream leaves the entity's own tag
        // collection in its stored order.
        TagListResult result = new TagListResult(name, tagList.getTags().stream()
                .sorted(Comparator.comparing(Tag::getPosition, Comparator.nullsLast(Comparator.naturalOrder())))
                .map(vodMapper::mapVodTag)
                .collect(Collectors.toList()));
        return new TvipApiSuccessResponse<>("vod_tag_list", result);
    }

    /**
     * Enabled content whose name or original name holds the search text and that has any of the tags.
     */
    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_AUTHORIZED')")
    @RequestMapping(name = "vod_content_list", value = "/json/vod/content_list.json", method = RequestMethod.GET)
    public TvipApiResponse<VodContentListResult> vodContentList(@RequestParam(value = "start", defaultValue = "0") Integer start,
                                                                @RequestParam(value = "limit", defaultValue = "0") Integer limit,
                                                                @RequestParam(value = "search", required = false) String search,
                                                                @RequestParam(value = "tags", required = false) List<Integer> tagIds,
                                                                @RequestParam(value = "sort", required = false) List<String> sortFields) {
        // Results are always restricted to enabled content. search is passed even when it is
        // absent; Spring Data ignores a null Specification inside and(), so a findByAnyName that
        // returns null for a missing search adds no condition.
        Specification<VodContent> specification = Specification.where(VodContentSpecs.findEnabled())
                .and(VodContentSpecs.findByAnyName(search));
        // With no tags parameter no tag filter is applied, but an empty tags list still goes
        // through findByAnyOfTags.
        if (tagIds != null) {
            // getOne gives a reference for each id without loading it, so ids are passed on as
            // given, and an unknown id shows up only if its reference is later initialised.
            specification = specification.and(VodContentSpecs.findByAnyOfTags(
                    tagIds.stream().map(tagRepository::getOne).collect(Collectors.toList())));
        }
        // start and limit, both 0 by default, go to OLPageRequest unchanged, together with the
        // Sort that SortParser builds from the sort parameters.
        Page<VodContent> page = vodContentRepository.findAll(specification,
                new OLPageRequest(start, limit, SortParser.parse(sortFields)));
        // The total counts all matching content across pages, not only the items in this answer,
        // and start is returned exactly as it was sent.
        VodContentListResult result = new VodContentListResult(page.getTotalElements(), start,
                RootUrlFilterConverter.filterVodContentListWithRootUrl(
                        vodSimpleContentMapper.mapVodContentList(page.getContent()), getRootUrl()));
        return new TvipApiSuccessResponse<>("vod_content_list", result);
    }

    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_AUTHORIZED')")
    @RequestMapping(name = "vod_content", value = "/json/vod/content/{id}.json", method = RequestMethod.GET)
    public TvipApiResponse<VodContentResult> vodContent(@PathVariable("id") Integer id) {
        // A disabled content gets the same not-found answer as an unknown id.
        VodContent vodContent = vodContentRepository.findOne(id);
        if (vodContent == null || !vodContent.isEnabled()) {
            throw new TvipApiNotFoundException("VoD content not found: " + id);
        }
        // The root URL is read once and reused for the content and for every child group.
        String rootUrl = getRootUrl();
        VodContentDetailDto content = RootUrlFilterConverter.filterVodContentDetailWithRootUrl(
                vodMapper.mapVodContentDetailed(vodContent), rootUrl);
        // Child groups are filtered in a separate pass after the content itself, so children must
        // be non-null here.
        content.children.forEach(group -> RootUrlFilterConverter.filterVodContentGroupDtoWithRootUrl(group, rootUrl));
        return new TvipApiSuccessResponse<>("vod_content", new VodContentResult(content));
    }

    /**
     * Reads the request bound to the current thread, so this works only while a request is being
     * handled; outside one, currentRequestAttributes throws IllegalStateException. The cast holds
     * for servlet requests.
     */
    private String getRootUrl() {
        return UrlUtils.getRootUrl(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
    }
}
