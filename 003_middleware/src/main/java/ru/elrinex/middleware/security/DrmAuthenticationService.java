/*
 * Spring-managed service with no methods; its only effect is making BouncyCastle algorithms
 * available through java.security provider lookups across the JVM.
 */
package ru.elrinex.middleware.security;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.springframework.stereotype.Service;

@Service
public class DrmAuthenticationService {

    // Регистрация криптопровайдера BouncyCastle при загрузке класса
    static {
        // Security.addProvider appends at lowest priority and returns -1 without change if that
        // provider name is already installed.
        Security.addProvider(new BouncyCastleProvider());
    }

}
