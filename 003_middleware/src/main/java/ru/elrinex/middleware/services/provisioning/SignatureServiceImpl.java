/*
 * Signs provider XML with RSA keys whose encoded bytes live in file storage, with the provider row
 * holding their storage ids. generateSignature loads the PKCS#8 private key and signs the XML's
 * UTF-8 bytes with SHA-256 with RSA. addSignature appends that result after a marker comment, and
 * verify checks a signature against the X.509 public key. Both saveKeys paths store the two
 * encodings, point the provider at them and add a history row. getPublicKey creates and saves a
 * 2048-bit pair when either id is missing. Failures in signing, verifying or generating are logged
 * and returned as null or false rather than thrown.
 */
package ru.elrinex.middleware.services.provisioning;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.MessageFormat;
import java.util.Base64;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provider_key.ProviderKeyHistory;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.repository.provider_key.ProviderKeyHistoryRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;

@Service
public class SignatureServiceImpl implements SignatureService {

    private static final Logger logger = LogManager.getLogger();
    /**
     * Names the Bouncy Castle provider, which must be registered with the JCA for key generation
     * to work; signing and verifying use the default providers.
     */
    private static final String SECURITY_PROVIDER = "BC";
    private static final String ALGORITHM_KEY = "RSA";
    private static final String ALGORITHM_SIGN = "SHA256WithRSA";
    private static final int ALGORITHM_BITS = 2048;

    /**
     * Marker placed before and after the signature line by addSignature.
     */
    static final String SIGNATURE_COMMENT = "<!--SIGNATURE:BASE_64_SIGNATURE-->";
    private final ProviderRepository providerRepository;
    private final FileStorageService fileStorageService;
    private final ProviderKeyHistoryRepository providerKeyHistoryRepository;

    @Autowired
    public SignatureServiceImpl(
            ProviderRepository providerRepository,
            FileStorageService fileStorageService,
            ProviderKeyHistoryRepository providerKeyHistoryRepository
   ) {
        this.providerRepository = providerRepository;
        this.fileStorageService = fileStorageService;
        this.providerKeyHistoryRepository = providerKeyHistoryRepository;
    }

    @Override
    public String generateSignature(Provider provider, String xml)
    {
        // Stays null on any failure, such as a key missing from storage or bytes that are not a
        // PKCS#8 RSA key.
        String signature = null;
        try {
            KeyFactory kf = KeyFactory.getInstance(ALGORITHM_KEY);
            byte [] privateKeyData = fileStorageService.get(provider.getPrivateKeyId());

            PrivateKey privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(privateKeyData));
            Signature dsa = Signature.getInstance(ALGORITHM_SIGN);
            dsa.initSign(privateKey);

            // The signature covers exactly the UTF-8 bytes of the given XML, so a verifier must be
            // given the XML without the appended marker block.
            dsa.update(xml.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = dsa.sign();
            signature = Base64.getEncoder().encodeToString(bytes);
        }
        catch (Exception e) {
            logger.error("generateSignature", e);
        }

        return signature;
    }

    @Override
    public String addSignature(Provider provider, String xml) {
        String signature = generateSignature(provider, xml);
        if (signature != null){
            // Output is the XML, the marker, a newline, the Base64 signature, a newline, then the
            // marker again; for XML x and signature s it is x + marker + "\n" + s + "\n" + marker.
            return MessageFormat.format("{0}{1}\n{2}\n{1}", xml, SIGNATURE_COMMENT, signature);
        } else {
            // Without a signature the XML comes back unchanged, so the marker's presence is what
            // shows that signing succeeded.
            return xml;
        }
    }

    @Override
    @Transactional
    public long saveKeys(Provider provider, byte[] privateKey, byte[] publicKey)
    {
        // Each call stores both blobs anew; earlier ids stay referenced by earlier history rows,
        // which lets ProviderKeyService export past pairs.
        long privateKeyId = fileStorageService.store(privateKey);
        provider.setPrivateKeyId(privateKeyId);

        long publicKeyId = fileStorageService.store(publicKey);
        provider.setPublicKeyId(publicKeyId);

        // The provider is saved first so the history row refers to the instance returned by save.
        provider = providerRepository.save(provider);

        ProviderKeyHistory providerKeyHistory = new ProviderKeyHistory();
        providerKeyHistory.setProvider(provider);
        providerKeyHistory.setPublicKeyId(provider.getPublicKeyId());
        providerKeyHistory.setPrivateKeyId(provider.getPrivateKeyId());

        // The value returned is the new history row's id, not a storage id.
        return providerKeyHistoryRepository.save(providerKeyHistory).getId();
    }

    @Override
    @Transactional
    public void saveKeys(Provider provider, KeyPair keyPair)
    {
        // For RSA keys, getEncoded yields the PKCS#8 private and X.509 public encodings that
        // generateSignature and verify decode.
        saveKeys(provider, keyPair.getPrivate().getEncoded(), keyPair.getPublic().getEncoded());
    }

    @Override
    @Transactional
    public String getPublicKey(Provider provider)
    {
        // A provider missing either id gets a fresh pair, and both ids are replaced even if one
        // was already set.
        if (provider.getPrivateKeyId() == null || provider.getPublicKeyId() == null) {
            KeyPair keyPair = generateKeys();
            if (keyPair != null) {
                saveKeys(provider, keyPair);
            }
        }

        byte [] publicKey = fileStorageService.get(provider.getPublicKeyId());
        // Returns the stored X.509 public key bytes as standard Base64.
        return Base64.getEncoder().encodeToString(publicKey);
    }

    /**
     * Checks a signature made by generateSignature. False covers both a signature that does not
     * match and any error, including invalid Base64.
     */
    boolean verify(Provider provider, String xml, String signatureBase64)
    {
        try {
            KeyFactory kf = KeyFactory.getInstance(ALGORITHM_KEY);
            byte [] publicKeyData = fileStorageService.get(provider.getPublicKeyId());

            EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyData);
            PublicKey publicKey = kf.generatePublic(publicKeySpec);

            Signature dsa = Signature.getInstance(ALGORITHM_SIGN);
            dsa.initVerify(publicKey);

            dsa.update(xml.getBytes(StandardCharsets.UTF_8));
            return dsa.verify(Base64.getDecoder().decode(signatureBase64));

        }
        catch (Exception e) {
            logger.error("verify", e);
        }

        return false;
    }

    KeyPair generateKeys() {
        KeyPair keyPair = null;
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM_KEY, SECURITY_PROVIDER);
            // Each pair is seeded from a new SecureRandom. Any failure, such as the BC provider
            // not being registered, leaves the result null.
            keyPairGenerator.initialize(ALGORITHM_BITS, new SecureRandom());

            keyPair = keyPairGenerator.generateKeyPair();
        }
        catch (Exception e)
        {
            logger.error("generateKeys", e);
        }

        return keyPair;
    }

}
