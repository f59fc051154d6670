/*
 * Enumerates resize modes. Each constant carries the URL code that selects it and flags that say
 * whether the exact size is required, the aspect ratio is kept and the result is cached.
 * getImageMode maps a code plus a file name to a constant.
 */
package ru.elrinex.middleware.util.image;

/**
 * How an image is fitted into a requested size.
 */
public enum ImageMode {
    /** Stretched to exactly the requested size. */
    DEFAULT_EXACT_MATCH_SIZE("exact", true, false, true),
    /** Scaled to fit inside the requested size, keeping its aspect ratio; the result may be smaller. */
    KEEP_ASPECT_NO_MATCH_SIZE("keep", false, true, true),
    /** Scaled to cover the requested size, keeping its aspect ratio, and cropped to it around the centre. */
    RESIZE_AND_CROP("crop", true, true, false);

    public enum Alignment {
        TOP, CENTER
    }

    private final String code;
    private final boolean exactDimensionRequired;
    private final boolean maintainAspectRatio;
    private final boolean addToCache;

    ImageMode(String code, boolean exactDimensionRequired, boolean maintainAspectRatio, boolean addToCache) {
        this.code = code;
        this.exactDimensionRequired = exactDimensionRequired;
        this.maintainAspectRatio = maintainAspectRatio;
        this.addToCache = addToCache;
    }

    /**
     * The mode named by its code in an image URL; without a known code, logos keep their aspect
     * ratio and other pictures (posters, screenshots) are cropped to the requested size.
     */
    public static ImageMode getImageMode(String fileName, String mode) {
        // Matches the code exactly and case-sensitively: "keep" gives KEEP_ASPECT_NO_MATCH_SIZE,
        // but "Keep" or a null mode falls through to the file-name rule.
        for (ImageMode imageMode : values()) {
            if (imageMode.code.equals(mode)) {
                return imageMode;
            }
        }
        // Example: "logo_5.png" gives KEEP_ASPECT_NO_MATCH_SIZE, while "poster.jpg" or a null name
        // gives RESIZE_AND_CROP.
        return fileName != null && fileName.startsWith("logo") ? KEEP_ASPECT_NO_MATCH_SIZE : RESIZE_AND_CROP;
    }

    public String getCode() {
        return code;
    }

    public boolean isExactDimensionRequired() {
        return exactDimensionRequired;
    }

    public boolean maintainAspectRatio() {
        return maintainAspectRatio;
    }

    /**
     * Whether the space the scaled image leaves free is filled rather than cropped.
     */
    public boolean applyPadding() {
        // Same value for every constant, so no mode fills the free space.
        return false;
    }

    public Alignment getAlignment() {
        // Same value for every constant, so no mode aligns to TOP.
        return Alignment.CENTER;
    }

    /**
     * Whether the converted image is kept in the resized-image cache.
     */
    public boolean addToCache() {
        // RESIZE_AND_CROP is the only constant built with false here.
        return addToCache;
    }
}
