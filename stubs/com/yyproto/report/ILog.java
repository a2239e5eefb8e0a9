// Stand-in for the YY protocol SDK's logger interface, through which the SDK writes its log.
package com.yyproto.report;

public interface ILog {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void info(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void error(String tag, String msg, Throwable throwable);
}
