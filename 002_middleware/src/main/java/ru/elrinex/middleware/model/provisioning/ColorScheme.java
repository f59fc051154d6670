/*
 * Keeps every colour as its own string column with a plain getter and setter and no checks or
 * conversion, so values pass through exactly as given. Identity ids let Jackson write a scheme
 * shared by several objects once and then refer to it by id.
 */
package ru.elrinex.middleware.model.provisioning;

import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Custom colour scheme for the device UI. The name and the five base colours are required; the
 * other colours are optional.
 */
@Entity
@JsonIdentityInfo(generator = ObjectIdGenerators.IntSequenceGenerator.class)
public class ColorScheme {

    /**
     * Null until persist draws from color_scheme_id_seq.
     */
    @Id
    @GenericGenerator(name = "pk_sequence",
            strategy = "org.hibernate.id.enhanced.SequenceStyleGenerator",
            parameters = {@Parameter(name = "sequence_name", value = "color_scheme_id_seq")})
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "pk_sequence")
    protected Integer id;

    /**
     * Required; nothing in the mapping makes it unique, so two schemes may share a name.
     */
    @Column(nullable = false)
    protected String name;

    /**
     * Required like the next four; the setters accept null, but a null in any of these fails the
     * not-null constraint on flush.
     */
    @Column(nullable = false)
    protected String mainColor;

    @Column(nullable = false)
    protected String backgroundColor;

    /**
     * contrastMainColor and contrastBackgroundColor mirror mainColor and backgroundColor; all four
     * are required.
     */
    @Column(nullable = false)
    protected String contrastMainColor;

    @Column(nullable = false)
    protected String contrastBackgroundColor;

    /**
     * Last required column; everything below is nullable.
     */
    @Column(nullable = false)
    protected String secondColor;

    /**
     * Optional from here on: a null is stored as SQL NULL and read back as null, so callers must
     * handle missing values.
     */
    @Column
    protected String onMainCasualColor;
    /**
     * The textOnMain colours come in casual, active and dimmed forms; the textOnBackground group
     * below repeats the same three.
     */
    @Column
    protected String textOnMainCasualColor;
    @Column
    protected String textOnMainActiveColor;
    @Column
    protected String textOnMainDimmedColor;
    /**
     * Background counterpart of onMainCasualColor, followed by its own three text colours.
     */
    @Column
    protected String onBackgroundCasualColor;
    @Column
    protected String textOnBackgroundCasualColor;
    @Column
    protected String textOnBackgroundActiveColor;
    @Column
    protected String textOnBackgroundDimmedColor;
    /**
     * Single colours with no paired text colour.
     */
    @Column
    protected String wallpaperColor;
    @Column
    protected String fadeColor;
    @Column
    protected String additionalColor;
    @Column
    protected String extraBackgroundColor;
    /**
     * The bumper, header and footer colours are independent optional values, with no defaults set
     * here.
     */
    @Column
    protected String bumperColor;
    @Column
    protected String headerColor;
    @Column
    protected String footerColor;
    /**
     * popupColor and popupContrastColor form a pair, as do plateColor and plateContrastColor
     * below.
     */
    @Column
    protected String popupColor;
    @Column
    protected String popupContrastColor;
    @Column
    protected String plateColor;
    @Column
    protected String plateContrastColor;
    /**
     * selectorColor and the three after it stand alone, without contrast partners.
     */
    @Column
    protected String selectorColor;
    /**
     * emptyColor, inactiveColor and fullColor are independent optional strings; nothing here links
     * them.
     */
    @Column
    protected String emptyColor;
    @Column
    protected String inactiveColor;
    @Column
    protected String fullColor;
    @Column
    protected String buttonSelectedColor;
    @Column
    protected String buttonCasualColor;
    /**
     * Last optional column; a new colour needs a column, a getter and a setter like the rest.
     */
    @Column
    protected String onButtonColor;

    /**
     * The accessors only read and write fields; none copies, validates or derives a value, so a
     * setter can leave a required colour null until flush.
     */
    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * Accessors for the required colours; the optional ones start at getOnMainCasualColor.
     */
    public String getMainColor() { return mainColor; }
    public void setMainColor(String mainColor) { this.mainColor = mainColor; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getContrastMainColor() { return contrastMainColor; }
    public void setContrastMainColor(String contrastMainColor) { this.contrastMainColor = contrastMainColor; }
    public String getContrastBackgroundColor() { return contrastBackgroundColor; }
    public void setContrastBackgroundColor(String contrastBackgroundColor) { this.contrastBackgroundColor = contrastBackgroundColor; }
    public String getSecondColor() { return secondColor; }
    public void setSecondColor(String secondColor) { this.secondColor = secondColor; }
    /**
     * From here on, every getter may return null.
     */
    public String getOnMainCasualColor() { return onMainCasualColor; }
    public void setOnMainCasualColor(String onMainCasualColor) { this.onMainCasualColor = onMainCasualColor; }
    public String getTextOnMainCasualColor() { return textOnMainCasualColor; }
    public void setTextOnMainCasualColor(String textOnMainCasualColor) { this.textOnMainCasualColor = textOnMainCasualColor; }
    public String getTextOnMainActiveColor() { return textOnMainActiveColor; }
    public void setTextOnMainActiveColor(String textOnMainActiveColor) { this.textOnMainActiveColor = textOnMainActiveColor; }
    public String getTextOnMainDimmedColor() { return textOnMainDimmedColor; }
    public void setTextOnMainDimmedColor(String textOnMainDimmedColor) { this.textOnMainDimmedColor = textOnMainDimmedColor; }
    public String getOnBackgroundCasualColor() { return onBackgroundCasualColor; }
    public void setOnBackgroundCasualColor(String onBackgroundCasualColor) { this.onBackgroundCasualColor = onBackgroundCasualColor; }
    public String getTextOnBackgroundCasualColor() { return textOnBackgroundCasualColor; }
    public void setTextOnBackgroundCasualColor(String textOnBackgroundCasualColor) { this.textOnBackgroundCasualColor = textOnBackgroundCasualColor; }
    public String getTextOnBackgroundActiveColor() { return textOnBackgroundActiveColor; }
    public void setTextOnBackgroundActiveColor(String textOnBackgroundActiveColor) { this.textOnBackgroundActiveColor = textOnBackgroundActiveColor; }
    public String getTextOnBackgroundDimmedColor() { return textOnBackgroundDimmedColor; }
    public void setTextOnBackgroundDimmedColor(String textOnBackgroundDimmedColor) { this.textOnBackgroundDimmedColor = textOnBackgroundDimmedColor; }
    /**
     * The accessors from wallpaperColor through onButtonColor follow field order.
     */
    public String getWallpaperColor() { return wallpaperColor; }
    public void setWallpaperColor(String wallpaperColor) { this.wallpaperColor = wallpaperColor; }
    public String getFadeColor() { return fadeColor; }
    public void setFadeColor(String fadeColor) { this.fadeColor = fadeColor; }
    public String getAdditionalColor() { return additionalColor; }
    public void setAdditionalColor(String additionalColor) { this.additionalColor = additionalColor; }
    public String getExtraBackgroundColor() { return extraBackgroundColor; }
    public void setExtraBackgroundColor(String extraBackgroundColor) { this.extraBackgroundColor = extraBackgroundColor; }
    public String getBumperColor() { return bumperColor; }
    public void setBumperColor(String bumperColor) { this.bumperColor = bumperColor; }
    public String getHeaderColor() { return headerColor; }
    public void setHeaderColor(String headerColor) { this.headerColor = headerColor; }
    public String getFooterColor() { return footerColor; }
    public void setFooterColor(String footerColor) { this.footerColor = footerColor; }
    public String getPopupColor() { return popupColor; }
    public void setPopupColor(String popupColor) { this.popupColor = popupColor; }
    public String getPopupContrastColor() { return popupContrastColor; }
    public void setPopupContrastColor(String popupContrastColor) { this.popupContrastColor = popupContrastColor; }
    public String getPlateColor() { return plateColor; }
    public void setPlateColor(String plateColor) { this.plateColor = plateColor; }
    public String getPlateContrastColor() { return plateContrastColor; }
    public void setPlateContrastColor(String plateContrastColor) { this.plateContrastColor = plateContrastColor; }
    public String getSelectorColor() { return selectorColor; }
    public void setSelectorColor(String selectorColor) { this.selectorColor = selectorColor; }
    public String getEmptyColor() { return emptyColor; }
    public void setEmptyColor(String emptyColor) { this.emptyColor = emptyColor; }
    public String getInactiveColor() { return inactiveColor; }
    public void setInactiveColor(String inactiveColor) { this.inactiveColor = inactiveColor; }
    public String getFullColor() { return fullColor; }
    public void setFullColor(String fullColor) { this.fullColor = fullColor; }
    public String getButtonSelectedColor() { return buttonSelectedColor; }
    public void setButtonSelectedColor(String buttonSelectedColor) { this.buttonSelectedColor = buttonSelectedColor; }
    public String getButtonCasualColor() { return buttonCasualColor; }
    public void setButtonCasualColor(String buttonCasualColor) { this.buttonCasualColor = buttonCasualColor; }
    public String getOnButtonColor() { return onButtonColor; }
    public void setOnButtonColor(String onButtonColor) { this.onButtonColor = onButtonColor; }
}
