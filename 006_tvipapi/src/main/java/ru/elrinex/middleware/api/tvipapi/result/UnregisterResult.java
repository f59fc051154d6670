package ru.elrinex.middleware.api.tvipapi.result;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * Carries nothing; written as an empty object.
 */
@JsonAutoDetect
public class UnregisterResult {
}
