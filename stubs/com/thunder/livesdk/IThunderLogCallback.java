// Stand-in for the RTC media engine SDK's IThunderLogCallback: receives the engine's log lines.
package com.thunder.livesdk;

public interface IThunderLogCallback {
    void onThunderLogWithLevel(int level, String tag, String msg);
}
