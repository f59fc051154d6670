/*
 * Data access for RightHolderContract entities by Integer id, through inherited methods only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.RightHolderContract;

public interface RightHolderContractRepository extends BaseRepository<RightHolderContract, Integer> {
}
