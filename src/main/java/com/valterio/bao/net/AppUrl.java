package com.valterio.bao.net;

/**
 * Where the app's API lives. The server is a setting: the system property "bao.server"
 * (for example http://127.0.0.1:8765), read when this class loads.
 */
public class AppUrl {
    public static final String SERVER = System.getProperty("bao.server", "http://127.0.0.1:8765");

    /** Every operation: POST (or GET) with "opttype" and "jdata". */
    public static final String APP_URL = SERVER + "/app/api";

    /** Where the read tasks report suspected machine traffic. */
    public static final String APP_FULI_TASK_LOG_REPORT_URL = SERVER + "/app/task/log";
}
