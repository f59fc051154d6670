/*
 * Maps the security section of a provisioning scheme to a JAXB "security" type. Each getter pairs
 * a scheme value with its force flag, both rendered as text, inside a dedicated element object.
 * The two channel lock elements carry only a value. The password element is left out entirely when
 * the scheme has no password, and isValid ties the section to an enabled flag plus a present
 * password.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.security;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "security")
public class SecurityAdapter extends SchemeItemAdapter {

    public SecurityAdapter() {
    }

    public SecurityAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlElement(name = "enabled")
    public SecurityEnabled getSecurityEnabled() {
        final String tag = String.valueOf(getProvisioningScheme().isSecurityEnabled());
        final String forceAttr = String.valueOf(getProvisioningScheme().isSecurityForceEnabled());
        return new SecurityEnabled(tag, forceAttr);
    }

    @XmlElement(name = "password")
    public SecurityPassword getSecurityPassword() {
        // Returning null here means JAXB writes no password element for this scheme.
        if (getProvisioningScheme().getSecurityPassword() == null) {
            return null;
        }
        final String tag = String.valueOf(getProvisioningScheme().getSecurityPassword());
        final String forceAttr = String.valueOf(getProvisioningScheme().isSecurityForcePassword());
        return new SecurityPassword(tag, forceAttr);
    }
    
    @XmlElement(name = "autolock_timeout")
    public AutolockTimeout getAutolockTimeout() {
        final String tag = String.valueOf(getProvisioningScheme().getSecurityAutolockTimeout());
        final String forceAttr = String.valueOf(getProvisioningScheme().isSecurityForceAutolockTimeout());
        return new AutolockTimeout(tag, forceAttr);
    }
    
    /**
     * No force text is built for this element or the next one; only the boolean value is sent.
     */
    @XmlElement(name = "channel_default_locked")
    public ChannelDefaultLocked getChannelDefaultLocked() {
        return new ChannelDefaultLocked(String.valueOf(getProvisioningScheme().isSecurityChannelDefaultLocked()));
    }
    
    @XmlElement(name = "channel_adult_lock")
    public ChannelAdultLock getChannelAdultLock() {
        return new ChannelAdultLock(String.valueOf(getProvisioningScheme().isSecurityChannelAdultLocked()));
    }
    
    @XmlElement(name = "disabled_apps")
    public DisabledApps getDisabledApps() {
        final String tag = String.valueOf(getProvisioningScheme().getSecurityDisabledApps());
        final String forceAttr = String.valueOf(getProvisioningScheme().isSecurityForceDisabledApps());
        return new DisabledApps(tag, forceAttr);
    }

    @Override
    public boolean isValid() {
        // An enabled scheme with a null password is invalid, and so is a disabled scheme whatever
        // its password.
        return getProvisioningScheme().isSecurityEnabled() && getProvisioningScheme().getSecurityPassword() != null;
    }
}
