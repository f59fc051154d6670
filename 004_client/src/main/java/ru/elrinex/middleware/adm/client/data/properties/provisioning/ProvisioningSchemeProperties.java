/*
 * Binds a provisioning scheme's operator name, its time zone and NTP strings, its default protocol
 * and its provider for grids and editors.
 */
package ru.elrinex.middleware.adm.client.data.properties.provisioning;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provisioning.Protocol;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

public interface ProvisioningSchemeProperties extends ImprovedPropertyAccess<ProvisioningScheme, Integer> {
    ValueProvider<ProvisioningScheme, String> operatorName();

    /**
     * timeTz and timeNtp are plain Strings; nothing here parses or validates them.
     */
    ValueProvider<ProvisioningScheme, String> timeTz();

    ValueProvider<ProvisioningScheme, String> timeNtp();

    /**
     * Yields a Protocol value rather than text.
     */
    ValueProvider<ProvisioningScheme, Protocol> defaultProtocol();

    /**
     * Returns the Provider object, whose name label is declared in ProviderProperties.
     */
    ValueProvider<ProvisioningScheme, Provider> provider();

    /**
     * Label taken from operatorName, for combo boxes that show a scheme by its operator.
     */
    @Editor.Path("operatorName")
    LabelProvider<ProvisioningScheme> operatorNameLabel();
}
