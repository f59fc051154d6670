/*
 * Carries the identifier of one content item; UserDto keeps a list of these.
 */
package ru.elrinex.middleware.api.drm.dto;

/**
 * DTO с информацией о доступе к контенту.
 */
public class AccessInfoDto {
    public String contentId;
}
