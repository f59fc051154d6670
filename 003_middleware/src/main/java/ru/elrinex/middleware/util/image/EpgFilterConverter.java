/*
 * Resolves image URLs in API DTOs by replacing a leading placeholder token with the root URL
 * supplied by the caller. Values that do not start with the token are left unchanged, and null
 * image fields are skipped. Each filter method changes the given DTOs in place and returns the
 * same list or object, so a null list throws. The EPG event filter also normalizes descriptions:
 * they are cleared when extended is false and set to an empty string when extended is true and the
 * description is null.
 */
package ru.elrinex.middleware.util.image;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodCategoryDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;

public class EpgFilterConverter {

    /**
     * Placeholder that stored URLs carry at their start and that filterWithRootURL swaps for the
     * real root.
     */
    public static final String ROOT_URL_TEMPLATE = "@@rootURL@@";
    public static final String IMAGE_RELATIVE_URL_TEMPLATE = "/tvipapi/%s/%d/%s";

    public static String getRootUrlTemplate(){
        return ROOT_URL_TEMPLATE;
    }

    /**
     * Arguments are placed in type, id, name order; for example (42, "a.png", "logo") gives
     * "/tvipapi/logo/42/a.png".
     */
    public static String getRelativeImagePath(Integer imageId, String fileName, String fileType){
        return String.format(IMAGE_RELATIVE_URL_TEMPLATE, fileType , imageId, fileName);
    }


    public static List<ChannelDto> filterChannelsWithRootUrl(List<ChannelDto> channels,
                                                             String rootURL) {
        for (ChannelDto channel : channels) {
            String channelLogo = channel.logo;
            if (channelLogo != null) {
                channel.logo = filterWithRootURL(channelLogo, rootURL);
            }
        }
        return channels;
    }


    /**
     * Shortened EPG entries with null or empty event lists are left as they are, so the
     * description handling in filterEpgWithRootUrl applies only to non-empty lists.
     */
    public static List<ShortEpgDto> filterShortEpgWithRootUrl(List<ShortEpgDto> shortEpgDtos,
                                                              String rootURL,
                                                              Boolean extended) {
        for (ShortEpgDto shortEpgDto : shortEpgDtos) {
            List<EpgEventDto> epgEvents = shortEpgDto.events;
            if (epgEvents != null && !epgEvents.isEmpty()) {
                shortEpgDto.events = filterEpgWithRootUrl(shortEpgDto.events, rootURL, extended);
            }
        }
        return shortEpgDtos;
    }


    public static List<EpgEventDto> filterEpgWithRootUrl(List<EpgEventDto> epgEvents,
                                                         String rootURL,
                                                         Boolean extended) {
        for (EpgEventDto epgEvent : epgEvents) {
            String epgTitleImage = epgEvent.title_image;
            if (epgTitleImage != null) {
                epgEvent.title_image = filterWithRootURL(epgEvent.title_image, rootURL);
            }
            // Without extended output the description is dropped; with it a null description
            // becomes an empty string, so the field is never null in extended mode.
            if (!extended){
                epgEvent.description = null;
            } else {
                if (epgEvent.description == null){
                    epgEvent.description = "";
                }
            }
        }
        return epgEvents;
    }

    public static List<VodContentDto> filterVodContentListWithRootUrl(List<VodContentDto> vodContentDtoList,
                                                                      String rootURL) {

        for (VodContentDto vodContentDto : vodContentDtoList) {
            String vodPosterPath = vodContentDto.poster_path;
            if (vodPosterPath != null) {
                vodContentDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
            }
        }
        return vodContentDtoList;
    }

    public static List<VodCategoryDto> filterVodContentCategoryListWithRootUrl(List<VodCategoryDto> vodCategoryDtoList,
                                                                               String rootURL) {
        // For categories the logo field is rewritten, not a poster path.
        for (VodCategoryDto vodContentDto : vodCategoryDtoList) {
            String vodPosterPath = vodContentDto.logo;
            if (vodPosterPath != null) {
                vodContentDto.logo = filterWithRootURL(vodPosterPath, rootURL);
            }
        }
        return vodCategoryDtoList;
    }

    /**
     * Single-object variant; only poster_path is resolved.
     */
    public static VodContentDetailDto filterVodContentDetailWithRootUrl(VodContentDetailDto vodContentDetailDto,
                                                                        String rootURL) {
        String vodPosterPath = vodContentDetailDto.poster_path;
        if (vodPosterPath != null) {
            vodContentDetailDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
        }
        return vodContentDetailDto;
    }


    private static String filterWithRootURL(String urlTemplate, String rootURL) {
        if (urlTemplate != null && urlTemplate.startsWith(ROOT_URL_TEMPLATE)) {
            return urlTemplate.replace(ROOT_URL_TEMPLATE, rootURL);
        }
        return urlTemplate;
    }

}
