/*
 * Stand-in for the servers the code names, which can't be reached here: the ad network
 * (api.adnetwork.example: the action list, the moments, the apps of each action), the analytics
 * server (api.analytics.example: POST /analytics/<name>), the app's config host
 * (GET /tools/smart_assistant/config.json) and the event-tracking service (POST /track, /engage).
 * It runs on 127.0.0.1 only; the code reaches it through CoreHelper.serverUrl with the system
 * property server.url set to url(). A GET answers the file dataDir + path (query ignored), else
 * 404; every POST is recorded (path and body) and answered 200 "{}"; anything else is 404.
 *
 * By hand: java -cp target/classes standin.StandInServer stubs/data [port]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class StandInServer {

    private final HttpServer server;
    private final List<String[]> reports = new ArrayList<String[]>();

    private StandInServer(final File dataDir, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String path = exchange.getRequestURI().getPath();
                    byte[] body = readAll(exchange.getRequestBody());
                    if ("POST".equals(exchange.getRequestMethod())) {
                        synchronized (reports) {
                            reports.add(new String[]{path, new String(body, "UTF-8")});
                        }
                        answer(exchange, 200, "{}".getBytes("UTF-8"));
                        return;
                    }
                    File file = new File(dataDir, path);
                    // Only files inside dataDir are answered
                    boolean inside = file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator);
                    if ("GET".equals(exchange.getRequestMethod()) && inside && file.isFile()) {
                        FileInputStream in = new FileInputStream(file);
                        try {
                            answer(exchange, 200, readAll(in));
                        } finally {
                            in.close();
                        }
                    } else {
                        answer(exchange, 404, "not found".getBytes("UTF-8"));
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts the server on a free port of 127.0.0.1, answering from dataDir. */
    public static StandInServer start(File dataDir) throws IOException {
        return new StandInServer(dataDir, 0);
    }

    /** "http://127.0.0.1:PORT" */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each {path, body} of every POST received, in order. */
    public List<String[]> reports() {
        synchronized (reports) {
            return new ArrayList<String[]>(reports);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** args: dataDir [port]; runs until killed. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: StandInServer dataDir [port]");
            System.exit(2);
        }
        StandInServer s = new StandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.url());
    }

    private static void answer(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
