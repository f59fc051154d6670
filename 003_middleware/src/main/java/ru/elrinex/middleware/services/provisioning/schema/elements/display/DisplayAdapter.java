/*
 * Exposes the display settings of a provisioning scheme as a JAXB "display" type. Each annotated
 * getter reads one scheme value and its matching force flag, turns the value into text with
 * String.valueOf, and wraps both in a small element object. Nothing is cached here beyond the
 * scheme held by the base class, so the output reflects the scheme as it is when marshalling runs.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.display;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "display")
public class DisplayAdapter extends SchemeItemAdapter {

    public DisplayAdapter() {
    }

    public DisplayAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    /**
     * When the force flag is off, the one-argument constructor is used and no "true" force text is
     * passed; only a set flag adds it.
     */
    @XmlElement(name = "hd_format")
    public DisplayHDFormat getHdFormat() {
        final boolean schemeForceDisplayHdFormat = getProvisioningScheme().isDisplayForceHdFormat();
        if(schemeForceDisplayHdFormat) {
            return new DisplayHDFormat(String.valueOf(getProvisioningScheme().getDisplayHdFormat()), "true");
        }
        return new DisplayHDFormat(String.valueOf(getProvisioningScheme().getDisplayHdFormat()));
    }

    @XmlElement(name = "hdmi_autofr")
    public DisplayHdmiAutoFr getHhdmiAutofr() {
        final boolean schemeForceHdmiAutoRf = getProvisioningScheme().isDisplayForceHdmiAutofr();
        if(schemeForceHdmiAutoRf) {
            return new DisplayHdmiAutoFr(String.valueOf(getProvisioningScheme().isDisplayHdmiAutofr()), "true");
        }
        return new DisplayHdmiAutoFr(String.valueOf(getProvisioningScheme().isDisplayHdmiAutofr()));
    }

    /**
     * Unlike the hd_format and hdmi_autofr getters, this one passes the force flag every time, as
     * "true" or "false", so the force text is supplied in both cases.
     */
    @XmlElement(name = "sd_format")
    public DisplaySDFormat getSdFormat() {
        final String tag = String.valueOf(getProvisioningScheme().getDisplaySdFormat());
        final String forceAttr = String.valueOf(getProvisioningScheme().isDisplayForceSdFormat());
        return new DisplaySDFormat(tag, forceAttr);
    }

    @XmlElement
    public DisplayAspect getAspect() {
        final String tag = String.valueOf(getProvisioningScheme().getDisplayAspect());
        final String forceAttr = String.valueOf(getProvisioningScheme().isDisplayForceDisplayAspect());
        return new DisplayAspect(tag, forceAttr);
    }
    
    @XmlElement
    public DisplayCEC getCec() {
        final String tag = String.valueOf(getProvisioningScheme().isDisplayCec());
        final String forceAttr = String.valueOf(getProvisioningScheme().isDisplayForceCec());
        return new DisplayCEC(tag, forceAttr);
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
