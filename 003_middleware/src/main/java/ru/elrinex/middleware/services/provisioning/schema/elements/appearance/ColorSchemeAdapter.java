/*
 * Turns one ColorScheme into a scheme element: its name becomes the name attribute and its colors
 * become a list of color elements, each tagged with a fixed CL_ key. Colors are wrapped in
 * ColorAdapter and dropped when that wrapper reports itself invalid, so the output holds only the
 * colors that pass. Scheme validity is a separate rule that needs the name and the five base
 * colors to be non-empty.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.appearance;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ColorScheme;
import ru.elrinex.middleware.services.provisioning.schema.HasValidation;

@XmlType(name = "scheme")
public class ColorSchemeAdapter implements HasValidation {

    /**
     * Holds the model that every getter reads on each call; it is not marshalled itself, only
     * through the annotated getters.
     */
    @XmlTransient
    private final ColorScheme colorScheme;

    /**
     * The no-arg constructor lets JAXB instantiate the type by wrapping an empty ColorScheme.
     */
    public ColorSchemeAdapter() {
        this(new ColorScheme());
    }

    public ColorSchemeAdapter(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    @XmlAttribute(name = "name")
    public String getName() {
        return colorScheme.getName();
    }

    /**
     * Builds a new list on each call with up to 31 entries, one per addColor call; the element
     * order follows the call order below, so reordering these lines reorders the color elements.
     */
    @XmlElement(name = "color")
    public List<ColorAdapter> getColors() {
        List<ColorAdapter> colorAdapters = new ArrayList<>();
        addColor("CL_MAIN", colorScheme.getMainColor(), colorAdapters);
        addColor("CL_BACKGROUND", colorScheme.getBackgroundColor(), colorAdapters);
        addColor("CL_CONTRAST_MAIN", colorScheme.getContrastMainColor(), colorAdapters);
        addColor("CL_CONTRAST_BACKGROUND", colorScheme.getContrastBackgroundColor(), colorAdapters);
        addColor("CL_SECOND", colorScheme.getSecondColor(), colorAdapters);
        // The keys from here on mix case, unlike the five above; each key is passed to
        // ColorAdapter exactly as written, so changing its case changes what is produced.
        addColor("CL_on_main_casual", colorScheme.getOnMainCasualColor(), colorAdapters);
        addColor("CL_text_on_main_casual", colorScheme.getTextOnMainCasualColor(), colorAdapters);
        addColor("CL_text_on_main_active", colorScheme.getTextOnMainActiveColor(), colorAdapters);
        addColor("CL_text_on_main_dimmed", colorScheme.getTextOnMainDimmedColor(), colorAdapters);
        addColor("CL_on_background_casual", colorScheme.getOnBackgroundCasualColor(), colorAdapters);
        addColor("CL_text_on_background_casual", colorScheme.getTextOnBackgroundCasualColor(), colorAdapters);
        addColor("CL_text_on_background_active", colorScheme.getTextOnBackgroundActiveColor(), colorAdapters);
        addColor("CL_text_on_background_dimmed", colorScheme.getTextOnBackgroundDimmedColor(), colorAdapters);
        addColor("CL_wallpaper", colorScheme.getWallpaperColor(), colorAdapters);
        addColor("CL_fade", colorScheme.getFadeColor(), colorAdapters);
        addColor("CL_additional", colorScheme.getAdditionalColor(), colorAdapters);
        addColor("CL_bgr_color", colorScheme.getExtraBackgroundColor(), colorAdapters);
        addColor("CL_bumper", colorScheme.getBumperColor(), colorAdapters);
        addColor("CL_header", colorScheme.getHeaderColor(), colorAdapters);
        addColor("CL_footer", colorScheme.getFooterColor(), colorAdapters);
        addColor("CL_popup", colorScheme.getPopupColor(), colorAdapters);
        addColor("CL_popup_contrast", colorScheme.getPopupContrastColor(), colorAdapters);
        addColor("CL_plate", colorScheme.getPlateColor(), colorAdapters);
        addColor("CL_plate_contrast", colorScheme.getPlateContrastColor(), colorAdapters);
        addColor("CL_selector", colorScheme.getSelectorColor(), colorAdapters);
        addColor("CL_empty", colorScheme.getEmptyColor(), colorAdapters);
        addColor("CL_inactive", colorScheme.getInactiveColor(), colorAdapters);
        addColor("CL_full", colorScheme.getFullColor(), colorAdapters);
        addColor("CL_button_selected", colorScheme.getButtonSelectedColor(), colorAdapters);
        addColor("CL_button_casual", colorScheme.getButtonCasualColor(), colorAdapters);
        addColor("CL_on_button", colorScheme.getOnButtonColor(), colorAdapters);


        return colorAdapters;
    }

    /**
     * Only the name and the first five colors (main, background, contrast main, contrast
     * background, second) are required; the other 26 colors are not checked here.
     */
    @Override
    public boolean isValid() {
        return !getName().isEmpty()
                && !colorScheme.getMainColor().isEmpty()
                && !colorScheme.getBackgroundColor().isEmpty()
                && !colorScheme.getContrastMainColor().isEmpty()
                && !colorScheme.getContrastBackgroundColor().isEmpty()
                && !colorScheme.getSecondColor().isEmpty();
    }

    /**
     * Creates the wrapper before checking it, so the rule for keeping a color lives entirely in
     * ColorAdapter.isValid; a rejected color leaves the list unchanged.
     */
    private void addColor(String name, String color, List<ColorAdapter> colorAdapters) {
        ColorAdapter colorAdapter = new ColorAdapter(name, color);
        if (colorAdapter.isValid()) {
            colorAdapters.add(colorAdapter);
        }
    }
}
