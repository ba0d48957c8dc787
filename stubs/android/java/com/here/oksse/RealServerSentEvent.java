// Stand-in for com.here.oksse (OkSse), which no registry serves: a small Server-Sent Events client over okhttp3.
package com.here.oksse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;

class RealServerSentEvent implements ServerSentEvent {
    private final Listener listener;
    private Request originalRequest;
    private OkHttpClient client;
    private Call call;
    private long reconnectTime = TimeUnit.SECONDS.toMillis(3);
    private long readTimeoutMillis = 0;
    private String lastEventId;
    private volatile boolean closed;

    RealServerSentEvent(Request request, Listener listener) {
        this.originalRequest = request;
        this.listener = listener;
    }

    void connect(OkHttpClient client) {
        this.client = client.newBuilder().readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS).build();
        Request.Builder builder = originalRequest.newBuilder().header("Accept-Encoding", "").header("Accept", "text/event-stream")
                .header("Cache-Control", "no-cache");
        if (lastEventId != null) {
            builder.header("Last-Event-Id", lastEventId);
        }
        call = this.client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                notifyFailure(e, null);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (response.isSuccessful()) {
                    openSse(response);
                } else {
                    notifyFailure(new IOException(response.message()), response);
                }
            }
        });
    }

    private void openSse(Response response) {
        try (BufferedSource source = response.body().source()) {
            listener.onOpen(this, response);
            String id = null;
            String event = null;
            StringBuilder data = new StringBuilder();
            String line;
            while (!closed && (line = source.readUtf8Line()) != null) {
                if (line.isEmpty()) {
                    if (data.length() > 0) {
                        lastEventId = id;
                        listener.onMessage(this, id, event, data.substring(0, data.length() - 1));
                    }
                    event = null;
                    data.setLength(0);
                } else if (line.startsWith(":")) {
                    listener.onComment(this, line.substring(1).trim());
                } else {
                    int colon = line.indexOf(':');
                    String field = colon < 0 ? line : line.substring(0, colon);
                    String value = colon < 0 ? "" : line.substring(colon + 1);
                    if (value.startsWith(" ")) {
                        value = value.substring(1);
                    }
                    if ("data".equals(field)) {
                        data.append(value).append('\n');
                    } else if ("event".equals(field)) {
                        event = value;
                    } else if ("id".equals(field)) {
                        id = value;
                    } else if ("retry".equals(field) && value.matches("\\d+")) {
                        long retry = Long.parseLong(value);
                        if (listener.onRetryTime(this, retry)) {
                            reconnectTime = retry;
                        }
                    }
                }
            }
            if (!closed) {
                notifyFailure(new IOException("stream ended"), response);
            }
        } catch (IOException e) {
            notifyFailure(e, response);
        }
    }

    private void notifyFailure(Throwable throwable, Response response) {
        if (closed) {
            return;
        }
        if (listener.onRetryError(this, throwable, response)) {
            try {
                Thread.sleep(reconnectTime);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (!closed) {
                Request request = listener.onPreRetry(this, originalRequest);
                if (request != null) {
                    originalRequest = request;
                    connect(client);
                    return;
                }
            }
        }
        close();
    }

    @Override
    public Request request() {
        return originalRequest;
    }

    @Override
    public void setTimeout(long timeout, TimeUnit unit) {
        readTimeoutMillis = unit.toMillis(timeout);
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
