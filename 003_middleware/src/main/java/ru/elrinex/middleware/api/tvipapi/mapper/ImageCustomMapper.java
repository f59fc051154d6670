/*
 * Builds image URLs from numeric image ids by joining a root URL to a relative path that
 * RootUrlFilterConverter derives from the id, a fixed file name and a format string. The four
 * @Named instance methods take their root from the converter's template and are picked by
 * MapStruct mappings through their qualifier names. The three static methods are for provisioning
 * and take the root URL from the caller. Every method returns null for a null id.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.util.image.RootUrlFilterConverter;

@Component
public class ImageCustomMapper {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Mappings refer to these qualifiers by string, so renaming a value breaks any mapping that
     * names it.
     */
    public static final String TITLE_IMAGE_PATH_NAME = "TITLE_IMAGE_PATH_NAME";
    public static final String LOGO_URL_PATH_NAME = "LOGO_URL_PATH_NAME";
    public static final String POSTER_IMAGE_PATH_NAME = "POSTER_IMAGE_PATH_NAME";
    public static final String CONTENT_CATEGORY_LOGO_URL_PATH_NAME = "CONTENT_CATEGORY_LOGO_URL_PATH_NAME";

    /**
     * These file names go into getRelativeImagePath together with the format string used by the
     * matching method.
     */
    public static final String CUSTOM_TITLE_FILE_NAME_TEMPLATE = "title.jpg";
    public static final String CUSTOM_LOGO_PNG_FILE_NAME_TEMPLATE = "logo.png";
    public static final String CUSTOM_POSTER_FILE_NAME_TEMPLATE = "poster.png";
    public static final String CUSTOM_CATEGORY_LOGO_NAME_TEMPLATE = "logo.jpg";

    /**
     * The static provisioning helpers use these names; the operator logo shares the name
     * "logo.png" with the channel logo but takes a caller-supplied root.
     */
    public static final String PROVISIONING_OPERATOR_LOGO_FILE_NAME = "logo.png";
    public static final String PROVISIONING_BOOT_LOGO_FILE_NAME = "splash.bmp";
    public static final String PROVISIONING_BANNER_FILE_NAME = "banner.png";

    @Named(TITLE_IMAGE_PATH_NAME)
    public String getTitleImage(Integer imageId) {
        if (imageId != null) {
            // Plain concatenation with no separator, so any slash between root and path must come
            // from one of the two converter results.
            return RootUrlFilterConverter.getRootUrlTemplate() + RootUrlFilterConverter.getRelativeImagePath(imageId, CUSTOM_TITLE_FILE_NAME_TEMPLATE, "jpeg");
        } else {
            // A null id gives null, so the mapped field stays null instead of getting a URL with
            // no id.
            return null;
        }
    }

    @Named(LOGO_URL_PATH_NAME)
    public String getChannelLogo(Integer imageId) {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate() + RootUrlFilterConverter.getRelativeImagePath(imageId, CUSTOM_LOGO_PNG_FILE_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }


    @Named(CONTENT_CATEGORY_LOGO_URL_PATH_NAME)
    String getContentCategoryLogo(Integer imageId) throws NoSuchMethodException {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate() + RootUrlFilterConverter.getRelativeImagePath(imageId, CUSTOM_CATEGORY_LOGO_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }

    @Named(POSTER_IMAGE_PATH_NAME)
    public String getPosterImage(Integer imageId) {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate() + RootUrlFilterConverter.getRelativeImagePath(imageId, CUSTOM_POSTER_FILE_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }

    /**
     * With id 7 and root r, the result is r followed by the converter's path for 7, "logo.png" and
     * "png".
     */
    public static String getLogo(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter.getRelativeImagePath(imageId, PROVISIONING_OPERATOR_LOGO_FILE_NAME, "png");
        } else {
            return null;
        }
    }

    public static String getBootLogo(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter.getRelativeImagePath(imageId, PROVISIONING_BOOT_LOGO_FILE_NAME, "bmp");
        } else {
            return null;
        }
    }

    public static String getBanner(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter.getRelativeImagePath(imageId, PROVISIONING_BANNER_FILE_NAME, "png");
        } else {
            return null;
        }
    }



}
