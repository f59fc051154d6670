/*
 * Ties each export format constant to the MIME type that getContentType returns, so the single
 * xlsx constant gives the Office Open XML spreadsheet type.
 */
package ru.elrinex.middleware.api.tvipapi.result.report;

/**
 * File format of an exported report; the constant name is the file extension.
 */
public enum ReportExportType {
    xlsx("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

    private final String contentType;

    ReportExportType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }
}
