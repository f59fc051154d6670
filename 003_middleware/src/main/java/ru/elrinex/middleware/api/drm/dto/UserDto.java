/*
 * Mutable holder for a user's id, token, enabled flag and content access entries; new instances
 * start disabled with an empty, non-null access list that callers fill in place.
 */
package ru.elrinex.middleware.api.drm.dto;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

/**
 * DTO для хранения данных пользователя.
 */
@NoArgsConstructor
public class UserDto {

    public UserDto(String id) {
        this.id = id;
    }

    public String id;
    public String token;
    public boolean enabled = false;

    public List<AccessInfoDto> accessInfoList = new ArrayList<>();

}
