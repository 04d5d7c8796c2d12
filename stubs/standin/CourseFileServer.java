// Stand-in for the app's course-file host cdn.example (course databases, level images and
// sounds) and its patch host patch.example (patches under /v1): a JDK HTTP server on 127.0.0.1
// that serves the files under stubs/cdn-files by their path, for addresses signed as
// DownloadHelper signs them (token = md5(path + secret + expire), expire in the future, the patch
// secret for /v1). Start it and set the system properties "norvotix.cdn" and "norvotix.patch" to
// its address; DownloadHelper then asks it instead of cdn.example and patch.example.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;

public class CourseFileServer {

    public static final String SECRET = "CDN_TOKEN_SECRET";
    public static final String PATCH_SECRET = "PATCH_TOKEN_SECRET";

    private final HttpServer server;
    private final File root;

    public CourseFileServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves stubs/cdn-files and points the app at it; the address is returned. */
    public static CourseFileServer start() throws IOException {
        CourseFileServer server = new CourseFileServer(new File("stubs/cdn-files"));
        System.setProperty("norvotix.cdn", server.address());
        System.setProperty("norvotix.patch", server.address());
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("norvotix.cdn");
        System.clearProperty("norvotix.patch");
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        File file = new File(root, path);
        int status;
        byte[] body = new byte[0];
        if (!isSigned(path, query)) {
            status = 403;
        } else if (!file.isFile() || !file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            status = 404;
        } else {
            status = 200;
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static boolean isSigned(String path, String query) {
        String token = null, expire = null;
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("token=")) token = pair.substring(6);
                if (pair.startsWith("expire=")) expire = pair.substring(7);
            }
        }
        if (token == null || expire == null) return false;
        try {
            if (Long.parseLong(expire) < System.currentTimeMillis() / 1000L) return false;
            StringBuilder hex = new StringBuilder();
            String secret = path.startsWith("/v1/") ? PATCH_SECRET : SECRET;
            for (byte b : MessageDigest.getInstance("MD5").digest((path + secret + expire).getBytes())) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equals(token);
        } catch (Exception e) {
            return false;
        }
    }
}
