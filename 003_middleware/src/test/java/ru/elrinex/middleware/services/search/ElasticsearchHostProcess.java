package ru.elrinex.middleware.services.search;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts the Elasticsearch host of stubs/elasticsearch (built with the project) for the tests, unless one answers on
 * the port already; it ends with the test JVM.
 */
final class ElasticsearchHostProcess {

    private static Process process;

    private ElasticsearchHostProcess() {
    }

    static synchronized void start(int port) throws Exception {
        if (answers(port)) {
            return;
        }
        // This path is resolved against the working directory, so the tests must run from a
        // directory whose parent holds stubs.
        Path target = Paths.get("..", "stubs", "elasticsearch", "target");
        String classPath = target.resolve("classes") + File.pathSeparator
                + Files.readString(target.resolve("classpath.txt")).trim();
        Path data = Files.createTempDirectory(Paths.get("target"), "elasticsearch");
        process = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-Xmx512m", "-cp", classPath,
                "ru.elrinex.elasticsearch.ElasticsearchHost", String.valueOf(port), data.toString(), "stdin")
                .redirectErrorStream(true).redirectOutput(data.resolve("host.log").toFile()).start();
        // Polls every 500 ms for up to 120 s. A child that has already exited fails the start at
        // once instead of waiting out the deadline.
        long end = System.currentTimeMillis() + 120_000;
        while (!answers(port)) {
            if (!process.isAlive() || System.currentTimeMillis() > end) {
                throw new IllegalStateException("Elasticsearch did not start, see " + data.resolve("host.log"));
            }
            Thread.sleep(500);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
