package localserver.location;

import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loopback stand-in of the location SDK's servers, for tests and the start command (point the
 * SDK at it with -Dlocal.location.server=url()). A plain stand-in: it decrypts nothing the SDK
 * hides (the device block of each request is skipped).
 * - /v3/iasdkauth, the key server: a licence server stand-in, so it always refuses: every request
 *   gets status 0 with INVALID_USER_KEY and no config sections; there is no switch to accept a key.
 *   The answer is sealed as the SDK reads it (16-byte AES key, then AES/CBC with a zero IV).
 * - /mobile/binary, the location server (the SDK asks it only after an accepted key): reads the cells and access points out of the framed
 *   request ("PANDORA$", version, mode, device block, data block) and answers the mean position
 *   of the access points it holds, else of the cells it holds, else status 0.
 * - /ws/log/upload: keeps each upload and answers code 1.
 * - / with ?host=, HTTP-DNS: answers this machine's loopback address for any host.
 */
public class LocationServer implements Closeable {
    private final HttpServer server;
    private final Map<String, double[]> places = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The cell and access-point keys of each location request, in order. */
    public final List<Set<String>> requests = new CopyOnWriteArrayList<>();
    /** Each log upload's body. */
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    public LocationServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v3/iasdkauth", exchange -> {
            read(exchange);
            answer(exchange, refusal());
        });
        server.createContext("/mobile/binary", exchange -> answer(exchange, locate(read(exchange)).getBytes("UTF-8")));
        server.createContext("/ws/log/upload", exchange -> {
            uploads.add(new String(read(exchange), "UTF-8"));
            answer(exchange, "{\"code\":1}".getBytes("UTF-8"));
        });
        server.createContext("/", exchange -> answer(exchange, exchange.getRequestURI().getQuery() != null
                && exchange.getRequestURI().getQuery().startsWith("host=") ? "{\"ips\":[\"127.0.0.1\"],\"ttl\":120}".getBytes("UTF-8") : null));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An access point by its BSSID, e.g. "00:11:22:33:44:55". */
    public void putAccessPoint(String bssid, double latitude, double longitude, double radius) {
        places.put("wifi:" + Long.parseLong(bssid.replace(":", ""), 16), new double[]{latitude, longitude, radius});
    }

    /** A cell by mcc, mnc, area (lac, tac or sid) and id (cid, ci or nid). */
    public void putCell(int mcc, int mnc, int area, int id, double latitude, double longitude, double radius) {
        places.put(cellKey(mcc, mnc, area, id), new double[]{latitude, longitude, radius});
    }

    private static String cellKey(int mcc, int mnc, int area, int id) {
        return "cell:" + mcc + ":" + mnc + ":" + area + ":" + id;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 400 : 200, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** The data block of a framed request, or null when the frame is not one. */
    static byte[] dataBlock(byte[] frame) throws IOException {
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(frame));
        byte[] magic = new byte[8];
        in.readFully(magic);
        if (!"PANDORA$".equals(new String(magic, "US-ASCII"))) {
            return null;
        }
        in.skipBytes(2);
        if (in.readByte() == 3) {
            for (int part = 0; part < 3; part++) {
                in.skipBytes(in.readUnsignedShort());
            }
        }
        if (in.readByte() != 1) {
            return new byte[0];
        }
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return data;
    }

    private byte[] refusal() {
        try {
            String json = "{\"status\":\"0\",\"info\":\"INVALID_USER_KEY\",\"infocode\":\"10001\"}";
            byte[] key = new byte[16];
            random.nextBytes(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            byte[] sealed = cipher.doFinal(json.getBytes("UTF-8"));
            byte[] body = Arrays.copyOf(key, 16 + sealed.length);
            System.arraycopy(sealed, 0, body, 16, sealed.length);
            return body;
        } catch (Exception e) {
            return null;
        }
    }

    private String locate(byte[] frame) {
        Set<String> wifi = new LinkedHashSet<>();
        Set<String> cells = new LinkedHashSet<>();
        try {
            ByteBuffer data = ByteBuffer.wrap(dataBlock(frame)).order(ByteOrder.LITTLE_ENDIAN);
            Record root = new Record(data, data.getInt(0));
            Record header = root.table(1);
            if (header != null) {
                for (Record cell : header.tables(0)) {
                    cells.add(cellKey(cell.getInt(1), cell.getInt(2), cell.getInt(3), cell.getInt(4)));
                }
            }
            for (Record record : root.tables(2)) {
                wifi.add("wifi:" + record.getLong(0));
            }
        } catch (Exception e) {
            return "{\"status\":\"0\",\"info\":\"bad request\"}";
        }
        Set<String> seen = new LinkedHashSet<>(cells);
        seen.addAll(wifi);
        requests.add(seen);
        String type = "wifi";
        List<double[]> found = known(wifi);
        if (found.isEmpty()) {
            type = "cell";
            found = known(cells);
        }
        if (found.isEmpty()) {
            return "{\"status\":\"0\",\"info\":\"no known cell or access point\"}";
        }
        double latitude = 0, longitude = 0, radius = Double.MAX_VALUE;
        for (double[] place : found) {
            latitude += place[0] / found.size();
            longitude += place[1] / found.size();
            radius = Math.min(radius, place[2]);
        }
        return String.format(Locale.US, "{\"status\":\"1\",\"type\":\"%s\",\"lat\":%.7f,\"lon\":%.7f,\"radius\":%.1f}", type, latitude, longitude, radius);
    }

    private List<double[]> known(Set<String> keys) {
        List<double[]> found = new ArrayList<>();
        for (String key : keys) {
            double[] place = places.get(key);
            if (place != null) {
                found.add(place);
            }
        }
        return found;
    }

    /** A FlatBuffers table of the request, read by slot. */
    static final class Record extends Table {
        Record(ByteBuffer buffer, int position) {
            __reset(position, buffer);
        }

        private int field(int slot) {
            return __offset(4 + 2 * slot);
        }

        int getInt(int slot) {
            int offset = field(slot);
            return offset == 0 ? 0 : bb.getInt(bb_pos + offset);
        }

        long getLong(int slot) {
            int offset = field(slot);
            return offset == 0 ? 0 : bb.getLong(bb_pos + offset);
        }

        Record table(int slot) {
            int offset = field(slot);
            return offset == 0 ? null : new Record(bb, __indirect(bb_pos + offset));
        }

        List<Record> tables(int slot) {
            List<Record> records = new ArrayList<>();
            int offset = field(slot);
            if (offset != 0) {
                int start = __vector(offset);
                for (int i = 0; i < __vector_len(offset); i++) {
                    records.add(new Record(bb, __indirect(start + 4 * i)));
                }
            }
            return records;
        }
    }
}
