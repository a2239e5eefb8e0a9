/*
 * Immutable pair of stream visibility rules and the viewer's own UID, both fixed in the
 * constructor and exposed as public final fields.
 */
package tv.athena.live.streamaudience.audience.monitor;

import tv.athena.live.streambase.protocol.nano.StreamCliMsg2CThunder;
import tv.athena.live.streambase.utils.MessageUtils;

/**
 * 可见性规则类定义
 * <p>
 * visibilityRules 为 null 时等同于放开可见性限制
 */
public class AcceptanceRulesV2 {
    /**
     * 流可见性规则
     */
    public final StreamCliMsg2CThunder.StreamVisibilityRule[] visibilityRules;

    /**
     * 用户自己的UID
     */
    public final long selfUID;

    public AcceptanceRulesV2(StreamCliMsg2CThunder.StreamVisibilityRule[] visibilityRules, long selfUID) {
        this.visibilityRules = visibilityRules;
        this.selfUID = selfUID;
    }

    /**
     * Builds rules with a null rule array, keeping only the UID.
     */
    public static AcceptanceRulesV2 bypassingRules(long selfUID) {
        return new AcceptanceRulesV2(null, selfUID);
    }

    @Override
    public String toString() {
        // The label reads AcceptanceRules, and the rule array is formatted by
        // MessageUtils.printRules.
        return "AcceptanceRules{" +
                "visibilityRules=" + MessageUtils.printRules(visibilityRules) +
                ", selfUID=" + selfUID +
                '}';
    }

}
