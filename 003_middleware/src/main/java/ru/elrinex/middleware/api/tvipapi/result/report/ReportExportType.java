package ru.elrinex.middleware.api.tvipapi.result.report;

/**
 * File type of a report download; the constant name is the request value and the file extension.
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
