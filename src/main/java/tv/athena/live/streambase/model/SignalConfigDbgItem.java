package tv.athena.live.streambase.model;

/**
 * debug signal server address
 */
public class SignalConfigDbgItem {
    /**
     * server IP
     */
    public String mIP;
    /**
     * server port
     */
    public String mPort;

    /**
     * The port is kept as a string; nothing here parses or checks it.
     */
    public SignalConfigDbgItem(String ip, String port) {
        mIP = ip;
        mPort = port;
    }
}
