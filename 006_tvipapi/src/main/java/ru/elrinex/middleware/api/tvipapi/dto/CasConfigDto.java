/*
 * Serializable record of a config id, a type string and a map of string options.
 */
package ru.elrinex.middleware.api.tvipapi.dto;

import java.io.Serializable;
import java.util.Map;

public class CasConfigDto implements Serializable {
    public Integer id;
    public String type;
    public Map<String, String> options;
}
