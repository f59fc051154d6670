/*
 * Builds the color_schemes element: force, override and default attributes plus the list of valid
 * schemes from the ProvisioningScheme. Getters return null instead of empty values so JAXB omits
 * that attribute or element. isValid ties them together by requiring each named default or forced
 * scheme to resolve either through ColorSchemes.contains or to a scheme that survives the
 * getSchemes filter.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.lang3.StringUtils;

import ru.elrinex.middleware.model.provisioning.ColorScheme;
import ru.elrinex.middleware.model.provisioning.ColorSchemes;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "color_schemes")
public class ColorSchemesAdapter extends SchemeItemAdapter implements HasValidation {

    public ColorSchemesAdapter() {
        super();
    }

    public ColorSchemesAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlAttribute(name = "force")
    public String getForcedColorScheme() {
        String forcedColorScheme = getProvisioningScheme().getForcedColorScheme();
        if (StringUtils.isNotEmpty(forcedColorScheme)) {
            return forcedColorScheme;
        }
        return null;
    }

    /**
     * A false override yields null rather than false, so the attribute appears only as
     * override="true".
     */
    @XmlAttribute(name = "override")
    public Boolean getOverrideColorScheme() {
        boolean override = getProvisioningScheme().isColorSchemesOverride();
        if (override) {
            return true;
        }
        return null;
    }

    @XmlAttribute(name = "default")
    public String getDefaultColorScheme() {
        String defaultColorScheme = getProvisioningScheme().getDefaultColorScheme();
        if (StringUtils.isNotEmpty(defaultColorScheme)) {
            return defaultColorScheme;
        }
        return null;
    }

    /**
     * An empty source list gives null, but a non-empty list whose schemes all fail validation
     * gives an empty list.
     */
    @XmlElement(name = "scheme")
    public List<ColorSchemeAdapter> getSchemes() {
        List<ColorScheme> colorSchemes = getProvisioningScheme().getColorSchemes();
        if (colorSchemes.isEmpty()) {
            return null;
        }
        return colorSchemes.stream()
                .map(ColorSchemeAdapter::new)
                .filter(ColorSchemeAdapter::isValid)
                .collect(Collectors.toList());
    }

    @Override
    public boolean isValid() {
        //Проверка валидности задействованных схем
        // валидна если все указанные цветовые схемы существуют
        return isColorSchemeValid(getDefaultColorScheme())
                && isColorSchemeValid(getForcedColorScheme());
    }

    /**
     * Empty names count as valid since nothing is referenced. Example: default "dark" is not
     * matched by ColorSchemes.contains, and the listed "dark" scheme lacks its main color;
     * getSchemes filters it out, so no name matches and the check fails.
     */
    private boolean isColorSchemeValid(String schemaName) {
        if (StringUtils.isEmpty(schemaName)
                || ColorSchemes.contains(schemaName)) {
            return true;
        }
        List<ColorSchemeAdapter> schemes = getSchemes();
        return schemes != null
                && schemes.stream().anyMatch(colorSchemeAdapter -> schemaName.equals(colorSchemeAdapter.getName()));
    }
}
