/*
 * Plain data holder, not a JPA entity. It is built either through the three-argument constructor
 * or field by field through setters. The no-argument constructor leaves text and downloadUrl null
 * and id at zero, which lets deserializers create it empty.
 */
package ru.elrinex.middleware.model.report;

/**
 * A downloadable file offered to the admin client: a label and a URL relative to the REST path.
 */
public class DownloadClientItem {

    private long id;
    private String text;
    private String downloadUrl;

    public DownloadClientItem() {
    }

    public DownloadClientItem(long id, String text, String downloadUrl) {
        this.id = id;
        this.text = text;
        this.downloadUrl = downloadUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
