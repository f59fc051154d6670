/*
 * Pairs imported VodContent with an image path that is kept apart from the content object. Both
 * fields start null and are filled only through the setters.
 */
package ru.elrinex.middleware.api.admin.dto;

import ru.elrinex.middleware.model.vod.VodContent;

/**
 * VoD content filled from an outside catalogue, and the path of its image there.
 */
public class VodContentImportResult {
    private VodContent vodContent;
    private String imagePath;

    public VodContent getVodContent() { return vodContent; }
    public void setVodContent(VodContent vodContent) { this.vodContent = vodContent; }
    public String getImagePath() { return imagePath; }
    public void setImagePath(String imagePath) { this.imagePath = imagePath; }
}
