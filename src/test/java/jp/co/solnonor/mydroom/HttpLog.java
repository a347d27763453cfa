/*
 * Collects OkHttp's logging output in tests. The handler attaches itself to the java.util.logging
 * logger named after OkHttpClient's class when constructed, stores each record's message in lines,
 * and detaches in close(), so try-with-resources bounds the capture.
 */
package jp.co.solnonor.mydroom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

/** Collects what the API clients' logging interceptors print, from creation until close. */
public final class HttpLog extends Handler implements AutoCloseable {
    /**
     * Copy-on-write, because OkHttp's threads publish records while the test thread reads the
     * list.
     */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private final Logger log = Logger.getLogger(OkHttpClient.class.getName());

    public HttpLog() {
        log.addHandler(this);
    }

    @Override
    public void publish(LogRecord record) {
        lines.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        // Detaching keeps later tests' HTTP logging out of a closed log.
        log.removeHandler(this);
    }
}
