/*
 * Renders the appearance element from the scheme: six getters each wrap one setting as a string in
 * its own value object, passing a second "true" argument when the matching force flag is set, and
 * a nested color_schemes element is built from the same scheme. Validity rests only on the color
 * schemes, so the plain settings never make the element invalid.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "appearance")
public class AppearanceAdapter extends SchemeItemAdapter {

    public AppearanceAdapter() {
        super();
    }

    public AppearanceAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    /**
     * For example, a ui alpha of 80 with the force flag set yields AppearanceUiAlpha("80",
     * "true"); without the flag it yields AppearanceUiAlpha("80").
     */
    @XmlElement(name = "uialpha")
    AppearanceUiAlpha getUuiAlpha() {
        boolean forced = getProvisioningScheme().isAppearanceForceUiAlpha();
        // The forced branch differs only in the extra "true" argument; the value text is built the
        // same way in both branches.
        if (forced) {
            return new AppearanceUiAlpha(String.valueOf(getProvisioningScheme().getAppearanceUiAlpha()), "true");
        }
        return new AppearanceUiAlpha(String.valueOf(getProvisioningScheme().getAppearanceUiAlpha()));

    }

    @XmlElement
    AppearanceAnimation getAnimation() {
        boolean forced = getProvisioningScheme().isAppearanceForceAnimationEnabled();
        if (forced) {
            // Booleans go through String.valueOf, so the value text is "true" or "false".
            return new AppearanceAnimation(String.valueOf(getProvisioningScheme().isAppearanceAnimationEnabled()), "true");
        }
        return new AppearanceAnimation(String.valueOf(getProvisioningScheme().isAppearanceAnimationEnabled()));
    }

    @XmlElement(name = "listlooped")
    AppearanceListLooped getListLooped() {
        boolean forced = getProvisioningScheme().isAppearanceForceListLooped();
        if (forced) {
            return new AppearanceListLooped(String.valueOf(getProvisioningScheme().isAppearanceListLooped()), "true");
        }
        return new AppearanceListLooped(String.valueOf(getProvisioningScheme().isAppearanceListLooped()));
    }

    @XmlElement(name = "uipadding")
    AppearanceUiPadding getUiPadding() {
        boolean forced = getProvisioningScheme().isAppearanceForceUiPadding();
        if (forced) {
            return new AppearanceUiPadding(String.valueOf(getProvisioningScheme().getAppearanceUiPadding()), "true");
        }
        return new AppearanceUiPadding(String.valueOf(getProvisioningScheme().getAppearanceUiPadding()));
    }

    @XmlElement(name = "tv_preview_mode")
    AppearanceTvPreviewMode getTvPreviewMode() {
        boolean forced = getProvisioningScheme().isAppearanceTvPreviewMode();
        if (forced) {
            return new AppearanceTvPreviewMode(String.valueOf(getProvisioningScheme().isAppearanceTvPreviewMode()), "true");
        }
        return new AppearanceTvPreviewMode(String.valueOf(getProvisioningScheme().isAppearanceTvPreviewMode()));
    }

    @XmlElement(name = "tv_cursor_mode")
    AppearanceTvCursorMode getTvCursorMode() {
        boolean forced = getProvisioningScheme().isAppearanceForceTvCursorMode();
        if (forced) {
            return new AppearanceTvCursorMode(String.valueOf(getProvisioningScheme().isAppearanceTvCursorMode()), "true");
        }
        return new AppearanceTvCursorMode(String.valueOf(getProvisioningScheme().isAppearanceTvCursorMode()));
    }

    /**
     * A fresh ColorSchemesAdapter is built on each call, so isValid and marshalling each read the
     * current scheme state.
     */
    @XmlElement(name = "color_schemes")
    ColorSchemesAdapter getColorSchemes() {
        return new ColorSchemesAdapter(getProvisioningScheme());
    }

    /**
     * Delegates to the color schemes check, so an appearance whose default or forced scheme name
     * cannot be resolved is invalid.
     */
    @Override
    public boolean isValid() {
        return getColorSchemes().isValid();
    }
}
