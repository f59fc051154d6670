/*
 * Immutable pair set once in the constructor; the byte array is kept and returned as the same
 * reference.
 */
package ru.elrinex.middleware.api.tvipapi.dto.report;

/**
 * An exported report: its file name without extension and its content.
 */
public class ReportDto {
    private final byte[] data;
    private final String name;

    public ReportDto(byte[] data, String name) {
        this.data = data;
        this.name = name;
    }

    public byte[] getData() { return data; }
    public String getName() { return name; }
}
