/*
 * Spring Data repository for Admin that adds a lookup by login.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.Admin;

public interface AdminRepository extends BaseRepository<Admin, Integer> {

    /**
     * Returns null when no admin has this exact login.
     */
    Admin findByLogin(String login);
}
