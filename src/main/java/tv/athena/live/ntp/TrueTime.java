/*
 * Estimates network time from one SNTP exchange. initialize sends a 48-byte UDP packet and turns
 * the four timestamps into a clock offset. saveNtpTime then stores the corrected time together
 * with the elapsed-real-time reading taken when the reply arrived. now reads that static pair
 * without locking and adds the elapsed time since. Callers configure the single shared instance
 * through build, then withNtpHost, which is required before initialize, and optionally
 * withSharedPreferencesCache, which can restore a pair saved in the same boot.
 */
package tv.athena.live.ntp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Network time: one SNTP request to the configured host gives the offset from the device clock;
 * now() is then that time moved on by the elapsed real time. The result may be cached in prefs.
 */
public class TrueTime {

    private static final String PREF_NAME = "ath_true_time";
    private static final String KEY_NTP_TIME = "ntp_time";
    private static final String KEY_ELAPSED = "ntp_elapsed";
    private static final String KEY_BOOT_TIME = "ntp_boot_time";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Seconds from the 1900 NTP epoch to the 1970 Unix epoch: 70 years of 365 days plus 17 leap
     * days, 2,208,988,800 s. Timestamps add it when written and subtract it when read.
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private static final TrueTime INSTANCE = new TrueTime();

    /**
     * Both fields are -1 until a measurement or a cache load. They are static and volatile so
     * now() and isInitialized() can read them without the instance lock.
     */
    private static volatile long sNtpTime = -1;
    private static volatile long sElapsedAtNtp = -1;

    private SharedPreferences mPrefs;
    private String mNtpHost;

    public static TrueTime build() {
        return INSTANCE;
    }

    public synchronized TrueTime withSharedPreferencesCache(Context context) {
        if (context == null) {
            return this;
        }
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A cached value is valid only in the same boot, since elapsed real time restarts.
        long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        long cachedBoot = mPrefs.getLong(KEY_BOOT_TIME, 0L);
        // Loads the cache only if nothing was measured yet in this process. Example: wall
        // 1,000,000 and elapsed 400,000 give bootTime 600,000, so a saved 600,400 is within 1000
        // ms and accepted. A wall-clock change of a second or more since saving rejects the cache.
        if (sNtpTime < 0 && Math.abs(cachedBoot - bootTime) < 1000 && mPrefs.contains(KEY_NTP_TIME)) {
            sNtpTime = mPrefs.getLong(KEY_NTP_TIME, -1L);
            sElapsedAtNtp = mPrefs.getLong(KEY_ELAPSED, -1L);
        }
        return this;
    }

    public synchronized TrueTime withNtpHost(String ntpHost) {
        mNtpHost = ntpHost;
        return this;
    }

    /**
     * Sends one SNTP request to the host set with withNtpHost and keeps the answer.
     */
    public void initialize() throws IOException {
        // The lock covers only this read, so the synchronized setters are not held for up to the 5
        // s receive timeout.
        String host;
        synchronized (this) {
            host = mNtpHost;
        }
        if (host == null || host.isEmpty()) {
            throw new IOException("no ntp host");
        }
        byte[] buffer = new byte[NTP_PACKET_SIZE];
        // LI = 0, version = 3, mode = 3 (client)
        buffer[0] = 0x1B;
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(host);
            // Wall and elapsed times are read together. responseTime below adds the elapsed
            // difference to the wall time, so a wall-clock change during the exchange does not
            // skew it.
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimeStamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            long responseTime = requestTime + (responseTicks - requestTicks);
            long originateTime = readTimeStamp(buffer, 24);
            long receiveTime = readTimeStamp(buffer, 32);
            long transmitTime = readTimeStamp(buffer, 40);
            // Example: originate 1000, server receive 1600, server transmit 1610 and local
            // response 1210 give (600 + 400) / 2 = 500, so the stored time is 1710.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            saveNtpTime(responseTime + clockOffset, responseTicks);
        }
    }

    private synchronized void saveNtpTime(long ntpTime, long elapsed) {
        sNtpTime = ntpTime;
        sElapsedAtNtp = elapsed;
        if (mPrefs != null) {
            mPrefs.edit()
                    .putLong(KEY_NTP_TIME, ntpTime)
                    .putLong(KEY_ELAPSED, elapsed)
                    .putLong(KEY_BOOT_TIME, System.currentTimeMillis() - SystemClock.elapsedRealtime())
                    .apply();
        }
    }

    public static boolean isInitialized() {
        return sNtpTime >= 0 && sElapsedAtNtp >= 0;
    }

    /**
     * @return network time in milliseconds, -1 before initialize succeeded
     */
    public static long now() {
        if (!isInitialized()) {
            return -1L;
        }
        // Example: a pair of 1,710,000 taken at elapsed 50,000 and read at elapsed 53,500 gives
        // 1,713,500. Elapsed real time ignores wall-clock changes.
        return sNtpTime + (SystemClock.elapsedRealtime() - sElapsedAtNtp);
    }

    private static long read32(byte[] buffer, int offset) {
        // Each & 0xFF stops a negative byte from sign-extending, so the result is an unsigned
        // 32-bit value held in a long.
        return ((long) (buffer[offset] & 0xFF) << 24) | ((long) (buffer[offset + 1] & 0xFF) << 16)
                | ((long) (buffer[offset + 2] & 0xFF) << 8) | (long) (buffer[offset + 3] & 0xFF);
    }

    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // Example: a fraction of 0x80000000 adds 0x80000000 * 1000 / 2^32 = 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private static void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is random rather than derived from the time. One unit there is
        // about 0.23 ns, below millisecond precision.
        buffer[offset] = (byte) (Math.random() * 255.0);
    }
}
