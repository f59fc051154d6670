/*
 * JAXB type carrying one required public_key attribute. The no-argument constructor and the setter
 * let JAXB create and fill it, and the other constructor sets the key directly.
 */
package ru.elrinex.middleware.services.provisioning.schema;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The provider's public key (Base64, X.509) that checks the signature appended to the XML.
 */
@XmlType(name = "secure_provision")
public class SecureProvision {

    private String publicKey;

    public SecureProvision() {
    }

    public SecureProvision(String publicKey) {
        this.publicKey = publicKey;
    }

    @XmlAttribute(name = "public_key", required = true)
    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
