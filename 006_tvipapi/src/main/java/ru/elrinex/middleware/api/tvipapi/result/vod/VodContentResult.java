/*
 * Wraps one detailed content object, written under the JSON key content.
 */
package ru.elrinex.middleware.api.tvipapi.result.vod;

import ru.elrinex.middleware.api.tvipapi.dto.vod.VodContentDetailDto;

public class VodContentResult {
    public VodContentDetailDto content;

    public VodContentResult(VodContentDetailDto content) {
        this.content = content;
    }
}
