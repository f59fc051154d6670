/*
 * Pumps bytes from the device socket to the operator's WebSocket session on its own thread until
 * the device stream ends or either side fails, then stores how many bytes were delivered on the
 * shared VncTransmissionRecord.
 */
package ru.elrinex.middleware.services.vnc;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.web.socket.BinaryMessage;

import ru.elrinex.middleware.util.vnc.VncTransmissionRecord;

public class TransmissionSocketDataTask implements Runnable {

    private static final Logger logger = LogManager.getLogger();
    private final VncTransmissionRecord vncTransmissionRecord;
    private final int EOF = -1;

    public TransmissionSocketDataTask(VncTransmissionRecord vncTransmissionRecord) {
        this.vncTransmissionRecord = vncTransmissionRecord;
    }

    @Override
    public void run() {
        logger.debug("Start transmission socket data task.");
        long count = 0L;
        // Closing this stream in try-with-resources also closes the device socket, so the device
        // side ends once the loop stops.
        try (InputStream deviceInputStream = vncTransmissionRecord.getDeviceSocket().getInputStream()) {
            int n;
            final byte[] buffer = new byte[4096];
            while (EOF != (n = deviceInputStream.read(buffer))) {
                // Each chunk read, up to 4096 bytes, is sent as a complete binary message, and
                // count grows only after a successful send.
                final BinaryMessage message = new BinaryMessage(buffer, 0, n, true);
                try {
                    vncTransmissionRecord.getWebSocketSession().sendMessage(message);
                    count += n;
                } catch (IOException e) {
                    logger.warn(ExceptionUtils.getMessage(e));
                    break;
                }
            }
        } catch (IOException e) {
            // произошел обрыв сессии
            logger.warn(ExceptionUtils.getMessage(e));
        } finally {
            // This runs on every exit path, so the launcher that reads the count after join finds
            // it set.
            vncTransmissionRecord.setCountBytesFromDevice(count);
            logger.debug("Finish transmission socket data task. Count bytes {}", count);
        }
    }
}
