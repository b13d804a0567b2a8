// Stand-in for the app-link server that MainActivity posts to, which can't be had here: a small
// HTTP server on 127.0.0.1:80. A POST that carries the form field "packagename" gets
// {"data": <the JSON array of apps in the given file>}, each entry with app_name, package_name
// and app_icon; any other request gets an error status.
// Start by hand: java -cp target/classes AppLinkServer apps.json

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AppLinkServer {

    private final HttpServer server;

    public AppLinkServer(File appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/2016/9apps/home_bottom_all_apps.php", exchange -> answer(exchange, appsFile));
        server.start();
    }

    private static void answer(HttpExchange exchange, File appsFile) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = null;
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && URLDecoder.decode(pair[0], "UTF-8").equals("packagename")) {
                packageName = URLDecoder.decode(pair[1], "UTF-8");
            }
        }
        if (!exchange.getRequestMethod().equals("POST") || packageName == null || packageName.isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String apps = new String(Files.readAllBytes(appsFile.toPath()), StandardCharsets.UTF_8);
        byte[] reply = ("{\"data\":" + apps + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(reply);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new AppLinkServer(new File(args[0]));
        System.out.println("App-link server on http://127.0.0.1:80, serving " + args[0]);
    }
}
