/*
 * Stand-in of the app's backend server, for local runs and tests only (not the real server).
 * One HTTP server on 127.0.0.1 that answers every endpoint of interfaces/ApiInterface under any
 * path prefix (the app uses 18), computed from seed data (Seed) and what was posted before (Store).
 * Routes live in Home (contract section 1), Material (2), Installation (3), ServiceCalls (4-5),
 * Downloads (7); the comment above each route gives the fields it reads and the keys it answers.
 * Route key = the path after the prefix, without ".aspx": API_<name>, API_ServiceCall/API_<name>,
 * GetHeaderDetailsForInstallationview, or a download folder (Reports, Files, Photos).
 * Use: StubServer.start(0).baseUrl() in tests (reset() re-seeds, store() shows the data), or
 * java stub.backend.StubServer [port]. Set the system property stub.log to log each request and
 * its answer to stderr. Unknown paths get HTTP 404; a bug in a route gets HTTP 500.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class StubServer {
    private final Store store = new Store();
    private final Map<String, Routes.Route> routes = new HashMap<String, Routes.Route>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        Seed.load(store);
        Map<String, Routes.Route> m = new LinkedHashMap<String, Routes.Route>();
        new Home(store).register(m);
        new Material(store).register(m);
        new Installation(store).register(m);
        new ServiceCalls(store).register(m);
        new Downloads(store).register(m);
        for (Map.Entry<String, Routes.Route> e : m.entrySet()) routes.put(e.getKey().toLowerCase(), e.getValue());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port) holding fresh seed data. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live data (tests may read rows, e.g. store().where("mis", "No", "MIS-1001")). */
    public Store store() {
        return store;
    }

    /** Back to the seed data. */
    public void reset() {
        synchronized (store) {
            Seed.load(store);
        }
    }

    /** Approves a device id for a user (as an administrator would after a "209" login). */
    public void approveDevice(String userName, String deviceId) {
        synchronized (store) {
            Map<String, String> u = store.one("users", "UserName", userName);
            if (u == null) throw new IllegalArgumentException("unknown user " + userName);
            Map<String, String> d = store.one("devices", "UserId", u.get("UserId"), "IMEI", deviceId);
            if (d == null) store.add("devices", "UserId", u.get("UserId"), "IMEI", deviceId, "Approved", "true", "RequestedOn", Dates.now());
            else d.put("Approved", "true");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        Req req = null;
        try {
            req = Req.of(ex);
            Routes.Route route = routes.get(req.route);
            if (route == null) {
                res = Res.notFound(req.path);
            } else {
                synchronized (store) {
                    res = route.handle(req);
                }
            }
        } catch (Exception e) {
            if (System.getProperty("stub.log") != null) e.printStackTrace();
            res = Res.fail("Stand-in server error: " + e);
        }
        if (System.getProperty("stub.log") != null) {
            System.err.println("[stub] " + (req == null ? ex.getRequestURI() : req.summary()));
            System.err.println("[stub]   -> " + res.summary());
        }
        byte[] body = res.body();
        ex.getResponseHeaders().set("Content-Type", res.contentType());
        ex.sendResponseHeaders(res.http, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on " + s.baseUrl() + "/");
    }
}
