/*
 * Names the XML type update_force; fields and behaviour are inherited whole from ValueForceTrait.
 */
package ru.elrinex.middleware.services.provisioning.schema.elements.update;

import javax.xml.bind.annotation.XmlType;

import ru.elrinex.middleware.services.provisioning.schema.ValueForceTrait;

@XmlType(name = "update_force")
public class UpdateForceAdapter extends ValueForceTrait {
}
