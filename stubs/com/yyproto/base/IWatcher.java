// Stand-in for the YY protocol SDK's watcher: receives the events of a module it watches.
package com.yyproto.base;

public interface IWatcher {
    void onEvent(ProtoEvent evt);
}
