/*
 * Wraps any legacy API answer in a single result field.
 */
package ru.elrinex.middleware.api.system.legacy;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class LegacyResponse {
    private Object result;
}
