/*
 * Renders the update settings of a provisioning scheme as a JAXB "updates" type with three child
 * elements: background updates, forced updates and the update period. Each getter fills a fresh
 * adapter with the scheme value as text through setValue. It calls setForce("true") only when the
 * matching force flag is set, so an unforced element keeps whatever force value its adapter starts
 * with.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.update;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.SchemeItemAdapter;

@XmlType(name = "updates")
public class UpdatesAdapter extends SchemeItemAdapter {

    public UpdatesAdapter() {
    }

    public UpdatesAdapter(ProvisioningScheme provisioningScheme) {
        super(provisioningScheme);
    }

    @XmlElement(name = "update_background")
    public UpdateBackgroundAdapter getUpdateBackground() {
        final UpdateBackgroundAdapter updateBackgroundAdapter = new UpdateBackgroundAdapter();
        updateBackgroundAdapter.setValue(String.valueOf(getProvisioningScheme().isUpdateUpdateBackground()));
        final boolean schemeForceUpdateBackground = getProvisioningScheme().isUpdateForceUpdateBackground();
        if(schemeForceUpdateBackground) {
            updateBackgroundAdapter.setForce("true");
        }
        return updateBackgroundAdapter;
    }

    @XmlElement(name = "update_force")
    public UpdateForceAdapter getUpdateForce() {
        final UpdateForceAdapter updateForceAdapter = new UpdateForceAdapter();
        // Two scheme flags feed this element: isUpdateUpdateForce gives the value, and
        // isUpdateForceUpdateForce decides whether force is set.
        updateForceAdapter.setValue(String.valueOf(getProvisioningScheme().isUpdateUpdateForce()));
        final boolean schemeForceUpdateForce = getProvisioningScheme().isUpdateForceUpdateForce();
        if(schemeForceUpdateForce) {
            updateForceAdapter.setForce("true");
        }
        return updateForceAdapter;
    }

    @XmlElement(name = "update_period")
    public UpdatePeriodAdapter getUpdatePeriod() {
        final UpdatePeriodAdapter updatePeriodAdapter = new UpdatePeriodAdapter();
        updatePeriodAdapter.setValue(String.valueOf(getProvisioningScheme().getUpdateUpdatePeriod()));
        final boolean schemeForceUpdatePeriod = getProvisioningScheme().isUpdateForceUpdatePeriod();
        if(schemeForceUpdatePeriod) {
            updatePeriodAdapter.setForce("true");
        }
        return updatePeriodAdapter;
    }

    @Override
    public boolean isValid() {
        // Validity follows only the background update flag; the force flags and the period do not
        // affect it.
        return getProvisioningScheme().isUpdateUpdateBackground();
    }
}
