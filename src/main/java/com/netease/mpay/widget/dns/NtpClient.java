package com.netease.mpay.widget.dns;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** SNTP: asks a time server for the time (RFC 4330, client mode, 3 s timeout). */
public class NtpClient {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    /** The server's time in milliseconds since 1970; throws when the host is empty or silent. */
    public long requestTime(String host) throws IOException {
        if (host == null || host.length() == 0) {
            throw new IOException("no time server");
        }
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(3000);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1b; // version 3, client
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), 123));
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            long seconds = 0;
            long fraction = 0;
            for (int i = 0; i < 4; i++) {
                seconds = (seconds << 8) | (buffer[40 + i] & 0xff);
                fraction = (fraction << 8) | (buffer[44 + i] & 0xff);
            }
            return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
        } finally {
            socket.close();
        }
    }
}
