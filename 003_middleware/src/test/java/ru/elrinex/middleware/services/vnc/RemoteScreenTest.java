package ru.elrinex.middleware.services.vnc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.BinaryWebSocketHandler;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.VncSessionHistoryRepository;

/**
 * A reverse VNC session: the device connects to the session's port, the viewer to
 * /remote_screen/{port}, and the bytes pass both ways until the session is closed.
 */
class RemoteScreenTest extends IntegrationTest {

    @LocalServerPort
    private int port;
    @Autowired
    private DeviceRepository deviceRepository;
    @Autowired
    private AdminRepository adminRepository;
    @Autowired
    private VncSessionService vncSessionService;
    @Autowired
    private VncTransmissionService vncTransmissionService;
    @Autowired
    private VncSessionHistoryRepository vncSessionHistoryRepository;

    @Test
    void relaysBytesBothWaysAndRecordsTheSession() throws Exception {
        Device device = new Device();
        device.setUniqueId("vnc-" + UUID.randomUUID());
        device = deviceRepository.save(device);
        Admin admin = new Admin();
        admin.setLogin("vnc-" + UUID.randomUUID());
        admin = adminRepository.save(admin);
        StartVncReverseCommand command = new StartVncReverseCommand();
        command.setDevice(device);

        vncSessionService.startSession(command, admin);
        int vncPort = command.getPort();

        try (Socket deviceSocket = new Socket("127.0.0.1", vncPort)) {
            BlockingQueue<byte[]> viewed = new LinkedBlockingQueue<>();
            WebSocketSession viewer = new StandardWebSocketClient().doHandshake(new BinaryWebSocketHandler() {
                @Override
                protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) {
                    byte[] bytes = new byte[message.getPayloadLength()];
                    message.getPayload().get(bytes);
                    viewed.add(bytes);
                }
            }, "ws://localhost:" + port + "/remote_screen/" + vncPort).get(10, TimeUnit.SECONDS);

            byte[] fromDevice = "RFB 003.008\n".getBytes(StandardCharsets.US_ASCII);
            deviceSocket.getOutputStream().write(fromDevice);
            assertArrayEquals(fromDevice, viewed.poll(10, TimeUnit.SECONDS));

            byte[] fromViewer = {1, 2, 3, 4, 5};
            viewer.sendMessage(new BinaryMessage(fromViewer));
            InputStream in = deviceSocket.getInputStream();
            deviceSocket.setSoTimeout(10_000);
            assertArrayEquals(fromViewer, in.readNBytes(fromViewer.length));

            vncTransmissionService.closeSockets(vncPort);
            VncSessionHistory history = await(vncPort);
            assertEquals(fromDevice.length, history.getBytesFromDevice());
            assertEquals(fromViewer.length, history.getBytesToDevice());
            assertEquals(-1, in.read());
        }
    }

    private VncSessionHistory await(int vncPort) throws InterruptedException {
        for (int i = 0; i < 100 && vncSessionHistoryRepository.findByPortAndOpenedTrue(vncPort) != null; i++) {
            Thread.sleep(100);
        }
        return vncSessionHistoryRepository.findAll().stream().filter(h -> h.getPort() == vncPort)
                .reduce((a, b) -> b.getId() > a.getId() ? b : a).orElseThrow();
    }
}
