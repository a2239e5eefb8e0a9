// Stand-in for the UDB auth SDK's watcher of auth events.
package com.yy.udbauth.yyproto.base;

public interface IAuthWatcher {
    void onEvent(AuthProtoEvent evt);
}
