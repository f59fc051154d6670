// Stand-in for TMDB (an outside server): serves the /3/find, movie, tv, person, credits and configuration calls and the images from the files of a folder.
package stub.tmdb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * On 127.0.0.1, GET /3/{path}?api_key=..&.. answers with {folder}/{path}.json (e.g. /3/movie/550/credits with
 * movie/550/credits.json, /3/find/tt0137523 with find/tt0137523.json), "{address}" in it replaced by this server's
 * address (so that the configuration can name it as the image host); any other GET path is a file of the folder
 * (an image). Without an api_key: 401; a find of an unknown id: no results; any other unknown path: 404.
 */
public class TmdbServerStub {

    private static final String NO_RESULTS = "{\"movie_results\":[],\"person_results\":[],\"tv_results\":[],\"tv_episode_results\":[],\"tv_season_results\":[]}";
    private static final String NOT_FOUND = "{\"success\":false,\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}";
    private static final String NO_KEY = "{\"success\":false,\"status_code\":7,\"status_message\":\"Invalid API key: You must be granted a valid key.\"}";

    private final Path folder;
    private final HttpServer server;

    /** Listens on 127.0.0.1:port (0 takes a free port) and serves the files of folder. */
    public TmdbServerStub(int port, Path folder) throws IOException {
        this.folder = folder.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public TmdbServerStub start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL of the API and the image host, http://127.0.0.1:port. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        try (exchange) {
            // TMDB serves images from a separate image host rather than from the API host, while
            // this stub serves any path outside /3/ as a plain file of the folder on its own
            // address.
            if (!path.startsWith("/3/")) {
                Path file = file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
                }
            } else if (query == null || !("&" + query).matches(".*&api_key=[^&]+.*")) {
                sendJson(exchange, 401, NO_KEY);
            } else {
                Path file = file(path.substring(2) + ".json");
                if (file != null) {
                    sendJson(exchange, 200, Files.readString(file).replace("{address}", getAddress()));
                } else if (path.startsWith("/3/find/")) {
                    sendJson(exchange, 200, NO_RESULTS);
                } else {
                    sendJson(exchange, 404, NOT_FOUND);
                }
            }
        }
    }

    /** The regular file at this path under the folder, or null. */
    private Path file(String path) {
        Path file = folder.resolve(path.substring(1)).normalize();
        return file.startsWith(folder) && Files.isRegularFile(file) ? file : null;
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
    }

    /** Arguments: port folder. */
    public static void main(String[] args) throws IOException {
        TmdbServerStub stub = new TmdbServerStub(Integer.parseInt(args[0]), Paths.get(args[1])).start();
        System.out.println("TMDB stand-in listens on " + stub.getAddress() + ", serving " + args[1]);
    }
}
