package ru.elrinex.middleware.util.image;

import java.util.List;
import java.util.Set;

import ru.elrinex.epgutils.xmltv.tag.channel.Icon;
import ru.elrinex.middleware.api.tvipapi.dto.ChannelDto;
import ru.elrinex.middleware.api.tvipapi.dto.EpgEventDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodCategoryDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDto;
import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentGroupDto;
import ru.elrinex.middleware.api.tvipapi.result.search.SearchContent;
import ru.elrinex.middleware.util.UrlTemplateEncoder;

/**
 * Converter for all dto objects which generates images urls using root url template
 *
 */
public class RootUrlFilterConverter {

    /**
     * Marker that stored URLs begin with. filterWithRootURL replaces it with the request's real
     * root URL.
     */
    public static final String ROOT_URL_TEMPLATE = "@@rootURL@@";

    public static final String IMAGE_RELATIVE_URL_TEMPLATE = "/image/%s/%d/%s";

    /**
     * The two %s slots between the id and the file name take the width/height and image-mode
     * templates from UrlTemplateEncoder.
     */
    public static final String IMAGE_RELATIVE_URL_TEMPLATE_EXTENDED = "/image/%s/%d%s%s/%s";

    /**
     * Gets root URL template, which will be replaced by the actual URL value
     *
     * @return root URL template
     */
    public static String getRootUrlTemplate() {
        return ROOT_URL_TEMPLATE;
    }

    /**
     * Gets relative image url with size and image mode templates
     *
     * @param imageId id in image service
     * @param fileName source file name of image on image service
     * @param fileType type of resulting file
     * @return relative image url with size and image mode templates
     */
    public static String getRelativeImagePath(Integer imageId, String fileName, String fileType) {
        return getRelativeImagePath(imageId, fileName, fileType, true);
    }

    /**
     * Gets relative image url
     *
     * @param imageId id in image service
     * @param fileName source file name of image on image service
     * @param fileType type of resulting file
     * @param templateAdded true - adds the width/height and custom image mode templates
     * @return relative image url
     */
    public static String getRelativeImagePath(Integer imageId, String fileName, String fileType,
            boolean templateAdded) {
        // The imageId is formatted with %d. A null id is printed as "null" in the path, so callers
        // must check for null first, as the mappers do.
        if (templateAdded) {
            // "/image/{file_type}/{image_id}{width_height}{image_mode}/{file_name}"
            return String.format(IMAGE_RELATIVE_URL_TEMPLATE_EXTENDED,
                    fileType, imageId, UrlTemplateEncoder.WIDTH_HEIGHT_TEMPLATE,
                    UrlTemplateEncoder.CUSTOM_IMAGE_MODE_TEMPLATE, fileName);
        } else {
            // "/image/{file_type}/{image_id}/{file_name}"
            return String.format(IMAGE_RELATIVE_URL_TEMPLATE, fileType, imageId, fileName);
        }
    }

    /**
     * Filter method for channel dto with logo (to convert root url to real url)
     *
     * @param channelDto channel dto with logo
     * @param rootURL    root url value from context for replacement
     * @return filtered channel
     */
    public static ChannelDto filterChannelDtoWithRootUrl(ChannelDto channelDto, String rootURL) {
        // Unlike the list filters, a null DTO is accepted and returns null.
        if (channelDto == null) {
            return null;
        }
        String channelLogo = channelDto.logo;
        if (channelLogo != null) {
            channelDto.logo = filterWithRootURL(channelLogo, rootURL);
        }
        return channelDto;
    }

    /**
     * Filter method for channel dto with logo (to convert root url to real url)
     *
     * @param channel channel dto with logo
     * @param rootURL    root url value from context for replacement
     * @return filtered channel
     */
    public static ru.elrinex.middleware.api.providerapi.dto.ChannelDto filterChannelDtoWithRootUrl(ru.elrinex.middleware.api.providerapi.dto.ChannelDto channel, String rootURL) {
        if (channel == null) {
            return null;
        }
        String channelLogo = channel.logo_url;
        if (channelLogo != null) {
            channel.logo_url = filterWithRootURL(channelLogo, rootURL);
        }
        return channel;
    }

    /**
     * Filter method for epg
     *
     * @param shortEpgDtos   epg
     * @param rootURL root url value from context for replacement
     * @return filtered epg
     */
    public static List<ShortEpgDto> filterShortEpgWithRootUrl(List<ShortEpgDto> shortEpgDtos,
            String rootURL, Boolean extended) {

        // The list must not be null. Each entry's events list is rewritten in place, and empty or
        // null event lists are left as they are.
        for (ShortEpgDto shortEpgDto : shortEpgDtos) {
            List<EpgEventDto> epgEvents = shortEpgDto.events;
            if (epgEvents != null && !epgEvents.isEmpty()) {
                shortEpgDto.events = filterEpgWithRootUrl(shortEpgDto.events, rootURL,
                        extended);
            }
        }

        return shortEpgDtos;
    }

    /**
     * Filter method for epg
     *
     * @param epgEvents   epg
     * @param rootURL root url value from context for replacement
     * @return filtered epg
     */
    public static List<EpgEventDto> filterEpgWithRootUrl(List<EpgEventDto> epgEvents,
            String rootURL, Boolean extended) {
        // Events are changed in place. The returned list is the same instance that was passed in.
        for (EpgEventDto epgEvent : epgEvents) {
            String epgTitleImage = epgEvent.title_image;
            if (epgTitleImage != null) {
                epgEvent.title_image = filterWithRootURL(epgEvent.title_image, rootURL);
            }
            // extended must not be null, because unboxing it throws. When extended is false,
            // descriptions are dropped. When it is true, a missing description becomes an empty
            // string, so every event carries a non-null value.
            if (!extended) {
                epgEvent.description = null;
            } else {
                if (epgEvent.description == null) {
                    epgEvent.description = "";
                }
            }
        }

        return epgEvents;
    }

    /**
     * Filter method for vod content dto list with posters (to convert root url to real url)
     *
     * @param vodContentDtoList vod content dto list
     * @param rootURL           root url value from context for replacement
     * @return filtered vod content dto list
     */
    public static List<VodContentDto> filterVodContentListWithRootUrl(List<VodContentDto> vodContentDtoList,
            String rootURL) {
        for (VodContentDto vodContentDto : vodContentDtoList) {
            String vodPosterPath = vodContentDto.poster_path;
            String vodBackgroundPosterPath = vodContentDto.background_poster_path;
            // The background path is rewritten only when the poster path is set. A background
            // without a poster keeps its placeholder. A null background is passed through
            // unchanged by filterWithRootURL.
            if (vodPosterPath != null) {
                vodContentDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
                vodContentDto.background_poster_path = filterWithRootURL(vodBackgroundPosterPath, rootURL);
            }
        }

        return vodContentDtoList;
    }

    /**
     * Filter method for vod category with logo
     *
     * @param vodCategoryDtoList vod category dto list
     * @param rootURL            root url value from context for replacement
     * @return filtered vod category dto list
     */
    public static List<VodCategoryDto> filterVodContentCategoryListWithRootUrl(List<VodCategoryDto> vodCategoryDtoList,
            String rootURL) {
        for (VodCategoryDto vodContentDto : vodCategoryDtoList) {
            String vodPosterPath = vodContentDto.logo;
            if (vodPosterPath != null) {
                vodContentDto.logo = filterWithRootURL(vodPosterPath, rootURL);
            }
        }
        return vodCategoryDtoList;
    }

    /**
     * Filter method for vod content detail dto with posters (to convert root url to real url)
     *
     * @param vodContentDetailDto vod dto
     * @param rootURL             root url value from context for replacement
     * @return filtered vod content detail dto
     */
    public static VodContentDetailDto filterVodContentDetailWithRootUrl(VodContentDetailDto vodContentDetailDto,
            String rootURL) {
        String vodPosterPath = vodContentDetailDto.poster_path;
        String vodBackgroundPosterPath = vodContentDetailDto.background_poster_path;
        // Same rule as the list variant: the background is rewritten only when the poster path is
        // present. The DTO itself must not be null.
        if (vodPosterPath != null) {
            vodContentDetailDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
            vodContentDetailDto.background_poster_path = filterWithRootURL(vodBackgroundPosterPath, rootURL);
        }
        return vodContentDetailDto;
    }

    /**
     * Filter method for vod content group dto with poster (to convert root url to real url)
     *
     * @param vodContentGroupDto vod content group dto
     * @param rootURL            root url value from context for replacement
     * @return filtered vod content group dto
     */
    public static VodContentGroupDto filterVodContentGroupDtoWithRootUrl(VodContentGroupDto vodContentGroupDto,
            String rootURL) {
        String vodPosterPath = vodContentGroupDto.poster_path;
        if (vodPosterPath != null) {
            vodContentGroupDto.poster_path = filterWithRootURL(vodPosterPath, rootURL);
        }
        return vodContentGroupDto;
    }

    /**
     * Filter method for icons (to convert root url to real url)
     *
     * @param icons   collection of icons
     * @param rootURL root url value from context for replacement
     * @return filtered collection of icons
     */
    public static Set<Icon> filterIconsWithRootUrl(Set<Icon> icons, String rootURL) {
        // A null set returns null. Otherwise each icon's src is replaced in place, and the same
        // set is returned.
        if (icons == null) {
            return null;
        }

        for (Icon icon : icons) {
            String src = icon.getSrc();
            if (src != null) {
                icon.setSrc(filterWithRootURL(src, rootURL));
            }
        }

        return icons;
    }

    /**
     * Filter method for search content SearchContent (to convert root url to real url)
     *
     * @param searchContent search content dto
     * @param rootURL       root url value from context for replacement
     * @return converted search content DTO
     */
    public static SearchContent filterSearchContentWithRootURL(SearchContent searchContent, String rootURL) {
        // searchContent must not be null. Each image field is rewritten only when it is set.
        if (searchContent.getImageUrl() != null) {
            searchContent.setImageUrl(filterWithRootURL(searchContent.getImageUrl(), rootURL));
        }

        if (searchContent.getBackgroundScreenshot() != null) {
            searchContent.setBackgroundScreenshot(filterWithRootURL(searchContent.getBackgroundScreenshot(), rootURL));
        }

        return searchContent;
    }

    /**
     * Filter method with url templates (to convert root url to real url)
     *
     * @param urlTemplate URL template with root url prefix
     * @param rootURL     root url value from context for replacement
     * @return filtered url
     */
    public static String filterWithRootURL(String urlTemplate, String rootURL) {
        // Only strings that begin with the placeholder are rewritten. Anything else, including
        // null and already absolute URLs, comes back unchanged. This makes repeated filtering
        // harmless. Example: "@@rootURL@@/image/png/5/logo.png" with rootURL "R" becomes
        // "R/image/png/5/logo.png".
        if (urlTemplate != null && urlTemplate.startsWith(ROOT_URL_TEMPLATE)) {
            // String.replace swaps every occurrence of the placeholder, not just the leading one.
            // A null rootURL throws NullPointerException here.
            return urlTemplate.replace(ROOT_URL_TEMPLATE, rootURL);
        } else {
            return urlTemplate;
        }
    }
}
