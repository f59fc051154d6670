/*
 * Wraps a DownloadFile as a 200 OK response whose body is the file's bytes, with headers that make
 * a client save it as an attachment under the file's name.
 */
package ru.elrinex.middleware.util;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ru.elrinex.middleware.dto.DownloadFile;

public class ByteArrayResponseEntity extends ResponseEntity<ByteArrayResource> {

    public static ByteArrayResponseEntity ok(DownloadFile downloadFile) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.set(HttpHeaders.CONTENT_TYPE, downloadFile.getContentType());
        httpHeaders.setContentDispositionFormData("attachment", downloadFile.getFileName());
        // The length comes from the same array the body wraps, so the header always matches the
        // bytes sent.
        httpHeaders.setContentLength(downloadFile.getData().length);

        return new ByteArrayResponseEntity(downloadFile, httpHeaders);
    }

    /**
     * Being private, this constructor can only be reached through ok, which builds the headers
     * first.
     */
    private ByteArrayResponseEntity(DownloadFile downloadFile, HttpHeaders httpHeaders) {
        super(new ByteArrayResource(downloadFile.getData()), httpHeaders, HttpStatus.OK);
    }
}
