// Stand-in for com.here.oksse (OkSse), which no registry serves: a small Server-Sent Events client over okhttp3.
package com.here.oksse;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

public class OkSse {
    private final OkHttpClient client;

    public OkSse(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Opens the event stream of the request; its events, comments, retry times, failures and close
     * go to the listener.
     */
    public ServerSentEvent newServerSentEvent(Request request, ServerSentEvent.Listener listener) {
        EventStream stream = new EventStream(request, listener);
        stream.connect();
        return stream;
    }

    /**
     * A dropped stream is opened again, as long as the listener wants it, after the retry time the
     * server last sent or, before any, the client's connect timeout.
     */
    private class EventStream implements ServerSentEvent, Callback {
        private final ServerSentEvent.Listener listener;
        private Request request;
        private Call call;
        private long retryMillis = client.connectTimeoutMillis();
        private volatile boolean closed;

        EventStream(Request request, ServerSentEvent.Listener listener) {
            this.request = request;
            this.listener = listener;
        }

        void connect() {
            call = client.newCall(request);
            call.enqueue(this);
        }

        @Override
        public void onFailure(Call c, IOException e) {
            retry(e, null);
        }

        @Override
        public void onResponse(Call c, Response response) {
            if (!response.isSuccessful()) {
                retry(new IOException(response.message()), response);
                return;
            }
            try (BufferedSource source = response.body().source()) {
                listener.onOpen(this, response);
                read(source);
                retry(new IOException("stream ended"), response);
            } catch (IOException e) {
                retry(e, response);
            }
        }

        /**
         * Each event is its "id", "event" and "data" lines up to an empty line; a line starting
         * with ":" is a comment.
         */
        private void read(BufferedSource source) throws IOException {
            String id = null;
            String event = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        listener.onMessage(this, id, event, data.substring(0, data.length() - 1));
                    }
                    event = null;
                    data.setLength(0);
                } else if (line.startsWith(":")) {
                    listener.onComment(this, line.substring(1).trim());
                } else {
                    int colon = line.indexOf(':');
                    String field = colon < 0 ? line : line.substring(0, colon);
                    String value = colon < 0 ? "" : line.substring(colon + 1).replaceFirst("^ ", "");
                    if ("data".equals(field)) {
                        data.append(value).append('\n');
                    } else if ("event".equals(field)) {
                        event = value;
                    } else if ("id".equals(field)) {
                        id = value;
                    } else if ("retry".equals(field) && value.matches("\\d+")
                            && listener.onRetryTime(this, Long.parseLong(value))) {
                        retryMillis = Long.parseLong(value);
                    }
                }
            }
        }

        private void retry(Throwable throwable, Response response) {
            if (closed) {
                return;
            }
            if (listener.onRetryError(this, throwable, response)) {
                try {
                    Thread.sleep(retryMillis);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                Request next = closed ? null : listener.onPreRetry(this, request);
                if (next != null) {
                    request = next;
                    connect();
                    return;
                }
            }
            close();
        }

        @Override
        public void close() {
            if (!closed) {
                closed = true;
                if (call != null) {
                    call.cancel();
                }
                listener.onClosed(this);
            }
        }
    }
}
