/*
 * Supplies named conversion methods that turn single values from channel and programme data into
 * the one-element sets used by XMLTV tags: display names, titles, descriptions, ratings, icons and
 * plain strings. The @Named qualifiers let MapStruct mappers select a method by its constant name,
 * and the constants are package-private so mappers in this package can reference them. When there
 * is nothing to wrap, every method returns null rather than an empty set.
 */
package ru.elrinex.middleware.api.export.mapper;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.epgutils.xmltv.tag.channel.DisplayName;
import ru.elrinex.epgutils.xmltv.tag.channel.Icon;
import ru.elrinex.epgutils.xmltv.tag.programme.Desc;
import ru.elrinex.epgutils.xmltv.tag.programme.Rating;
import ru.elrinex.epgutils.xmltv.tag.programme.Title;
import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;
import ru.elrinex.middleware.util.mapper.ImageCustomMapper;

@Component
public class EpgCustomMapper {
    private static final Logger logger = LogManager.getLogger();

    static final String DISPLAY_NAME_WRAPPER = "DISPLAY_NAME_WRAPPER";
    static final String TITLE_WRAPPER = "TITLE_WRAPPER";
    static final String RATING_WRAPPER = "RATING_WRAPPER";
    static final String DESC_WRAPPER = "DESC_WRAPPER";

    static final String ICON_FROM_IMAGE_PATH_WRAPPER = "ICON_FROM_IMAGE_PATH_WRAPPER";
    static final String ICON_FROM_IMAGE_ID_WRAPPER = "ICON_FROM_IMAGE_ID_WRAPPER";
    static final String STRING_WRAPPER = "STRING_WRAPPER";

    private EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    private ImageCustomMapper imageCustomMapper;

    /**
     * Every tag is built with this null language value, so no tag is given a language.
     */
    private static final String LANG = null;

    @Autowired
    public EpgCustomMapper(ImageCustomMapper imageCustomMapper,
                           EntityInMemoryCacheStorage entityInMemoryCacheStorage) {
        this.imageCustomMapper = imageCustomMapper;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
    }

    @Named(DISPLAY_NAME_WRAPPER)
    Set<DisplayName> getDisplayName(String displayName) throws NoSuchMethodException {
        // StringUtils.isEmpty treats both null and "" as empty, so either yields null;
        // whitespace-only text such as " " is still wrapped.
        if (StringUtils.isEmpty(displayName)) {
            return null;
        } else {
            return wrapAsSet(new DisplayName(LANG, displayName));
        }
    }

    @Named(TITLE_WRAPPER)
    Set<Title> getTitle(String title) throws NoSuchMethodException {
        if (StringUtils.isEmpty(title)) {
            return null;
        } else {
            return wrapAsSet(new Title(LANG, title));
        }
    }

    @Named(RATING_WRAPPER)
    Set<Rating> getRating(Integer ageGroupId) throws NoSuchMethodException {
        if (ageGroupId == null) {
            return null;
        } else {

            // Linear scan of the cached age groups for the first one whose id equals the argument;
            // an id absent from the cache yields null, just as a null id does.
            AgeGroupDto ageGroup = entityInMemoryCacheStorage.getAgeGroupDtos().stream()
                    .filter(ageGroupDto -> ageGroupId.equals(ageGroupDto.id))
                    .findFirst()
                    .orElse(null);

            if (ageGroup == null) return null;

            // The rating holds the age group's caption, not its id: for id 3 whose cached caption
            // is "16+", the set holds one Rating with "16+".
            return wrapAsSet(new Rating(LANG, ageGroup.caption));
        }
    }

    @Named(DESC_WRAPPER)
    Set<Desc> getDesc(String desc) throws NoSuchMethodException {
        if (StringUtils.isEmpty(desc)) {
            return null;
        } else {
            return wrapAsSet(new Desc(LANG, desc));
        }
    }

    @Named(ICON_FROM_IMAGE_ID_WRAPPER)
    Set<Icon> getIconLogo(Integer imageId) throws NoSuchMethodException {
        if (imageId == null) {
            return null;
        } else {
            // The image id is resolved to a path through ImageCustomMapper, then wrapped by
            // getIcon, which rejects only null.
            String imagePath = imageCustomMapper.getChannelLogo(imageId);

            return getIcon(imagePath);
        }
    }

    @Named(ICON_FROM_IMAGE_PATH_WRAPPER)
    Set<Icon> getIcon(String imagePath) throws NoSuchMethodException {
        // Unlike the text wrappers, this checks only null, so an empty path still produces an
        // Icon; the other two Icon arguments are always null.
        if (imagePath == null) {
            return null;
        } else {
            return wrapAsSet(new Icon(imagePath, null, null));
        }
    }

    @Named(STRING_WRAPPER)
    Set<String> getStringSet(String s) throws NoSuchMethodException {
        if (s == null) {
            return null;
        } else {
            return wrapAsSet(s);
        }
    }

    /**
     * Returns a new mutable HashSet holding just the given element.
     */
    private <T> Set<T> wrapAsSet(T object) {
        Set<T> set = new HashSet<>();
        set.add(object);
        return set;
    }

}
