/*
 * Builds a snapshot of every stored provider and posts it as JSON to a remote update endpoint.
 * createSystemDto loads all providers from the repository and maps each through
 * createProviderInfoDto into the snapshot's providerInfos list. send takes any SystemDto, such as
 * the one createSystemDto returns, serializes it, performs one POST, and logs the status code and
 * the response body.
 */
package ru.elrinex.middleware.services;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.provider.dto.SystemDto;
import ru.elrinex.middleware.api.provider.mapper.ProviderInfoDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.ProviderInfoDto;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.ProviderRepository;

@Service
public class SystemService {
    private static final Logger logger = LoggerFactory.getLogger(SystemService.class);

    private final ProviderRepository providerRepository;
    private final ProviderInfoDtoMapper providerInfoDtoMapper;

    @Autowired
    public SystemService(ProviderRepository providerRepository,
                         ProviderInfoDtoMapper providerInfoDtoMapper) {
        this.providerRepository = providerRepository;
        this.providerInfoDtoMapper = providerInfoDtoMapper;
    }

    public void send(SystemDto systemDto) {
        // try-with-resources creates a new client for each call and closes it afterwards, so no
        // connection state carries over between sends.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpPost httpPost = new HttpPost("https://test.example/update");
            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(systemDto);
            // The payload carries the token, so it is not logged
            StringEntity entity = new StringEntity(json);
            httpPost.setEntity(entity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // A transport failure here throws IOException, which the catch below absorbs, so the
            // caller sees only a log entry and no exception.
            HttpResponse httpResponse = httpClient.execute(httpPost);
            logger.info("Status code: {}", httpResponse.getStatusLine().getStatusCode());
            // The whole response body is read into memory before it is logged.
            byte[] bytes = EntityUtils.toByteArray(httpResponse.getEntity());
            logger.info(StringUtils.toEncodedString(bytes, Charset.defaultCharset()));
        } catch (IOException ex) {
            // This also covers serialization failures, since Jackson's JsonProcessingException
            // extends IOException.
            logger.error(ExceptionUtils.getStackTrace(ex));
        }
    }

    @Transactional
    public ProviderInfoDto createProviderInfoDto(Provider provider) {
        return providerInfoDtoMapper.to(provider);
    }

    public SystemDto createSystemDto() {
        SystemDto system = new SystemDto();
        List<Provider> providers = providerRepository.findAll();
        // With no stored providers this yields an empty list rather than null.
        system.providerInfos = providers.stream()
                .map(this::createProviderInfoDto)
                .collect(Collectors.toList());
        return system;
    }
}
