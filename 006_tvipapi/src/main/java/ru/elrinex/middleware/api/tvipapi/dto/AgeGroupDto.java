/*
 * Serializable holder pairing an age value and its caption with an id.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.io.Serializable;

public class AgeGroupDto implements Serializable {
    public Integer id;
    public Integer age;
    public String caption;
}
