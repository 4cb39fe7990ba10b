/*
 * An OkHttp interceptor that logs each call, with the detail chosen by the volatile level (NONE by
 * default). intercept logs the request line and, at HEADERS or BODY, the headers. At BODY it also
 * logs a plain-text request body, adding a block that rewrites form pairs one per line next to the
 * URL and headers. It then times the call and logs the status, headers and, at BODY, a copy of the
 * buffered response body. isPlaintext and bodyEncoded decide which bodies are skipped, and all
 * output goes through the Logger given to the constructor.
 */
package com.privovo.cqsdk.net;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.platform.Platform;
import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp interceptor which logs request and response information, and additionally logs
 * the request in a postman-like format. <p> The format of the logs created by this class should
 * not be considered stable.
 */
public final class PostmanHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The volatile field is read once, so a setLevel call during a request cannot mix two
        // levels within one log.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        } else {
            boolean logBody = level == Level.BODY;
            boolean logHeaders = logBody || level == Level.HEADERS;
            RequestBody requestBody = request.body();
            boolean hasRequestBody = requestBody != null;
            Connection connection = chain.connection();
            // Application interceptors have no connection, so in that position the protocol is
            // always reported as HTTP/1.1.
            Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
            String requestStartMessage = "--> " + request.method() + ' ' + request.url() + ' ' + protocol;
            // At BASIC only the size is shown. An unknown length prints as -1-byte.
            if (!logHeaders && hasRequestBody) {
                requestStartMessage = requestStartMessage + " (" + requestBody.contentLength() + "-byte body)";
            }
            logger.log(requestStartMessage);
            if (logHeaders) {
                if (hasRequestBody) {
                    if (requestBody.contentType() != null) {
                        logger.log("Content-Type: " + requestBody.contentType());
                    }

                    if (requestBody.contentLength() != -1L) {
                        logger.log("Content-Length: " + requestBody.contentLength());
                    }
                }

                Headers requestHeaders = request.headers();
                // Collects the non-body headers as name:value lines, which are reused in the
                // postman block below.
                StringBuffer headerBuffer = new StringBuffer();
                int i = 0;
                for (int count = requestHeaders.size(); i < count; ++i) {
                    String name = requestHeaders.name(i);
                    // Content-Type and Content-Length were already logged from the body above, so
                    // they are skipped here to avoid printing them twice.
                    if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                        logger.log(name + ": " + requestHeaders.value(i));
                        headerBuffer.append(name + ":" + requestHeaders.value(i) + "\n");
                    }
                }

                if (logBody && hasRequestBody) {
                    // A body with a Content-Encoding other than identity (for example gzip) is not
                    // logged.
                    if (bodyEncoded(request.headers())) {
                        logger.log("--> END " + request.method() + " (encoded body omitted)");
                    } else {
                        Buffer buffer = new Buffer();
                        // The body is written into a separate buffer, and that buffer is what gets
                        // logged.
                        requestBody.writeTo(buffer);
                        Charset charset = UTF8;
                        MediaType contentType = requestBody.contentType();
                        if (contentType != null) {
                            charset = contentType.charset(UTF8);
                        }

                        logger.log("");
                        // A body judged binary is reported only by its size.
                        if (isPlaintext(buffer)) {
                            String str = buffer.readString(charset);
                            logger.log(str);
                            // Form text such as a=1&b=2 becomes the lines a:1 and b:2. Values stay
                            // URL-encoded, and any = or & inside a value is also replaced.
                            String bodyStr = str.replace("=", ":");
                            bodyStr = bodyStr.replace("&", "\n");
                            StringBuffer sb = new StringBuffer();
                            sb.append("＊＊＊＊＊＊＊＊＊＊＊postman start＊＊＊＊＊＊＊＊＊＊＊\n")
                                    .append("\n" + request.url() + "\n")
                                    .append("\n" + headerBuffer.toString() + "\n")
                                    .append("\n" + bodyStr + "\n")
                                    .append("＊＊＊＊＊＊＊＊＊＊＊postman end＊＊＊＊＊＊＊＊＊＊＊");
                            logger.log("postman:" + sb.toString());
                            logger.log("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
                        } else {
                            logger.log("--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
                        }
                    }
                } else {
                    logger.log("--> END " + request.method());
                }
            }

            long startNs = System.nanoTime();
            Response response;
            try {
                response = chain.proceed(request);
            } catch (Exception ex) {
                logger.log("<-- HTTP FAILED: " + ex);
                throw ex;
            }

            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            ResponseBody responseBody = response.body();
            long contentLength = responseBody.contentLength();
            // contentLength is -1 when the server gives no length, and that case is shown as
            // unknown-length.
            String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
            logger.log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');
            if (logHeaders) {
                Headers responseHeaders = response.headers();
                int i = 0;
                for (int count = responseHeaders.size(); i < count; ++i) {
                    logger.log(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }

                // hasBody is false for HEAD requests and for statuses such as 204 and 304, so
                // those calls end without a body section.
                if (logBody && HttpHeaders.hasBody(response)) {
                    if (bodyEncoded(response.headers())) {
                        logger.log("<-- END HTTP (encoded body omitted)");
                    } else {
                        BufferedSource source = responseBody.source();
                        // Reads the whole body into the source's buffer. The data stays in that
                        // buffer, so the caller can still consume the response after logging.
                        source.request(Long.MAX_VALUE);
                        Buffer buffer = source.buffer();
                        Charset charset = UTF8;
                        MediaType contentType = responseBody.contentType();
                        if (contentType != null) {
                            try {
                                // A charset named in Content-Type that Java does not support
                                // throws here, and logging stops while the response is still
                                // returned.
                                charset = contentType.charset(UTF8);
                            } catch (UnsupportedCharsetException ex) {
                                logger.log("");
                                logger.log("Couldn't decode the response body; charset is likely malformed.");
                                logger.log("<-- END HTTP");
                                return response;
                            }
                        }

                        if (!isPlaintext(buffer)) {
                            logger.log("");
                            logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                            return response;
                        }

                        // A declared length of 0 skips the text. Clone keeps the original buffer
                        // unread for the caller.
                        if (contentLength != 0L) {
                            logger.log("");
                            logger.log(buffer.clone()
                                    .readString(charset));
                        }
                        logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
                    }
                } else {
                    logger.log("<-- END HTTP");
                }
            }
            return response;
        }
    }

    /**
     * Treats a buffer as text when the code points in its first 64 bytes, checked up to 16 of
     * them, include no control character other than whitespace: "a\tb" passes, while a NUL fails.
     * A multibyte UTF-8 sequence cut off at the 64-byte limit throws EOFException, which counts as
     * not text.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0L, buffer.size() < 64L ? buffer.size() : 64L);
            int i = 0;
            while (i < 16) {
                if (prefix.exhausted()) {
                    return true;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (!Character.isISOControl(codePoint) || Character.isWhitespace(codePoint)) {
                    ++i;
                } else {
                    return false;
                }
            }
            return true;
        } catch (EOFException ex) {
            return false;
        }

    }

    /**
     * Logs request and response lines and their respective headers and bodies.
     */
    public interface Logger {
        /**
         * A Logger defaults output appropriate for the current platform.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                // Writes at INFO level through OkHttp's Platform, which logs in the way that suits
                // the runtime.
                Platform.get().log(Platform.INFO, message, null);
            }
        };

        void log(String message);
    }

    private final Logger logger;

    public PostmanHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    /**
     * Every log line goes to this logger. The no-argument constructor uses DEFAULT.
     */
    public PostmanHttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public enum Level {
        /**
         * No logs.
         */
        NONE,
        /**
         * Logs request and response lines. <p> Example: <pre>{@code --> POST /greeting HTTP/1.1
         * <--
         * 200 OK (22ms)
         * }</pre>
         */
        BASIC,
        /**
         * Logs request and response lines and their respective headers. <p> Example: <pre>{@code
         * --> POST /greeting HTTP/1.1
         *
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         * --> END POST
         *
         * <--
         * 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         * <-- END HTTP
         * }</pre>
         */
        HEADERS,
        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         * <p> Example: <pre>{@code --> POST /greeting HTTP/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         *
         * Hi?
         * --> END POST
         * <--
         * 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         *
         * Hello!
         * <-- END HTTP
         * }</pre>
         */
        BODY
    }

    private volatile Level level = Level.NONE;

    /**
     * Change the level at which this interceptor logs.
     */
    public PostmanHttpLoggingInterceptor setLevel(Level level) {
        // Null is rejected so that intercept never meets a null level. Returns this so calls can
        // be chained.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }


    /**
     * True only when Content-Encoding is present and is not identity. A missing header or
     * "Identity" in any case gives false.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
