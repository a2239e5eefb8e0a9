/*
 * Immutable pair of two int identifiers, ent and sceneId, set once in the constructor and rendered
 * as text by toString.
 */
package tv.athena.live.streambase.model;

public class AppIDSet {
    public final int ent;
    public final int sceneId;

    public AppIDSet(int ent, int sceneId) {
        this.ent = ent;
        this.sceneId = sceneId;
    }

    @Override public String toString() {
        return "AppIDSet{" +
                "ent=" + ent +
                ", sceneId=" + sceneId +
                '}';
    }
}
