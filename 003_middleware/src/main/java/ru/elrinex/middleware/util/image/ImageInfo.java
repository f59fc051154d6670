/*
 * Mutable holder for an image's dimensions and MIME type, filled in through setters.
 */
package ru.elrinex.middleware.util.image;

/**
 * Size and format of an image as read from its header; -1 where unknown.
 */
public class ImageInfo {
    /**
     * Both dimensions stay -1 until a setter stores a value; mimeType starts as null.
     */
    private int width = -1;
    private int height = -1;
    private String mimeType;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
}
