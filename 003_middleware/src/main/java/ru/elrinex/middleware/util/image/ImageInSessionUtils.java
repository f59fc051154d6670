/*
 * Loads images from an uploaded multipart request or from a URL and keeps them in the current HTTP
 * session under a key the caller chooses, so a later request from the same session can fetch or
 * clear them. Every public method finds the request and session through Spring's
 * RequestContextHolder, so it must run on a thread bound to a web request; otherwise
 * currentRequestAttributes throws IllegalStateException. Decoding is delegated to ImageUtils, and
 * a null image is returned but never stored.
 */
package ru.elrinex.middleware.util.image;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.model.Image;

@Component
public class ImageInSessionUtils {
    private static final Logger logger = LogManager.getLogger();

    private ImageUtils imageUtils;

    @Autowired
    public ImageInSessionUtils(ImageUtils imageUtils) {
        this.imageUtils = imageUtils;
    }

    public Image readTempImageFromMultipartRequest(String tmpKey) {
        HttpServletRequest request = getRequest();
        // Only the first part is read, so the upload must be the sole or first part; with no
        // parts, next() throws NoSuchElementException. The stream is closed once the image has
        // been read.
        try (InputStream is = request.getParts().iterator().next().getInputStream()) {
            Image image = imageUtils.readImage(is);
            return saveTmpImageSession(image, getSession(), tmpKey);
        } catch (IOException | ServletException e) {
            // Checked I/O and servlet errors surface as an unchecked RuntimeException, so callers
            // need no throws clause.
            throw new RuntimeException(e);
        }
    }

    public void clearTempImage(String tmpKey) {
        getSession().removeAttribute(tmpKey);
    }

    public Image uploadTempImageFromUrl(String tmpKey, String url) {
        return uploadTempImageFromUrl(tmpKey, url, true);
    }

    public Image uploadTempImageFromUrl(String url) {
        // The empty key is never used, because storeInSession is false and the image is only
        // returned.
        return uploadTempImageFromUrl("", url, false);
    }

    public Image getTempImage(String tmpKey) {
        Object obj = getSession().getAttribute(tmpKey);
        if (obj != null) {
            // The cast assumes only Image objects are stored under the key, as saveTmpImageSession
            // does.
            return (Image) obj;
        }
        return null;
    }

    private ServletRequestAttributes getRequestAttributes() {
        return (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
    }

    private HttpSession getSession() {
        return getRequest().getSession();
    }

    private HttpServletRequest getRequest() {
        return getRequestAttributes().getRequest();
    }

    private Image saveTmpImageSession(Image image, HttpSession session, String tmpKey) {
        if (image != null) {
            session.setAttribute(tmpKey, image);
        }
        return image;
    }

    private Image uploadTempImageFromUrl(String tmpKey, String url, boolean storeInSession) {
        try {
            Image image = null;
            URL imageURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) imageURL.openConnection();
            connection.setRequestMethod("GET");
            // This connection only probes the status code; the image itself is read by imageUtils
            // from the URL, not from this connection's stream.
            connection.connect();
            int code = connection.getResponseCode();
            // Any status other than 200, such as 204 or 404, leaves the image null; it is logged
            // as a warning and then returned, or passed to saveTmpImageSession, which skips
            // storing null.
            if (code == 200) {
                image = imageUtils.readImage(imageURL);
            } else {
                logger.warn("Image file not found by URL {}, response code {}", url, code);
            }
            if (!storeInSession) {
                return image;
            }
            return saveTmpImageSession(image, getSession(), tmpKey);
        } catch (MalformedURLException e) {
            logger.error("Malformed URL: " + url);
            throw new RuntimeException(e);
        } catch (IOException e) {
            logger.error("Error while checking URL: " + url);
            throw new RuntimeException(e);
        }
    }

}
