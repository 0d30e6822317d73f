// Stand-in for the game's cloud-save web service: a small local HTTP server that keeps each
// player's highest reached map in memory.
package cloudsave;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveServer {
    private static final String PATH = "/save";
    private static final String PADDING_MARK = "1a2b";
    private static final String FAIL = "<save status=\"fail\"/>";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Integer> topMaps = new ConcurrentHashMap<>();

    private SaveServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Binds to 127.0.0.1 on the given port (0 = any free port) and starts serving. */
    public static SaveServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "save-server");
            thread.setDaemon(true);
            return thread;
        });
        SaveServer saveServer = new SaveServer(httpServer, executor);
        httpServer.createContext(PATH, saveServer::handle);
        httpServer.setExecutor(executor);
        httpServer.start();
        return saveServer;
    }

    /** The prefix to which an encoded save id is appended. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "?id=";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = answer(exchange.getRequestURI().getRawQuery())
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private String answer(String rawQuery) {
        String encoded = idParameter(rawQuery);
        if (encoded == null) {
            return FAIL;
        }
        String decoded = decodeSaveId(encoded);
        if (decoded == null) {
            return FAIL;
        }
        int split = decoded.lastIndexOf(";;");
        if (split <= 0) {
            return FAIL;
        }
        String playerId = decoded.substring(0, split);
        int saveId;
        try {
            saveId = Integer.parseInt(decoded.substring(split + 2).trim());
        } catch (NumberFormatException e) {
            return FAIL;
        }
        if (saveId < 0) {
            return FAIL;
        }
        Integer topMap;
        if (saveId == 0) {
            topMap = topMaps.get(playerId);
            if (topMap == null) {
                return FAIL;
            }
        } else {
            topMap = topMaps.merge(playerId, saveId, Math::max);
        }
        return "<save status=\"ok\"><details><map>" + topMap + "</map></details></save>";
    }

    /** The URL-decoded value of the "id" query parameter, or null. */
    private static String idParameter(String rawQuery) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.startsWith("id=")) {
                // Base64 text may hold a raw '+', which must stay a '+' rather than a space.
                String value = pair.substring(3).replace("+", "%2B");
                try {
                    return URLDecoder.decode(value, StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Undoes the client's encoding: random 3-character prefix, "=" written as "1a2b", Base64. */
    private static String decodeSaveId(String encoded) {
        String text = encoded.replaceAll("\\s", "");
        if (text.length() <= 3) {
            return null;
        }
        text = text.substring(3);
        // Base64 text is a multiple of 4 long; each "=" became 4 characters, so the length
        // tells how many trailing marks stand for padding.
        int marks;
        switch (text.length() % 4) {
            case 0:
                marks = 0;
                break;
            case 3:
                marks = 1;
                break;
            case 2:
                marks = 2;
                break;
            default:
                return null;
        }
        StringBuilder base64 = new StringBuilder(text);
        for (int i = 0; i < marks; i++) {
            int end = base64.length();
            if (end < PADDING_MARK.length()
                    || !base64.substring(end - PADDING_MARK.length()).equals(PADDING_MARK)) {
                return null;
            }
            base64.setLength(end - PADDING_MARK.length());
        }
        for (int i = 0; i < marks; i++) {
            base64.append('=');
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.toString());
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        SaveServer saveServer = start(port);
        System.out.println(saveServer.getAddress());
    }
}
