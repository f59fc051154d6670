/*
 * Declares Account columns for the GXT PropertyAccess generator, which binds each method to the
 * Account getter and setter of the same name. Grids and editors read and write accounts through
 * these providers, and the combo label reuses the fullname path.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Provider;

/**
 * Property access for subscriber accounts keyed by Integer ids.
 */
public interface AccountProperties extends ImprovedPropertyAccess<Account, Integer> {
    ValueProvider<Account, String> login();

    ValueProvider<Account, String> fullname();

    /**
     * Yields the Provider object itself, not its name.
     */
    ValueProvider<Account, Provider> provider();

    ValueProvider<Account, Integer> deviceCountLimit();

    ValueProvider<Account, String> contractInfo();

    ValueProvider<Account, String> mainAddress();

    ValueProvider<Account, Boolean> enabled();

    /**
     * Combo boxes show an account by its full name.
     */
    @Editor.Path("fullname")
    LabelProvider<Account> fullnameLabel();
}
