/*
 * Starts and stops the replacement servers for the hosts the app calls, none of which is reachable
 * here: praytime.info (prayer times, http 80 and https 443), api.foursquare.com (venues, https 443),
 * programs.example:8030 (programme schedule, http) and competition.example (recordings, https 443,
 * audio files on http 80). All listen on 127.0.0.1 only.
 *
 * The app keeps its URLs; a run points those names at this machine with the JVM properties
 *   -Djdk.net.hosts.file=<stubs>/hosts
 *   -Djavax.net.ssl.trustStore=<stubs>/stub-servers.p12 -Djavax.net.ssl.trustStorePassword=changeit
 *   -Djavax.net.ssl.trustStoreType=PKCS12
 * The https listener uses stub-servers.p12 as its key store. The stubs folder (with hosts,
 * stub-servers.p12 and data/) is taken from -Dstubs.dir, else found from the working directory
 * (itself, ./stubs or ../stubs).
 */
package stubs.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    public static final int PROGRAMMES_PORT = 8030;
    public static final String KEYSTORE_FILE = "stub-servers.p12";
    public static final String KEYSTORE_PASSWORD = "changeit";

    private static final PrayerTimesServer PRAYER_TIMES = new PrayerTimesServer();
    private static final VenuesServer VENUES = new VenuesServer();
    private static final ProgrammesServer PROGRAMMES = new ProgrammesServer();
    private static final RecordingsServer RECORDINGS = new RecordingsServer();

    private static final List<HttpServer> running = new ArrayList<>();
    private static ExecutorService executor;

    private StubServers() {
    }

    public static PrayerTimesServer prayerTimes() {
        return PRAYER_TIMES;
    }

    public static VenuesServer venues() {
        return VENUES;
    }

    public static ProgrammesServer programmes() {
        return PROGRAMMES;
    }

    public static RecordingsServer recordings() {
        return RECORDINGS;
    }

    public static synchronized boolean isRunning() {
        return !running.isEmpty();
    }

    /**
     * Starts every listener (http 80, https 443, http 8030) on daemon threads; does nothing when
     * they are already running. Throws IllegalStateException when a port can't be bound or the key
     * store can't be read, leaving nothing started.
     */
    public static synchronized void start() {
        if (!running.isEmpty())
            return;
        final Exception[] failure = new Exception[1];
        // The servers' dispatcher threads take their daemon flag from the thread that starts them.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    startAll();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "stub-servers-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            failure[0] = e;
        }
        if (failure[0] != null) {
            stop();
            throw new IllegalStateException("stub servers could not start: " + failure[0], failure[0]);
        }
    }

    private static void startAll() throws Exception {
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
        http.createContext(PrayerTimesServer.PATH, PRAYER_TIMES.handler("GET", PrayerTimesServer.PATH, false, PRAYER_TIMES::serve));
        http.createContext(RecordingsServer.FILES_PATH, RECORDINGS.handler("GET", RecordingsServer.FILES_PATH, true, RECORDINGS::file));
        startServer(http);

        SSLContext ssl = sslContext();
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, HTTPS_PORT), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext(PrayerTimesServer.PATH, PRAYER_TIMES.handler("GET", PrayerTimesServer.PATH, false, PRAYER_TIMES::serve));
        https.createContext(VenuesServer.PATH, VENUES.handler("GET", VenuesServer.PATH, false, VENUES::serve));
        https.createContext(RecordingsServer.RETRIEVE_PATH, RECORDINGS.handler("POST", RecordingsServer.RETRIEVE_PATH, false, RECORDINGS::retrieve));
        https.createContext(RecordingsServer.SUBMIT_PATH, RECORDINGS.handler("POST", RecordingsServer.SUBMIT_PATH, false, RECORDINGS::submit));
        https.createContext(RecordingsServer.FILES_PATH, RECORDINGS.handler("GET", RecordingsServer.FILES_PATH, true, RECORDINGS::file));
        startServer(https);

        HttpServer programmes = HttpServer.create(new InetSocketAddress(loopback, PROGRAMMES_PORT), 0);
        programmes.createContext("/programs_api", PROGRAMMES.handler("GET", ProgrammesServer.PATH, false, PROGRAMMES::serve));
        startServer(programmes);
    }

    private static void startServer(HttpServer server) {
        server.setExecutor(executor);
        server.start();
        // start() holds the class lock while it waits for this thread.
        running.add(server);
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(new File(stubsDir(), KEYSTORE_FILE));
        try {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Stops every listener; does nothing when none is running. The data given is kept. */
    public static synchronized void stop() {
        for (HttpServer server : running)
            server.stop(0);
        running.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Forgets all data given to the servers and turns every failing switch off. */
    public static void reset() {
        PRAYER_TIMES.reset();
        VENUES.reset();
        PROGRAMMES.reset();
        RECORDINGS.reset();
    }

    /** loadExampleData(today), so the example schedule is the day the run starts. */
    public static void loadExampleData() {
        loadExampleData(LocalDate.now());
    }

    /**
     * Replaces the servers' data with the example sets in the stubs folder's data/: venues.json
     * (mosques and a cafe around central Riyadh), programmes.json (a day's schedule for channels 1
     * and 37, its times of day in UTC, put on scheduleDay) and recordings.json (two recordings,
     * their audio in data/audio/).
     */
    public static void loadExampleData(LocalDate scheduleDay) {
        File data = new File(stubsDir(), "data");
        try {
            VENUES.set(read(new File(data, "venues.json")));

            JsonObject day = JsonParser.parseString(read(new File(data, "programmes.json"))).getAsJsonObject();
            JsonObject schedule = new JsonObject();
            JsonObject channels = new JsonObject();
            for (Map.Entry<String, JsonElement> channel : day.getAsJsonObject("channels").entrySet()) {
                JsonArray shows = new JsonArray();
                for (JsonElement template : channel.getValue().getAsJsonArray()) {
                    JsonObject show = template.getAsJsonObject().deepCopy();
                    show.addProperty("ShowDateAndTime", scheduleDay + "T" + show.remove("ShowTime").getAsString());
                    shows.add(show);
                }
                channels.add(channel.getKey(), shows);
            }
            schedule.add(scheduleDay.toString(), channels);
            PROGRAMMES.setSchedule(schedule.toString());

            RECORDINGS.clear();
            for (JsonElement e : JsonParser.parseString(read(new File(data, "recordings.json"))).getAsJsonArray()) {
                JsonObject r = e.getAsJsonObject();
                File audio = new File(data, r.get("file").getAsString());
                RECORDINGS.add(r.get("username").getAsString(), r.get("recordingname").getAsString(),
                        r.get("description").getAsString(), audio.getName(), Files.readAllBytes(audio.toPath()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("example data could not be read from " + data, e);
        }
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The stubs module folder: -Dstubs.dir, else the working directory, ./stubs or ../stubs. */
    public static File stubsDir() {
        String property = System.getProperty("stubs.dir");
        if (property != null && !property.isEmpty())
            return new File(property);
        File cwd = new File(System.getProperty("user.dir")).getAbsoluteFile();
        File[] candidates = {cwd, new File(cwd, "stubs"), new File(cwd.getParentFile(), "stubs")};
        for (File candidate : candidates)
            if (new File(candidate, KEYSTORE_FILE).isFile() && new File(candidate, "data").isDirectory())
                return candidate;
        throw new IllegalStateException("stubs folder not found from " + cwd + "; set -Dstubs.dir");
    }
}
