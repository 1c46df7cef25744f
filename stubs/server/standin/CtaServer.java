// Stand-in for the outside servers the app calls (CTA Bus Tracker API v1, CTA Train Tracker API
// and the RSS alert feed), for local runs and tests. Listens on 127.0.0.1 only; every answer is
// computed at request time from the data file (see cta_data.txt) and the clock.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

public final class CtaServer {
    record Stop(String id, String name, String lat, String lon) {}
    record Route(String rt, String name, int headway, List<String> dirs, List<String> des, List<List<Stop>> stops) {}
    record Bulletin(String rt, List<String> stops, String sbj, String dtl) {}
    record Line(String code, int headway, String[] terms, String[] termIds) {}
    record Station(String id, String name, List<String> lines) {}
    record Item(String user, long age, String title, String link, String desc) {}
    record Hit(Route r, int d, int p) {}
    record Timed(long at, String xml) {}

    static final ZoneId CHI = ZoneId.of("America/Chicago");
    static final DateTimeFormatter BUS = fmt("yyyyMMdd HH:mm"), TT = fmt("yyyyMMdd HH:mm:ss"),
            RSS = fmt("EEE, d MMM yyyy HH:mm:ss z");
    static final Map<String, Route> routes = new LinkedHashMap<>();
    static final List<Bulletin> bulletins = new ArrayList<>();
    static final Map<String, Line> lines = new HashMap<>();
    static final Map<String, Station> stations = new HashMap<>();
    static final Map<String, String[]> feeds = new HashMap<>();
    static final List<Item> items = new ArrayList<>();
    private static HttpServer server;

    private CtaServer() {}

    public static synchronized String start(int port) throws IOException {
        stop();
        load(Path.of(System.getProperty("cta.data", "stubs/server/cta_data.txt")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CtaServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089));
    }

    static DateTimeFormatter fmt(String p) {
        return DateTimeFormatter.ofPattern(p, Locale.US).withZone(CHI);
    }

    static void load(Path file) throws IOException {
        routes.clear(); bulletins.clear(); lines.clear(); stations.clear(); feeds.clear(); items.clear();
        for (String ln : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (ln.isBlank() || ln.startsWith("#")) continue;
            String[] f = ln.split("\\|", -1);
            switch (f[0]) {
                case "R" -> routes.put(f[1], new Route(f[1], f[2], Integer.parseInt(f[3]), List.of(f[4], f[6]),
                        List.of(f[5], f[7]), List.of(new ArrayList<>(), new ArrayList<>())));
                case "S" -> {
                    Route r = routes.get(f[1]);
                    int d = r == null ? -1 : r.dirs().indexOf(f[2]);
                    if (d < 0) throw new IOException("Unknown route or direction: " + ln);
                    r.stops().get(d).add(new Stop(f[3], f[4], f[5], f[6]));
                }
                case "B" -> bulletins.add(new Bulletin(f[1], f[2].isEmpty() ? List.of() : List.of(f[2].split(",")), f[3], f[4]));
                case "L" -> lines.put(f[1], new Line(f[1], Integer.parseInt(f[3]), new String[] {f[4], f[6]}, new String[] {f[5], f[7]}));
                case "T" -> stations.put(f[1], new Station(f[1], f[2], List.of(f[3].split(","))));
                case "C" -> feeds.put(f[1], new String[] {f[2], f[3], f[4]});
                case "F" -> items.add(new Item(f[1], Long.parseLong(f[2]), f[3], f[4], f[5]));
                default -> throw new IOException("Bad data line: " + ln);
            }
        }
    }

    static void handle(HttpExchange x) throws IOException {
        try (x) {
            // A key parameter is read into q but never checked, so requests without a key still
            // get data here. The real CTA Bus Tracker and Train Tracker APIs require a valid key.
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            long now = Instant.now().getEpochSecond();
            String rt = q.get("rt"), stpid = q.get("stpid");
            String body = switch (x.getRequestURI().getPath()) {
                case "/bustime/api/v1/getroutes" -> routeList();
                case "/bustime/api/v1/getdirections" -> directions(rt);
                case "/bustime/api/v1/getstops" -> stops(rt, q.get("dir"));
                case "/bustime/api/v1/getpredictions" -> predictions(stpid, rt, now);
                case "/bustime/api/v1/getservicebulletins" -> serviceBulletins(stpid, rt);
                case "/api/1.0/ttarrivals.aspx" -> arrivals(q.get("mapid"), now);
                case "/twitter_user_to_rss/", "/twitter_user_to_rss" -> rss(q.get("user"), now);
                default -> null;
            };
            byte[] b = body == null ? new byte[0]
                    : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            x.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
            if (b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0 && i < kv.length() - 1) m.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** A deterministic, well-spread number in [0, m) for the given key. */
    static int mix(String key, int m) {
        return (int) Math.floorMod(key.hashCode() * 2654435761L, (long) m);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String tag(String t, Object v) {
        return "<" + t + ">" + esc(String.valueOf(v)) + "</" + t + ">";
    }

    static String bus(CharSequence inner) {
        return "<bustime-response>" + inner + "</bustime-response>";
    }

    static String badRoute(String rt) {
        return bus("<error>" + tag("rt", rt == null ? "" : rt) + "<msg>Invalid route</msg></error>");
    }

    static String joinSorted(List<Timed> l) {
        l.sort(Comparator.comparingLong(Timed::at));
        StringBuilder b = new StringBuilder();
        l.forEach(t -> b.append(t.xml()));
        return b.toString();
    }

    static String routeList() {
        StringBuilder b = new StringBuilder();
        for (Route r : routes.values()) b.append("<route>").append(tag("rt", r.rt())).append(tag("rtnm", r.name())).append("</route>");
        return bus(b);
    }

    static String directions(String rt) {
        Route r = rt == null ? null : routes.get(rt);
        return r == null ? badRoute(rt) : bus(tag("dir", r.dirs().get(0)) + tag("dir", r.dirs().get(1)));
    }

    static String stops(String rt, String dir) {
        Route r = rt == null ? null : routes.get(rt);
        if (r == null) return badRoute(rt);
        int d = r.dirs().indexOf(dir);
        if (d < 0) return bus("<error>" + tag("dir", dir == null ? "" : dir) + "<msg>Invalid direction</msg></error>");
        StringBuilder b = new StringBuilder();
        for (Stop s : r.stops().get(d))
            b.append("<stop>").append(tag("stpid", s.id())).append(tag("stpnm", s.name()))
                    .append(tag("lat", s.lat())).append(tag("lon", s.lon())).append("</stop>");
        return bus(b);
    }

    /** Every (route, direction, position) at which the stop appears. */
    static List<Hit> serving(String stpid) {
        List<Hit> hits = new ArrayList<>();
        for (Route r : routes.values())
            for (int d = 0; d < 2; d++)
                for (int p = 0; p < r.stops().get(d).size(); p++)
                    if (r.stops().get(d).get(p).id().equals(stpid)) hits.add(new Hit(r, d, p));
        return hits;
    }

    // Buses run every headway minutes; a route's bus reaches the stop at position p 2*p minutes
    // after the first stop, so the same bus (vid) shows up along the route.
    static String predictions(String stpid, String rt, long now) {
        List<Hit> hits = serving(stpid);
        if (hits.isEmpty()) return bus("<error>" + tag("stpid", stpid == null ? "" : stpid) + "<msg>No service scheduled</msg></error>");
        if (rt != null) hits.removeIf(h -> !h.r().rt().equals(rt));
        if (hits.isEmpty()) return badRoute(rt);
        long nowMin = now / 60;
        List<Timed> out = new ArrayList<>();
        for (Hit h : hits) {
            Route r = h.r();
            int hw = r.headway();
            long off = Math.floorMod(r.rt().hashCode() + h.d() * 5, hw) + 2L * h.p();
            long t = nowMin + 1 + Math.floorMod(off - nowMin - 1, hw);
            Stop s = r.stops().get(h.d()).get(h.p());
            for (int i = 0; i < 2; i++, t += hw) {
                long trip = Math.floorDiv(t - off, hw);
                int vid = 1000 + mix(r.rt() + "/" + h.d() + "/" + trip, 9000);
                out.add(new Timed(t, "<prd>" + tag("tmstmp", BUS.format(Instant.ofEpochSecond(now))) + tag("typ", "A")
                        + tag("stpnm", s.name()) + tag("stpid", s.id()) + tag("vid", vid) + tag("dstp", (t - nowMin) * 1056)
                        + tag("rt", r.rt()) + tag("rtdir", r.dirs().get(h.d())) + tag("des", r.des().get(h.d()))
                        + tag("prdtm", BUS.format(Instant.ofEpochSecond(t * 60))) + "</prd>"));
            }
        }
        return bus(joinSorted(out));
    }

    static String serviceBulletins(String stpid, String rt) {
        Set<String> rts = new HashSet<>();
        serving(stpid).forEach(h -> rts.add(h.r().rt()));
        if (rt != null && !rts.contains(rt)) return badRoute(rt);
        StringBuilder b = new StringBuilder();
        for (Bulletin x : bulletins)
            if ((x.stops().contains(stpid) || x.stops().isEmpty() && rts.contains(x.rt())) && (rt == null || rt.equals(x.rt())))
                b.append("<sb>").append(tag("sbj", x.sbj())).append(tag("dtl", x.dtl())).append(tag("rt", x.rt())).append("</sb>");
        return bus(b);
    }

    // Each line serving the station sends a train toward each terminal every headway minutes
    // (offset per station and direction); up to 3 per direction, 1 to 60 minutes away.
    static String arrivals(String mapid, long now) {
        String ts = TT.format(Instant.ofEpochSecond(now));
        Station st = mapid == null ? null : stations.get(mapid);
        if (st == null) return "<ctatt>" + tag("tmst", ts) + "<errCd>101</errCd><errNm>Invalid mapid</errNm></ctatt>";
        List<Timed> etas = new ArrayList<>();
        for (String code : st.lines()) {
            Line l = lines.get(code);
            int hw = l.headway() * 60;
            for (int k = 0; k < 2; k++) {
                if (st.id().equals(l.termIds()[k])) continue; // no trains toward the station itself
                long off = mix(st.id() + code + k, hw);
                long a = now + 60 + Math.floorMod(off - now - 60, hw);
                for (int i = 0; i < 3 && a <= now + 3600; i++, a += hw)
                    etas.add(new Timed(a, "<eta>" + tag("staNm", st.name()) + tag("destNm", l.terms()[k]) + tag("prdt", ts)
                            + tag("rt", code) + tag("arrT", TT.format(Instant.ofEpochSecond(a))) + "</eta>"));
            }
        }
        return "<ctatt>" + tag("tmst", ts) + "<errCd>0</errCd><errNm/>" + joinSorted(etas) + "</ctatt>";
    }

    static String rss(String user, long now) {
        String[] c = user == null ? null : feeds.get(user);
        if (c == null) return null;
        StringBuilder b = new StringBuilder("<rss version=\"2.0\"><channel>")
                .append(tag("title", c[0])).append(tag("link", c[1])).append(tag("description", c[2]));
        for (Item i : items)
            if (i.user().equals(user))
                b.append("<item>").append(tag("title", i.title())).append(tag("link", i.link()))
                        .append(tag("description", i.desc()))
                        .append(tag("pubDate", RSS.format(Instant.ofEpochSecond(now - i.age() * 60)))).append("</item>");
        return b.append("</channel></rss>").toString();
    }
}
