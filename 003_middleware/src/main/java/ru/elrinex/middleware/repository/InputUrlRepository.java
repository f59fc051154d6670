/*
 * Data access for InputUrl entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.InputUrl;

public interface InputUrlRepository extends BaseRepository<InputUrl, Integer> {
}
