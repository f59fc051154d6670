/*
 * @Lazy makes Spring inject a proxy for VodMapper that looks up the real bean on its first call,
 * so this bean can be built before VodMapperImpl exists. For that reason vodMapper must not be
 * called during construction. Only childForVodContentGroupList calls back into VodMapper, while
 * the other methods work on ids alone.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentGroupDto;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.repository.vod.VodContentCategoryRepository;

/**
 * VoD fields of the device API that VodMapperImpl takes from lookups rather than from the entity.
 */
@Component
public class VodCustomMapper {

    private final VodContentCategoryRepository vodContentCategoryRepository;
    private final VodMapper vodMapper;

    @Autowired
    public VodCustomMapper(VodContentCategoryRepository vodContentCategoryRepository, @Lazy VodMapper vodMapper) {
        this.vodContentCategoryRepository = vodContentCategoryRepository;
        this.vodMapper = vodMapper;
    }

    /** Ids of the tags that any content of the category has. */
    public List<Integer> tagIdsForVodCategory(Integer categoryId) {
        // One repository query returns the category's tags, and only their ids are kept; a
        // category without tagged content gives an empty list.
        return vodTagIdsFromTags(vodContentCategoryRepository.findTagIdsExistsInCategory(categoryId));
    }

    /** The top groups of a content (its seasons); each brings its child groups along. */
    public List<VodContentGroupDto> childForVodContentGroupList(List<VodContentGroup> groups) {
        // Groups that have a parent are dropped, and input order is kept. For example, groups S1,
        // S2 and E1 (whose parent is S1) yield DTOs for S1 and S2 only. groups must not be null.
        return vodMapper.mapVodContentGroupList(groups.stream()
                .filter(group -> group.getParentGroup() == null)
                .collect(Collectors.toList()));
    }

    public List<Integer> categoryIdsForVodContent(Integer categoryId) {
        // Wraps a single category id as a list, with null giving an empty list rather than a list
        // holding null.
        return categoryId == null ? Collections.emptyList() : Collections.singletonList(categoryId);
    }

    public List<Integer> vodTagIdsFromTags(List<Tag> tags) {
        // Keeps the order of the tags; tags must not be null.
        return tags.stream().map(Tag::getId).collect(Collectors.toList());
    }
}
