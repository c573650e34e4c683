/*
 * Holds the results of one probe: descriptive fields set by the caller, a list of per-probe
 * round-trip times fed through addRtt, and figures derived from those times on each call. Most
 * derived getters return -1 when there is nothing to compute from, such as no samples or no
 * packets sent, so callers should check for -1 before using a value. toString gathers the raw
 * fields and the derived figures into one multi-line dump.
 */
package stats.ping;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据对象
 */
public class PingStats {
    private String region;
    private int protocol;
    private String ip;//目的ip
    private int port;
    private int packetBytesCount = 0;//每个包大小 (byte)
    private int packetCount;//总包数
    private int packetLossCount;//丢包数(失败总次数)
    /**
     * These three strings are stored as the caller supplies them and are not tied to the values
     * computed from rtts.
     */
    private String avgRtt;
    private String extra;
    private String loss;


    public double getStdDev() {
        // With no samples getVariance gives -1, so this returns 1.0 in that case.
        return Math.sqrt(Math.abs(getVariance()));
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPacketCount(int count) {
        this.packetCount = count;
    }

    public String getIp() {
        return ip;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public int getPacketLossCount() {
        return packetLossCount;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getProtocol() {
        return protocol;
    }

    public long getRttSquareSum() {
        if (rtts == null || rtts.size() == 0) {
            return -1;
        }
        long rttSquareSum = 0l;
        for (int i = 0; i < rtts.size(); i++) {
            // Each square is computed in long, so samples 10 and 11 give 100 + 121 = 221.
            rttSquareSum += rtts.get(i) * rtts.get(i);
        }
        return rttSquareSum;
    }

    /**
     * Uses sum(x²)/n − mean², with the mean kept in floating point; rounding can still make the
     * result slightly negative, so getStdDev takes the absolute value before the square root.
     */
    public double getVariance() {

        if (rtts != null && rtts.size() > 0) {
            long n = rtts.size();
            // Cannot be -1 here, since the list is known to be non-empty.
            long rttSquareSum = getRttSquareSum();
            long rttTotal = 0l;
            for (int i = 0; i < rtts.size(); i++) {
                rttTotal += rtts.get(i);
            }
            // For rtts 10, 11 the mean is 10.5, giving (221 − 2·110.25)/2 = 0.25.
            double rttAvg = rttTotal / (double) n;
            double rttAvgSquare = rttAvg * rttAvg;
            // The division is on doubles, so the fraction is kept.
            return (rttSquareSum - n * rttAvgSquare) / n;
        } else {
            return -1;
        }
    }

    public String getAvgRtt() {
        return avgRtt;
    }

    public String getExtra() {
        return extra;
    }

    public String getLoss() {
        return loss;
    }

    public ArrayList<String> getIpList() {
        return ipList;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public int getPort() {
        return port;
    }

    public String getRegion() {
        return region;
    }

    public String toString() {
        // mCalculateLoss divides in double without checking for zero packets, so it shows NaN or
        // Infinity where getLossRatio would give -1.
        return "\n" +
                "mRegion=" + region + "\n" +
                "mProtocol=" + protocol + "\n" +
                "mIp=" + ip + "\n" +
                "mPort=" + port + "\n" +
                "mPacketBytesCount=" + packetBytesCount + "\n" +
                "mPacketCount=" + packetCount + "\n" +
                "mPacketLossCount=" + packetLossCount + "\n" +
                "mCalculateLoss=" + getPacketLossCount() / (double) getPacketCount() + "\n" +
                "mBestRtt=" + getMinRtt() + "\n" +
                "getAvgTime=" + getMeanRtt() + "\n" +
                "mAvgSpeed=" + getAvgSpeed() + "\n" +
                "mIpList=" + ipList.toString() + "\n" +
                "mLoss=" + loss + "\n" +
                "mAvgRtt=" + avgRtt + "\n" +
                "mExtra=" + extra + "\n";
    }

    public void setIpList(ArrayList<String> ipList) {
        this.ipList = ipList;
    }

    public void setAvgRtt(String avgRtt) {
        this.avgRtt = avgRtt;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setPacketBytesCount(int packetBytesCount) {
        this.packetBytesCount = packetBytesCount;
    }


    public long getMeanRtt() {
        if (rtts != null && rtts.size() > 0) {
            // The total is an int and the division is integer, so the mean is truncated: samples
            // 10 and 11 give 21 / 2 = 10.
            int rttTotal = 0;
            for (int i = 0; i < rtts.size(); i++) {
                rttTotal += rtts.get(i);
            }
            return rttTotal / rtts.size();
        } else {
            return -1;
        }
    }

    public void setPacketLossCount(int packetLossCount) {
        this.packetLossCount = packetLossCount;
    }

    public double getLossRatio() {
        double ratio = 0;
        if (getPacketCount() != 0) {
            // For 3 lost out of 10 sent the ratio is 0.3.
            ratio = getPacketLossCount() / (double) getPacketCount();
        } else {
            // 没有发包时丢包率为-1
            ratio = -1.0;
        }
        return ratio;
    }

    /**
     * Takes the smallest nonzero sample, treating zeros as missing. The first element seeds the
     * minimum without the zero check, so the loop replaces a zero minimum with the next nonzero
     * value: samples 0, 5, 3 give 5 and then 3. A list of only zeros, such as 0, 0, ends with -1.
     */
    public long getMinRtt() {
        long minRtt = -1l;
        if (rtts != null && rtts.size() > 0) {
            minRtt = rtts.get(0);
            for (int i = 1; i < rtts.size(); i++) {
                // 排除rtts数组中value为0的情况
                if (0 != rtts.get(i)) {
                    if (0 == minRtt) {
                        minRtt = rtts.get(i);
                    } else {
                        minRtt = Math.min(minRtt, rtts.get(i));
                    }
                }

            }
            if (0 == minRtt) {
                minRtt = -1l;
            }
            return minRtt;
        } else {
            return -1;
        }

    }

    //每次探测的往返时间
    private List<Long> rtts = new ArrayList<>();
    private ArrayList<String> ipList = new ArrayList<>();

    //此方法不是一个标准方法，不满足bean
    public void addRtt(long rtt) {
        // Samples keep their insertion order; zeros are stored too and count toward the mean,
        // while only getMinRtt skips them.
        rtts.add(rtt);
    }

    public long getAvgSpeed() {
        long rtt = getMeanRtt();
        long avgSpeed = -1;
        // A mean of -1 (no samples) or 0 leaves the result at -1 instead of dividing by zero, as
        // does a packet size of 0.
        if (packetBytesCount != 0 && -1 != rtt && 0 != getMeanRtt()) {
            // Bytes are scaled to per-second before dividing: 1000 bytes over 3 ms gives
            // 1000000/3 = 333333, then 333333/1024 = 325 KB/s.
            avgSpeed = packetBytesCount * 1000L / getMeanRtt() / 1024;
        }
        return avgSpeed;

    }
}
