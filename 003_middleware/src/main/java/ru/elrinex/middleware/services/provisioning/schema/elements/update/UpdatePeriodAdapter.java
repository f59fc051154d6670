/*
 * Binds ValueForceTrait's inherited content under the XML type name update_period, adding nothing
 * else.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.update;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "update_period")
public class UpdatePeriodAdapter extends ValueForceTrait {
}
