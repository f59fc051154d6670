/*
 * Rewrites image links held in channel, EPG and VOD DTOs so that ones beginning with the root
 * marker point at the server root given by the caller. Each public filter walks its list, skips
 * null fields and passes each link to filterWithRootURL, changing the objects in place and
 * returning the same list or object it received. getRelativeImagePath builds the path part on its
 * own, independent of that replacement.
 */
package ru.elrinex.middleware.util.image;

import java.util.List;

import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodCategoryDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;

/**
 * Класс для замены в изображениях (логотипы, постеры, мини-кадры) шаблона @@rootURL@@
 * на корректный путь до изображения на сервере
 */
public class ImageUrlConverter {

    public static final String ROOT_URL_TEMPLATE = "@@rootURL@@";
    /**
     * Placeholders are file type, image id, file name: type "logo", id 5, name "a.png" gives
     * "/tvipapi/logo/5/a.png"; a null id is printed as "null".
     */
    public static final String IMAGE_RELATIVE_URL_TEMPLATE = "/tvipapi/%s/%d/%s";

    public static String getRootUrlTemplate() {
        return ROOT_URL_TEMPLATE;
    }

    public static String getRelativeImagePath(Integer imageId, String fileName, String fileType) {
        return String.format(IMAGE_RELATIVE_URL_TEMPLATE, fileType, imageId, fileName);
    }

    /**
     * A null list throws NullPointerException from the loop; the same holds for every list method
     * here.
     */
    public static List<ChannelDto> filterChannelsWithRootUrl(final List<ChannelDto> channels, final String rootURL) {
        for (ChannelDto channel : channels) {
            String channelLogo = channel.logo;
            if (channelLogo != null)
                channel.logo = filterWithRootURL(channelLogo, rootURL);
        }
        return channels;
    }

    public static List<ShortEpgDto> filterShortEpgWithRootUrl(List<ShortEpgDto> shortEpgDtos, String rootURL) {
        for (ShortEpgDto shortEpgDto : shortEpgDtos) {
            List<EpgEventDto> epgEvents = shortEpgDto.events;
            // Event lists that are null or empty are left as they are; the others have each
            // title_image rewritten.
            if (epgEvents != null && !epgEvents.isEmpty()) {
                shortEpgDto.events = filterEpgWithRootUrl(shortEpgDto.events, rootURL);
            }
        }
        return shortEpgDtos;
    }

    public static List<EpgEventDto> filterEpgWithRootUrl(List<EpgEventDto> epgEvents, String rootURL) {
        for (EpgEventDto epgEvent : epgEvents) {
            String epgTitleImage = epgEvent.title_image;
            if (epgTitleImage != null)
                epgEvent.title_image = filterWithRootURL(epgEvent.title_image, rootURL);
        }
        return epgEvents;
    }

    public static List<VodContentDto> filterVodContentListWithRootUrl(List<VodContentDto> vodContentDtoList, String rootURL) {
        for (VodContentDto vodContentDto : vodContentDtoList) {
            String vodPosterPath = vodContentDto.poster_path;
            if (vodPosterPath != null)
                vodContentDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
        }
        return vodContentDtoList;
    }

    /**
     * Rewrites the logo field of each category.
     */
    public static List<VodCategoryDto> filterVodContentCategoryListWithRootUrl(List<VodCategoryDto> vodCategoryDtoList, String rootURL) {
        for (VodCategoryDto vodContentDto : vodCategoryDtoList) {
            String vodPosterPath = vodContentDto.logo;
            if (vodPosterPath != null)
                vodContentDto.logo = filterWithRootURL(vodPosterPath, rootURL);
        }
        return vodCategoryDtoList;
    }

    /**
     * Single detail object; only poster_path is rewritten, and a null argument throws
     * NullPointerException.
     */
    public static VodContentDetailDto filterVodContentDetailWithRootUrl(VodContentDetailDto vodContentDetailDto, String rootURL) {
        String vodPosterPath = vodContentDetailDto.poster_path;
        if (vodPosterPath != null)
            vodContentDetailDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);

        return vodContentDetailDto;
    }

    private static String filterWithRootURL(String urlTemplate, String rootURL) {
        if (urlTemplate != null && urlTemplate.startsWith(ROOT_URL_TEMPLATE)) {
            return urlTemplate.replace(ROOT_URL_TEMPLATE, rootURL);
        } else
            return urlTemplate;
    }
}
