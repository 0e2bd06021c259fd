/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * One answer: the JSON envelope {"status","message","result"} every endpoint uses, or a file.
 */
package stub.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Res {
    final int http;
    final String status;
    final String message;
    final Object result;
    final byte[] file;
    final String type;

    private Res(int http, String status, String message, Object result, byte[] file, String type) {
        this.http = http;
        this.status = status;
        this.message = message;
        this.result = result;
        this.file = file;
        this.type = type;
    }

    /** status "200" with a result (a list of rows, or a scalar for the one endpoint that answers one). */
    static Res ok(String message, Object result) {
        return new Res(200, "200", message, result, null, null);
    }

    /** A refusal or "no data" answer: status "209", "201", "210"... with a message and an empty result list. */
    static Res no(String status, String message) {
        return new Res(200, status, message, new ArrayList<Object>(), null, null);
    }

    static Res file(byte[] bytes, String type) {
        return new Res(200, null, null, null, bytes, type);
    }

    /** HTTP 500 (a bug in the stand-in): the app shows its "no server" sheet. */
    static Res fail(String message) {
        return new Res(500, "500", message, new ArrayList<Object>(), null, null);
    }

    static Res notFound(String what) {
        return new Res(404, "404", "Not found: " + what, new ArrayList<Object>(), null, null);
    }

    byte[] body() {
        if (file != null) return file;
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("status", status);
        env.put("message", message == null ? "" : message);
        env.put("result", result == null ? new ArrayList<Object>() : result);
        return Json.write(env).getBytes(StandardCharsets.UTF_8);
    }

    String contentType() {
        return file != null ? type : "application/json; charset=utf-8";
    }

    String summary() {
        if (file != null) return http + " " + type + " " + file.length + " bytes";
        String n = result instanceof List ? ((List<?>) result).size() + " rows" : "result " + result;
        return http + " status " + status + " \"" + message + "\" " + n;
    }
}
