/*
 * Builds image-service URLs from an image id. The instance methods are registered with MapStruct
 * under @Named names and return a URL starting with the root URL placeholder, so
 * RootUrlFilterConverter.filterWithRootURL can later replace it with the real root for the current
 * request. The static provisioning methods instead prepend the root URL passed in by the caller.
 * Every method returns null for a null id and includes the width/height and image mode templates
 * in the path.
 */
package ru.elrinex.middleware.util.mapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.util.image.RootUrlFilterConverter;

/**
 * Mappers for convert image url template
 */
@Component
public class ImageCustomMapper {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Mapstruct name of the getTitleImage(Integer imageId) method
     */
    public static final String TITLE_IMAGE_PATH_NAME = "TITLE_IMAGE_PATH_NAME";

    /**
     * Mapstruct name of the getChannelLogo(Integer imageId) method
     */
    public static final String LOGO_URL_PATH_NAME = "LOGO_URL_PATH_NAME";

    /**
     * Mapstruct name of the getPosterImage(Integer imageId) method
     */
    public static final String POSTER_IMAGE_PATH_NAME = "POSTER_IMAGE_PATH_NAME";

    /**
     * Mapstruct name of the getPosterBackgroundImage(Integer imageId) method
     */
    public static final String POSTER_BACKGROUND_IMAGE_PATH_NAME = "POSTER_BACKGROUND_IMAGE_PATH_NAME";

    /**
     * Mapstruct name of the getContentCategoryLogo(Integer imageId) method
     */
    public static final String CONTENT_CATEGORY_LOGO_URL_PATH_NAME = "CONTENT_CATEGORY_LOGO_URL_PATH_NAME";

    /**
     * Title file name for image service
     */
    public static final String CUSTOM_TITLE_FILE_NAME_TEMPLATE = "title.jpg";

    /**
     * Logo file name for image service
     */
    public static final String CUSTOM_LOGO_PNG_FILE_NAME_TEMPLATE = "logo.png";

    /**
     * Poster file name for image service
     */
    public static final String CUSTOM_POSTER_FILE_NAME_TEMPLATE = "poster.png";

    /**
     * Poster background file name for image service
     */
    public static final String CUSTOM_POSTER_BACKGROUND_FILE_NAME_TEMPLATE = "background.jpg";

    /**
     * Logo file name for image service
     */
    public static final String CUSTOM_CATEGORY_LOGO_NAME_TEMPLATE = "logo.jpg";

    /**
     * Operator logo file name for image service
     */
    public static final String PROVISIONING_OPERATOR_LOGO_FILE_NAME = "logo.png";

    /**
     * Splash file name for image service
     */
    public static final String PROVISIONING_BOOT_LOGO_FILE_NAME = "splash.bmp";

    /**
     * Banner file name for image service
     */
    public static final String PROVISIONING_BANNER_FILE_NAME = "banner.png";

    /**
     * MapStruct picks this method when a mapping names TITLE_IMAGE_PATH_NAME. For id 42 the result
     * is the root placeholder, then "/image/jpeg/42", then WIDTH_HEIGHT_TEMPLATE and
     * CUSTOM_IMAGE_MODE_TEMPLATE, then "/title.jpg".
     */
    @Named(TITLE_IMAGE_PATH_NAME)
    public String getTitleImage(Integer imageId) {
        // A null id gives a null URL instead of a path containing "null".
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate()
                    + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, CUSTOM_TITLE_FILE_NAME_TEMPLATE, "jpeg");
        } else {
            return null;
        }
    }

    /**
     * Same layout as the title image, with type png and file logo.png, giving "/image/png/{id}"
     * plus templates plus "/logo.png" after the placeholder.
     */
    @Named(LOGO_URL_PATH_NAME)
    public String getChannelLogo(Integer imageId) {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate()
                    + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, CUSTOM_LOGO_PNG_FILE_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }

    /**
     * The source file name is logo.jpg while the requested output type is png, so the path reads
     * "/image/png/{id}" plus templates plus "/logo.jpg".
     */
    @Named(CONTENT_CATEGORY_LOGO_URL_PATH_NAME)
    public String getContentCategoryLogo(Integer imageId) throws NoSuchMethodException {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate()
                    + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, CUSTOM_CATEGORY_LOGO_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }

    /**
     * Poster path: type png, file poster.png, behind the root placeholder.
     */
    @Named(POSTER_IMAGE_PATH_NAME)
    public String getPosterImage(Integer imageId) {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate()
                    + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, CUSTOM_POSTER_FILE_NAME_TEMPLATE, "png");
        } else {
            return null;
        }
    }

    /**
     * The string literal matches POSTER_BACKGROUND_IMAGE_PATH_NAME, so mappings that use the
     * constant find this method. The type is "jpg" here, not "jpeg" as for the title image.
     */
    @Named("POSTER_BACKGROUND_IMAGE_PATH_NAME")
    public String getPosterBackgroundImage(Integer imageId) {
        if (imageId != null) {
            return RootUrlFilterConverter.getRootUrlTemplate()
                    + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, CUSTOM_POSTER_BACKGROUND_FILE_NAME_TEMPLATE, "jpg");
        } else {
            return null;
        }
    }

    /**
     * Not a MapStruct mapping; rootUrl is concatenated as given, so the result has no placeholder
     * to filter later. With root R and id 7 this gives R + "/image/png/7" + templates +
     * "/logo.png".
     */
    public static String getLogo(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, PROVISIONING_OPERATOR_LOGO_FILE_NAME, "png");
        } else {
            return null;
        }
    }

    /**
     * Same scheme for the boot splash, with type bmp and file splash.bmp.
     */
    public static String getBootLogo(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, PROVISIONING_BOOT_LOGO_FILE_NAME, "bmp");
        } else {
            return null;
        }
    }

    /**
     * Same scheme for the banner, with type png and file banner.png.
     */
    public static String getBanner(Integer imageId, String rootUrl) {
        if (imageId != null) {
            return rootUrl + RootUrlFilterConverter
                    .getRelativeImagePath(imageId, PROVISIONING_BANNER_FILE_NAME, "png");
        } else {
            return null;
        }
    }
}
