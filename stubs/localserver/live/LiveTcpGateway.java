package localserver.live;

import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.MessageHeader;
import com.netease.cc.tcpclient.Rc4;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loopback stand-in of the live SDK's TCP gateway, for tests and the start command. It speaks the
 * protocol of the csimpletcp replacement (CSimpleTcp): 4-byte little-endian length, then a
 * MessageHeader packet (sid, cid, composite, msgpack body), RC4-encoded once the session key is
 * set. Built in are the system services the TCP client itself uses: device registration
 * (sid 6144, cid 105), which answers result 0 and a new session key (sent with each character
 * shifted +1, as the client shifts it back) and then switches the connection to RC4, and the
 * heartbeat (6144/5). Other services are added with register(); a request no service answers gets
 * no reply. A service that keeps state per client gets its Connection, through which any service
 * can push a broadcast to that client.
 */
public class LiveTcpGateway implements Closeable {

    /** Answers one request; null sends no reply. */
    public interface Service {
        JSONObject handle(JSONObject request) throws JSONException;
    }

    /** Answers one request of a client; null sends no reply. */
    public interface SessionService {
        JSONObject handle(Connection from, JSONObject request) throws JSONException;
    }

    /** One connected client: what the services keep about it, and pushes to it. */
    public static class Connection {
        public final Map<String, Object> attributes = new ConcurrentHashMap<>();
        private final OutputStream out;
        private Rc4 sendCipher;

        Connection(OutputStream out) {
            this.out = out;
        }

        public synchronized void push(int sid, int cid, JSONObject body) {
            JsonData data = new JsonData();
            data.mJsonData = body;
            byte[] bytes = new MessageHeader((short) sid, (short) cid, 0, data).marshal();
            if (sendCipher != null) {
                sendCipher.apply(bytes, 0, bytes.length);
            }
            try {
                out.write(ByteBuffer.allocate(4).putInt(Integer.reverseBytes(bytes.length)).array());
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // the client is gone; its reader closes the connection
            }
        }
    }

    private final Map<Integer, SessionService> services = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private ServerSocket serverSocket;

    public LiveTcpGateway() {
        register(6144, 5, new Service() {
            @Override
            public JSONObject handle(JSONObject request) {
                return new JSONObject();
            }
        });
    }

    public void register(int sid, int cid, final Service service) {
        services.put(key(sid, cid), (from, request) -> service.handle(request));
    }

    public void register(int sid, int cid, SessionService service) {
        services.put(key(sid, cid), service);
    }

    private static int key(int sid, int cid) {
        return ((sid & 0xffff) << 16) | (cid & 0xffff);
    }

    public LiveTcpGateway start() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket client = serverSocket.accept();
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "live-gateway-client");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "live-gateway");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public String getHost() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    private void serve(Socket client) {
        Rc4 recvCipher = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            Connection connection = new Connection(client.getOutputStream());
            while (true) {
                byte[] packet = new byte[Integer.reverseBytes(in.readInt())];
                in.readFully(packet);
                if (recvCipher != null) {
                    recvCipher.apply(packet, 0, packet.length);
                }
                MessageHeader request = new MessageHeader();
                ByteBuffer body = request.unMarshalHeader(packet);
                request.unMarshal(body);
                JSONObject reply;
                String sessionKey = null;
                if (request.mSid == 6144 && request.mCid == 105) {
                    sessionKey = newSessionKey();
                    StringBuilder shifted = new StringBuilder();
                    for (char c : sessionKey.toCharArray()) {
                        shifted.append((char) (c + 1));
                    }
                    reply = new JSONObject().put("result", 0).put("key", shifted.toString());
                } else {
                    SessionService service = services.get(key(request.mSid, request.mCid));
                    reply = service != null ? service.handle(connection, request.mData.mJsonData) : null;
                }
                if (reply != null) {
                    connection.push(request.mSid, request.mCid, reply);
                }
                if (sessionKey != null) {
                    byte[] k = sessionKey.getBytes();
                    recvCipher = new Rc4(k, k.length);
                    synchronized (connection) {
                        connection.sendCipher = new Rc4(k, k.length);
                    }
                }
            }
        } catch (IOException | JSONException | RuntimeException e) {
            try {
                client.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private String newSessionKey() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
        }
    }
}
