/*
 * Data access for Language entities, with a lookup by code.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.Language;

public interface LanguageRepository extends BaseRepository<Language, Integer> {

    Language findByCode(String code);
}
