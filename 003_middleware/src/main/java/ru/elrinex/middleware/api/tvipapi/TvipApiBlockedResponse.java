/*
 * Response that always carries status code 402. AuthController returns it when the current device
 * is blocked.
 */
package ru.elrinex.middleware.api.tvipapi;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;

public class TvipApiBlockedResponse<T> extends TvipApiResponse<T> {
    public TvipApiBlockedResponse(String method, T response) {
        super(method, 402, response);
    }
}
