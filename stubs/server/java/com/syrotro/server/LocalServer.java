package com.syrotro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the offers server and the config servers (stubs/, not their code). On 127.0.0.1
 * it serves the files of a folder (stubs/server/files by default) by path; in text files ${base}
 * stands for its own base url. A file X.location answers X with a redirect to the url it holds;
 * any other path answers 404. Every request, path and query, is recorded in requests.
 */
public final class LocalServer implements HttpHandler {
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final File root;
    private final HttpServer server;

    public LocalServer(File root) throws IOException {
        this.root = root;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public LocalServer() throws IOException {
        this(new File("stubs/server/files"));
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(query == null ? path : path + "?" + query);
        File file = new File(root, path);
        File location = new File(root, path + ".location");
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            if (!path.endsWith(".png")) {
                body = new String(body, StandardCharsets.UTF_8).replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } else if (location.isFile()) {
            String target = new String(Files.readAllBytes(location.toPath()), StandardCharsets.UTF_8).trim();
            exchange.getResponseHeaders().add("Location", target.replace("${base}", base()));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }
}
