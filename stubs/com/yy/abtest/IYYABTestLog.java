// Stand-in for the YY A/B test SDK's logger: the app hands the SDK where its log lines go.
package com.yy.abtest;

public interface IYYABTestLog {
    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);
}
