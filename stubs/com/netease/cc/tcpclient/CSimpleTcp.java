package com.netease.cc.tcpclient;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Replacement of the csimpletcp native library behind TCPNativeInterface, which cannot load on
 * the JVM: the same client over a Java socket. connect opens the connection on its own thread and
 * reports the result through onStatusChange (0 connected, 1 failed, 2 closed by the peer); each
 * packet goes on the wire as a 4-byte little-endian length and the packet bytes; once the session
 * key is set, packet bytes are RC4-encoded in both directions. Until then every received packet
 * is first offered to handleRc4KeyMessage, then each one goes to handleMessage.
 */
public class CSimpleTcp {

    /** The Java methods the native library calls back. */
    public interface Callback {
        boolean handleRc4KeyMessage(byte[] data, int length);

        void handleMessage(byte[] data, int length);

        void onStatusChange(int statusType, int errorCode, int socketFd);
    }

    private final Callback callback;
    private volatile Socket socket;
    private volatile Rc4 sendCipher;
    private volatile Rc4 recvCipher;
    private byte[] rc4Key;

    public CSimpleTcp(Callback callback) {
        this.callback = callback;
    }

    /** socketTimeout is in seconds, as the native library takes it (TcpConnectionController passes 2). */
    public int connect(final String ip, final int port, final int socketTimeout) {
        final Socket s = new Socket();
        socket = s;
        sendCipher = null;
        recvCipher = null;
        rc4Key = null;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    s.connect(new InetSocketAddress(ip, port), socketTimeout * 1000);
                } catch (IOException e) {
                    callback.onStatusChange(1, -1, -1);
                    return;
                }
                callback.onStatusChange(0, 0, s.getLocalPort());
                readLoop(s);
            }
        }, "csimpletcp-" + ip + ":" + port);
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    private void readLoop(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int length = Integer.reverseBytes(in.readInt());
                byte[] data = new byte[length];
                in.readFully(data);
                Rc4 cipher = recvCipher;
                if (cipher != null) {
                    cipher.apply(data, 0, length);
                } else {
                    callback.handleRc4KeyMessage(data, length);
                }
                callback.handleMessage(data, length);
            }
        } catch (IOException e) {
            // a socket closed by disconnect() is not reported
            if (socket == s) {
                socket = null;
                callback.onStatusChange(2, -1, -1);
            }
        }
    }

    public boolean isConnected() {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    public void send(byte[] data, int dataLength) {
        Socket s = socket;
        if (s == null || !s.isConnected()) {
            return;
        }
        byte[] frame = new byte[4 + dataLength];
        frame[0] = (byte) dataLength;
        frame[1] = (byte) (dataLength >> 8);
        frame[2] = (byte) (dataLength >> 16);
        frame[3] = (byte) (dataLength >> 24);
        System.arraycopy(data, 0, frame, 4, dataLength);
        synchronized (this) {
            Rc4 cipher = sendCipher;
            if (cipher != null) {
                cipher.apply(frame, 4, dataLength);
            }
            try {
                OutputStream out = s.getOutputStream();
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                android.util.Log.w("csimpletcp", "send failed", e);
            }
        }
    }

    /** Setting the key in use again keeps both streams where they are. */
    public synchronized void setRc4Key(byte[] key, int keyLength) {
        byte[] newKey = java.util.Arrays.copyOf(key, keyLength);
        if (java.util.Arrays.equals(newKey, rc4Key) && sendCipher != null) {
            return;
        }
        rc4Key = newKey;
        sendCipher = new Rc4(key, keyLength);
        recvCipher = new Rc4(key, keyLength);
    }

    public void disconnect() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
