/*
 * Stand-in for the link service that com.fm.openinstall calls (by default at https://openlink.cc;
 * the system property openinstall.server points the calls here). It answers from a data file:
 *   link<TAB>id<TAB>channel<TAB>data             a link /h/id with its channel and data
 *   install<TAB>model<TAB>os<TAB>channel<TAB>data  install data for a device with these params
 * POST /decode/<id> gives {"c","d"} of a held link or 404; POST /install gives the install data
 * that matches the posted model and os, or {}; POST /report/wakeup and /report/install record
 * their params, which reports(kind) hands back.
 * Run: java -cp target/classes cc.openlink.LinkServer [port] [data file]
 */
package cc.openlink;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LinkServer {
    public static final File DATA = new File("stubs/cc/openlink/links.tsv");

    private final Map<String, String[]> links = new HashMap<>();
    private final Map<String, String[]> installs = new HashMap<>();
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private final HttpServer server;

    public LinkServer(File data, int port) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("link") && f.length == 4) {
                links.put(f[1], new String[] {f[2], f[3]});
            } else if (f[0].equals("install") && f.length == 5) {
                installs.put(f[1] + "\t" + f[2], new String[] {f[3], f[4]});
            }
        }
        reports.put("wakeup", Collections.synchronizedList(new ArrayList<>()));
        reports.put("install", Collections.synchronizedList(new ArrayList<>()));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to give the setting openinstall.server. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The recorded reports of one kind ("wakeup" or "install"), each its posted params. */
    public List<Map<String, String>> reports(String kind) {
        return reports.get(kind);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> params = form(ex.getRequestBody());
        int status = 200;
        String body;
        if (path.startsWith("/decode/")) {
            String[] link = links.get(path.substring("/decode/".length()));
            status = link == null ? 404 : 200;
            body = link == null ? "unknown link " + path.substring("/decode/".length()) : json(link);
        } else if (path.equals("/install")) {
            String[] install = installs.get(params.get("model") + "\t" + params.get("os"));
            body = install == null ? "{}" : json(install);
        } else if (path.startsWith("/report/") && reports.containsKey(path.substring("/report/".length()))) {
            reports.get(path.substring("/report/".length())).add(params);
            body = "{}";
        } else {
            status = 404;
            body = "no such path " + path;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> params = new HashMap<>();
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String json(String[] channelData) {
        return "{\"c\":" + quote(channelData[0]) + ",\"d\":" + quote(channelData[1]) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        LinkServer s = new LinkServer(args.length > 1 ? new File(args[1]) : DATA,
                args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("link service stand-in at " + s.address());
    }
}
