/*
 * Binds an admin's login, full name, owning provider and the active and global flags. Each method
 * name must match an Admin bean property.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Provider;

/**
 * Property access for admins keyed by Integer ids.
 */
public interface AdminProperties extends ImprovedPropertyAccess<Admin, Integer> {
    ValueProvider<Admin, String> login();

    /**
     * The path is adminFullname, so Admin must offer getAdminFullname.
     */
    ValueProvider<Admin, String> adminFullname();

    ValueProvider<Admin, Provider> provider();

    ValueProvider<Admin, Boolean> active();

    ValueProvider<Admin, Boolean> global();
}
