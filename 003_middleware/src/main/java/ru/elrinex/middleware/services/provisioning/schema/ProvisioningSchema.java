/*
 * JAXB root element "provision", with a reload attribute that defaults to 600, an operator element
 * and a tv_protocols element. Instances are made through newBuilder. Each with* call on the
 * Builder writes straight into one enclosing schema, and build hands back that same object.
 */
package ru.elrinex.middleware.services.provisioning.schema;

import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import ru.elrinex.middleware.services.provisioning.schema.elements.Operator;
import ru.elrinex.middleware.services.provisioning.schema.elements.TvProtocols;

@XmlRootElement(name = "provision", namespace = "")
@XmlAccessorType
public class ProvisioningSchema {
    @XmlAttribute(required = true)
    public int reload = 600;

    @XmlElement(required = true)
    public Operator operator;

    @XmlElement(name = "tv_protocols", required = true)
    public TvProtocols tvProtocols;

    public static Builder newBuilder() {
        // Builder is an inner class, so it must be created on an instance; each builder owns the
        // fresh schema made here.
        return (new ProvisioningSchema()).new Builder();
    }

    public class Builder {
        /**
         * The constructor is private, so a builder can only come from newBuilder.
         */
        private Builder() {}

        public Builder withReload(final int reload) {
            ProvisioningSchema.this.reload = reload;

            return this;
        }

        public Builder withOperator(final Operator operator) {
            ProvisioningSchema.this.operator = operator;

            return this;
        }

        public Builder withTvProtocols(final TvProtocols tvProtocols) {
            ProvisioningSchema.this.tvProtocols = tvProtocols;

            return this;
        }

        public ProvisioningSchema build() {
            // The same instance is returned, not a copy, so calling a with* method after build
            // changes a schema that was already returned.
            return ProvisioningSchema.this;
        }
    }
}
