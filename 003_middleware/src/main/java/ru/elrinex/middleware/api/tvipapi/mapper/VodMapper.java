/*
 * A plain interface with no MapStruct annotation of its own. VodController uses mapVodTag and
 * mapVodContentDetailed, and VodCustomMapper uses mapVodContentGroupList for the top groups of a
 * content. Each list method pairs with a single-item method for the same types.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.vod.TagDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodCategoryDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentItemDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentPersonLinkDto;
import ru.elrinex.middleware.model.vod.Tag;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentCategory;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;

/**
 * VoD catalogue entities as device API DTOs (implemented by VodMapperImpl).
 */
public interface VodMapper {

    VodCategoryDto mapVodCategory(VodContentCategory vodContentCategory);

    VodContentDetailDto mapVodContentDetailed(VodContent vodContent);

    List<VodContentDetailDto> mapVodContentDetailedList(List<VodContent> vodContent);

    VodContentItemDto mapVodContentItem(VodContentItem vodContentItem);

    List<VodContentItemDto> mapVodContentItemList(List<VodContentItem> vodContentItem);

    VodContentGroupDto mapVodContentGroup(VodContentGroup vodContentGroup);

    List<VodContentGroupDto> mapVodContentGroupList(List<VodContentGroup> vodContentGroup);

    VodContentPersonLinkDto mapVodPersonLink(VodContentPersonLink vodContentPersonLink);

    List<VodContentPersonLinkDto> mapVodPersonLinkList(List<VodContentPersonLink> vodContentPersonLink);

    /**
     * VodController calls this for each tag of a tag list, after sorting.
     */
    TagDto mapVodTag(Tag vodTag);
}
