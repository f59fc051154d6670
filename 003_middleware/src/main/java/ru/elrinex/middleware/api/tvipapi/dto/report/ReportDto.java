package ru.elrinex.middleware.api.tvipapi.dto.report;

/**
 * A produced report file: its bytes and its name without extension.
 */
public class ReportDto {
    private final byte[] data;
    private final String name;

    public ReportDto(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
