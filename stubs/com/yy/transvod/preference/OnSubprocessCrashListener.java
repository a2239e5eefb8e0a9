// Stand-in for the media player SDK's OnSubprocessCrashListener: the player's sub-process died.
package com.yy.transvod.preference;

import java.util.HashMap;

public interface OnSubprocessCrashListener {
    void onSubprocessCrash(String name, boolean restarted, HashMap<String, String> info);
}
