/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * One request: its route name (the path after the app's prefix), its fields from the query, a
 * form-urlencoded body or the text parts of a multipart/form-data body, and its file parts.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Req {
    /** Path segments that start a route whatever the prefix before them (downloads and the service-call folder). */
    static final String[] FOLDERS = {"API_ServiceCall", "Reports", "Files", "Photos"};

    final String method;
    final String path;
    /** Route key: lower-case, without ".aspx", e.g. "api_uservalidate", "api_servicecall/api_getpendingcalls", "reports". */
    final String route;
    /** For downloads: the rest of the path after the folder, e.g. "MIS_M1.pdf". */
    final String rest;
    /** Absolute URL of the prefix the app reached, built from the Host header, ending in "/". */
    final String base;
    /** Text fields (names compared ignoring case: the app spells some as ItmId, itmid, Lgrid...). */
    final Map<String, String> f = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /** File parts: {part name, file name, byte count}. */
    final List<String[]> files = new ArrayList<String[]>();

    Req(String method, String path, String host, String query, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        String[] seg = path.split("/");
        int at = -1;
        for (int i = 0; i < seg.length && at < 0; i++)
            for (String d : FOLDERS) if (d.equalsIgnoreCase(seg[i]) && i < seg.length - 1) { at = i; break; }
        if (at < 0) at = seg.length - 1;
        StringBuilder prefix = new StringBuilder("/");
        for (int i = 0; i < at; i++) if (!seg[i].isEmpty()) prefix.append(seg[i]).append('/');
        base = "http://" + host + prefix;
        String first = at >= 0 ? seg[at] : "";
        StringBuilder tail = new StringBuilder();
        for (int i = at + 1; i < seg.length; i++) tail.append(tail.length() > 0 ? "/" : "").append(seg[i]);
        if (first.equalsIgnoreCase("API_ServiceCall")) {
            route = ("api_servicecall/" + tail).toLowerCase().replaceAll("\\.aspx$", "");
            rest = "";
        } else if (at == seg.length - 1) {
            route = first.toLowerCase().replaceAll("\\.aspx$", "");
            rest = "";
        } else {
            route = first.toLowerCase();
            rest = tail.toString();
        }
        form(query);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct);
        else form(new String(body, StandardCharsets.UTF_8));
    }

    static Req of(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), host, ex.getRequestURI().getRawQuery(),
                ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
    }

    /** A field's value, trimmed; "" when absent. */
    String get(String name) {
        String v = f.get(name);
        return v == null ? "" : v.trim();
    }

    boolean has(String name) {
        return f.containsKey(name);
    }

    private void form(String s) {
        if (s == null || s.isEmpty() || s.indexOf('=') < 0) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            f.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private void multipart(byte[] body, String ct) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!m.find()) return;
        String delim = "--" + m.group(1);
        String s = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start)) break;
            int next = s.indexOf("\r\n" + delim, start);
            if (next < 0) break;
            String part = s.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            int he = part.indexOf("\r\n\r\n");
            if (he >= 0) {
                String headers = part.substring(0, he);
                String content = part.substring(he + 4);
                Matcher n = NAME.matcher(headers);
                Matcher fn = FILE.matcher(headers);
                if (n.find()) {
                    if (fn.find()) files.add(new String[]{n.group(1), fn.group(1), String.valueOf(content.length())});
                    else f.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** One-line summary for the log. */
    String summary() {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path).append(' ').append(f);
        for (String[] file : files) sb.append(" file ").append(file[0]).append('=').append(file[1]).append(" (").append(file[2]).append(" bytes)");
        return sb.toString();
    }
}
