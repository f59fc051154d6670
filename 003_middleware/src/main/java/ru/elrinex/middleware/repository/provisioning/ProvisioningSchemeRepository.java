/*
 * Data access for ProvisioningScheme entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.repository.BaseRepository;

public interface ProvisioningSchemeRepository extends BaseRepository<ProvisioningScheme, Integer> {
}
