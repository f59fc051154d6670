/*
 * Mutable holder of a file's bytes, content type and file name, filled through setters. The byte
 * array is stored and returned as is, without copying.
 */
package ru.elrinex.middleware.dto;

/**
 * A file to hand to the client as a download.
 */
public class DownloadFile {
    private byte[] data;
    private String contentType;
    private String fileName;

    public byte[] getData() { return data; }
    public void setData(byte[] data) { this.data = data; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
}
