/*
 * Moves provider signing key pairs in and out as zip archives and lists a provider's key history.
 * Import unpacks the entries named by PRIVATE_KEY and PUBLIC_KEY and passes them to
 * SignatureService.saveKeys, which stores them and adds a history row. Export reads one history
 * row's stored key ids back from file storage and zips them under the same entry names, so an
 * exported archive has the layout import expects. The list builds one download item per history
 * row, newest first, each pointing at the export path for that row.
 */
package ru.elrinex.middleware.services.provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.admin.resource.signature.ProviderKeyResource;
import ru.elrinex.middleware.dto.DownloadFile;
import ru.elrinex.middleware.exception.OptionalExceptionSupplier;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provider_key.ProviderKeyHistory;
import ru.elrinex.middleware.model.report.DownloadClientItem;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.repository.provider_key.ProviderKeyHistoryRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.services.provisioning.SignatureService;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.ZipUtil;

@Service
public class ProviderKeyService {

    /**
     * Zip entry names shared by import and export; changing either one stops earlier exported
     * archives from importing.
     */
    public static final String PRIVATE_KEY = "private.key";
    public static final String PUBLIC_KEY = "public.key";
    private final ProviderKeyHistoryRepository providerKeyHistoryRepository;
    private final SignatureService signatureService;
    private final ProviderRepository providerRepository;
    private final DateProvider dateProvider;
    private final FileStorageService fileStorageService;

    @Autowired
    public ProviderKeyService(
            ProviderKeyHistoryRepository providerKeyHistoryRepository,
            ProviderRepository providerRepository,
            SignatureService signatureService,
            DateProvider dateProvider,
            FileStorageService fileStorageService)
    {
        this.providerKeyHistoryRepository = providerKeyHistoryRepository;
        this.signatureService = signatureService;
        this.providerRepository = providerRepository;
        this.dateProvider = dateProvider;
        this.fileStorageService = fileStorageService;
    }

    public void importKeyPair(int providerId, byte[] zip)
    {
        // An entry missing from the archive comes back as null from the map and is passed on as
        // null.
        Map<String, byte []> unzipData = ZipUtil.unzip(zip);
        Optional<Provider> provider = providerRepository.findById(providerId);
        // When no provider has this id, nothing is stored and no error is raised.
        provider.ifPresent(p -> signatureService.saveKeys(p, unzipData.get(PRIVATE_KEY), unzipData.get(PUBLIC_KEY)));
    }

    public DownloadFile exportKeyPair(int providerId, int id)
    {
        // An unknown provider id ends the call with the exception from
        // OptionalExceptionSupplier.notFound. The history row is then looked up under that
        // provider, so a row id that belongs to another provider is not matched.
        Provider provider = providerRepository.findById(providerId).orElseThrow(OptionalExceptionSupplier.notFound("providerId"));
        ProviderKeyHistory providerKeyHistory = providerKeyHistoryRepository.findByProviderAndId(provider, id);
        fileStorageService.get(providerKeyHistory.getPublicKeyId());
        Map<String, byte[]> forZip = new HashMap<>();
        forZip.put(PUBLIC_KEY, fileStorageService.get(providerKeyHistory.getPublicKeyId()));
        forZip.put(PRIVATE_KEY, fileStorageService.get(providerKeyHistory.getPrivateKeyId()));
        DownloadFile downloadFile = new DownloadFile();
        downloadFile.setData(ZipUtil.zip(forZip));
        downloadFile.setContentType("application/zip");
        // The file name is the provider name, a dash, and the row's change time to the
        // millisecond, so successive key pairs of one provider get distinct names.
        downloadFile.setFileName(
                provider.getProviderName() + "-" +
                dateProvider.format(providerKeyHistory.getChanged(), "dd.MM.yyyy HH:mm:ss.SSS") + ".zip");
        return downloadFile;
    }

    public List<DownloadClientItem> list(int providerId)
    {
        Provider provider = providerRepository.findById(providerId).orElseThrow(OptionalExceptionSupplier.notFound("providerId"));
        // Rows come back newest change first, and the result keeps that order.
        List<ProviderKeyHistory> keyHistoryList = providerKeyHistoryRepository.findByProviderOrderByChangedDesc(provider);
        List<DownloadClientItem> result = new ArrayList<>();
        for (ProviderKeyHistory item: keyHistoryList) {
            DownloadClientItem downloadClientItem = new DownloadClientItem();
            downloadClientItem.setDownloadUrl(ProviderKeyResource.getExportPath(providerId, item.getId()));
            downloadClientItem.setId(item.getId());
            // Uses the same timestamp pattern as the export file name, so a listed item and its
            // downloaded zip show the same time.
            downloadClientItem.setText(dateProvider.format(item.getChanged(), "dd.MM.yyyy HH:mm:ss.SSS"));
            result.add(downloadClientItem);
        }

        return result;
    }

}
