/*
 * Runs one VNC transmission on the vncTaskExecutor pool once a transmission record is valid. A
 * dedicated thread copies device data to the WebSocket while this thread waits for it to end.
 * Afterwards it stores both byte counts on the open history row for the port and publishes
 * VncSessionFinished. The listeners of that event close the port and the history row and drop the
 * transmission index entry.
 */
package ru.elrinex.middleware.services.vnc;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.event.VncSessionFinished;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.repository.VncSessionHistoryRepository;
import ru.elrinex.middleware.util.vnc.VncTransmissionRecord;

@Service
public class VncTransmissionLaunchService {
    private static final Logger logger = LogManager.getLogger();

    private final VncSessionHistoryRepository vncSessionHistoryRepository;
    private final ApplicationEventPublisher eventPublisher;

    @Autowired
    public VncTransmissionLaunchService(VncSessionHistoryRepository vncSessionHistoryRepository,
                                        ApplicationEventPublisher eventPublisher) {
        this.vncSessionHistoryRepository = vncSessionHistoryRepository;
        this.eventPublisher = eventPublisher;
    }

    @Async("vncTaskExecutor")
    public void launch(VncTransmissionRecord vncTransmissionRecord) {
        // launch is called each time one end registers, and calls that find the record not yet
        // valid return here without publishing anything.
        if (!vncTransmissionRecord.isValid()) {
            logger.debug("Could not start invalid VNC transmission. {}", vncTransmissionRecord);
            return;
        }
        // The accepted device socket's local port is the listening port, which keys both the
        // history row and the finish event.
        int localPort = vncTransmissionRecord.getDeviceSocket().getLocalPort();
        try {
            TransmissionSocketDataTask taskFromDevice = new TransmissionSocketDataTask(vncTransmissionRecord);
            Thread transmissionSocketThread = new Thread(taskFromDevice,
                    "task-of-" + Thread.currentThread().getName());
            transmissionSocketThread.start();
            // Blocks this pool thread for the whole session, because the device-to-web copy must
            // end before the byte counts are read.
            transmissionSocketThread.join();
            VncSessionHistory sessionHistory = vncSessionHistoryRepository.findByPortAndOpenedTrue(localPort);
            if (sessionHistory != null) {
                sessionHistory.setBytesFromDevice(vncTransmissionRecord.getCountBytesFromDevice());
                sessionHistory.setBytesToDevice(vncTransmissionRecord.getCountBytesToDevice().get());
                vncSessionHistoryRepository.save(sessionHistory);
            }
        } catch (InterruptedException e) {
            logger.error(ExceptionUtils.getMessage(e));
        } finally {
            logger.debug("Finish VNC transmission on " + localPort + " port.");
            // Published on every path past the validity check, including interruption, so a finish
            // event is always sent for this port.
            eventPublisher.publishEvent(new VncSessionFinished(vncTransmissionRecord, localPort));
        }
    }
}
