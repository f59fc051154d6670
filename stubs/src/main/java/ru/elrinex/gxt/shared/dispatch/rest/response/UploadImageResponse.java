// Stand-in for the maker's GXT library (shared with the GWT client): what an image upload reports back.
package ru.elrinex.gxt.shared.dispatch.rest.response;

public class UploadImageResponse {
    private Integer width;
    private Integer height;
    private Integer size;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
