/*
 * Data access for ColorScheme entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.ColorScheme;
import ru.elrinex.middleware.repository.BaseRepository;

public interface ColorSchemeRepository extends BaseRepository<ColorScheme, Integer> {
}
