/*
 * Contract for provider signing keys: read or create the public key, sign XML, append a signature,
 * and store key pairs.
 */
package ru.elrinex.middleware.services.provisioning;

import java.security.KeyPair;

import ru.elrinex.middleware.model.Provider;

public interface SignatureService {

    String getPublicKey(Provider provider);

    String generateSignature(Provider provider, String xml);

    String addSignature(Provider provider, String xml);

    void saveKeys(Provider provider, KeyPair keyPair);

    long saveKeys(Provider provider, byte[] privateKey, byte[] publicKey);
}
