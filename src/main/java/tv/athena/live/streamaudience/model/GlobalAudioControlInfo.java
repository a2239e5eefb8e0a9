/*
 * Bundles a register flag, a role mask and an audio sub info into one mutable value whose toString
 * prints all three.
 */
package tv.athena.live.streamaudience.model;

public class GlobalAudioControlInfo {
    public boolean register;
    public int roleMask;
    public GlobalAudioBCData.AudioSubInfo audioSubInfo;

    /**
     * The sub info is stored by reference, not copied.
     */
    public GlobalAudioControlInfo(boolean register, int roleMask, GlobalAudioBCData.AudioSubInfo audioSubInfo) {
        this.register = register;
        this.roleMask = roleMask;
        this.audioSubInfo = audioSubInfo;
    }

    @Override
    public String toString() {
        return "GlobalAudioControlInfo{" +
                "register=" + register +
                ", roleMask=" + roleMask +
                ", audioSubInfo=" + audioSubInfo +
                '}';
    }
}
