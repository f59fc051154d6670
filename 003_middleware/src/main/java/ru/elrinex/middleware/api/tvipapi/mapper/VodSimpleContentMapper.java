/*
 * VodController maps each page of content through mapVodContentList before applying the root URL
 * filter.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;
import ru.elrinex.middleware.model.vod.VodContent;

/**
 * VoD content as the short list entry of the device API (implemented by VodSimpleContentMapperImpl).
 */
public interface VodSimpleContentMapper {

    VodContentDto mapVodContent(VodContent vodContent);

    List<VodContentDto> mapVodContentList(List<VodContent> vodContent);
}
