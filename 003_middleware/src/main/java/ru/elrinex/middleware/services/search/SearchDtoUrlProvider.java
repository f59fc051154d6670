/*
 * Per-type link builder; the generator calls url only after isSupported returned true.
 */
package ru.elrinex.middleware.services.search;

import ru.elrinex.middleware.api.tvipapi.result.search.SearchDto;

public interface SearchDtoUrlProvider {

    boolean isSupported(SearchDto searchDto);

    String url(SearchDto searchDto);

}
