/*
 * Holds one aspect-ratio string; the no-argument constructor leaves it null.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

public class MediaDto {
    public String aspect_ratio;

    public MediaDto() {
    }

    public MediaDto(String aspectRatio) {
        this.aspect_ratio = aspectRatio;
    }
}
