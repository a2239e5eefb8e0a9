package tv.athena.live.streamaudience.model;

/**
 * A global channel audio register/unregister, from the broadcast or the query: the channel
 * (tid/sid), the roles, the thunder audio to subscribe and the version of the message.
 */
public class GlobalAudioBCData {

    public boolean register;
    public String tid;
    public String sid;
    public int roleMask;
    public AudioSubInfo audioSubInfo;
    public long bcVersion;

    /**
     * What the audience's handlers are told of this register or unregister.
     */
    public GlobalAudioControlInfo toControlInfo() {
        return new GlobalAudioControlInfo(register, roleMask, audioSubInfo);
    }

    @Override
    public String toString() {
        return "GlobalAudioBCData{" +
                "register=" + register +
                ", tid='" + tid + '\'' +
                ", sid='" + sid + '\'' +
                ", roleMask=" + roleMask +
                ", audioSubInfo=" + audioSubInfo +
                ", bcVersion=" + bcVersion +
                '}';
    }

    /**
     * The thunder audio stream: uid and room (sid).
     */
    public static class AudioSubInfo {
        public final String uid;
        public final String sid;

        public AudioSubInfo(String uid, String sid) {
            this.uid = uid;
            this.sid = sid;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            AudioSubInfo that = (AudioSubInfo) o;

            if (uid != null ? !uid.equals(that.uid) : that.uid != null) return false;
            return sid != null ? sid.equals(that.sid) : that.sid == null;
        }

        @Override
        public int hashCode() {
            int result = uid != null ? uid.hashCode() : 0;
            result = 31 * result + (sid != null ? sid.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "AudioSubInfo{" +
                    "uid='" + uid + '\'' +
                    ", sid='" + sid + '\'' +
                    '}';
        }
    }
}
