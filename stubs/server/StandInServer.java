// Stand-in for the game's servers and the SDK's server, which are not here: a small HTTP server
// on this machine. Whatever its method, a request is answered with the file at the request's path
// under a folder that the run fills (the query is ignored), or 404 with a short text when there
// is none. It keeps every request it received for a run to read.
// Start: java -cp target/classes server.StandInServer <folder> <port>
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    /** One request received: method, path and query, headers, body. */
    public static class Request {
        public final String method;
        public final String uri;
        public final Map<String, List<String>> headers;
        public final String body;

        Request(String method, String uri, Map<String, List<String>> headers, String body) {
            this.method = method;
            this.uri = uri;
            this.headers = headers;
            this.body = body;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final File root;
    private final HttpServer server;

    public StandInServer(File root, int port) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The address of this server, such as http://127.0.0.1:8080 */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            body.write(buffer, 0, len);
        }
        requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                exchange.getRequestHeaders(), body.toString("UTF-8")));
        File file = new File(root, exchange.getRequestURI().getPath());
        byte[] content = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        exchange.sendResponseHeaders(file.isFile() ? 200 : 404, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Stand-in server at " + server.getUrl() + " serving " + new File(args[0]).getAbsolutePath());
    }
}
