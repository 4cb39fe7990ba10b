package com.privovo.cqsdk.net;

import com.a.b.a.a.a.d.f;
import com.a.b.a.a.ab;
import com.a.b.a.a.ac;
import com.a.b.a.a.ad;
import com.a.b.a.a.ae;
import com.a.b.a.a.j;
import com.a.b.a.a.t;
import com.a.b.a.a.v;
import com.a.b.a.a.w;
import com.a.b.a.a.z;
import com.a.b.a.b.c;
import com.a.b.a.b.e;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.TimeUnit;

/**
 * An OkHttp interceptor which logs request and response information, and additionally logs
 * the request in a postman-like format. <p> The format of the logs created by this class should
 * not be considered stable.
 */
public final class PostmanHttpLoggingInterceptor implements v {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public ad intercept(v.a chain) throws IOException {
        Level level = this.level;
        ab request = chain.a();
        if (level == Level.NONE) {
            return chain.a(request);
        } else {
            boolean logBody = level == Level.BODY;
            boolean logHeaders = logBody || level == Level.HEADERS;
            ac requestBody = request.d();
            boolean hasRequestBody = requestBody != null;
            j connection = chain.b();
            z protocol = connection != null ? connection.d() : z.HTTP_1_1;
            String requestStartMessage = "--> " + request.b() + ' ' + request.a() + ' ' + protocol;
            if (!logHeaders && hasRequestBody) {
                requestStartMessage = requestStartMessage + " (" + requestBody.c() + "-byte body)";
            }
            logger.log(requestStartMessage);
            if (logHeaders) {
                if (hasRequestBody) {
                    if (requestBody.b() != null) {
                        logger.log("Content-Type: " + requestBody.b());
                    }

                    if (requestBody.c() != -1L) {
                        logger.log("Content-Length: " + requestBody.c());
                    }
                }

                t requestHeaders = request.c();
                StringBuffer headerBuffer = new StringBuffer();
                int i = 0;
                for (int count = requestHeaders.a(); i < count; ++i) {
                    String name = requestHeaders.a(i);
                    if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                        logger.log(name + ": " + requestHeaders.b(i));
                        headerBuffer.append(name + ":" + requestHeaders.b(i) + "\n");
                    }
                }

                if (logBody && hasRequestBody) {
                    if (bodyEncoded(request.c())) {
                        logger.log("--> END " + request.b() + " (encoded body omitted)");
                    } else {
                        c buffer = new c();
                        requestBody.a(buffer);
                        Charset charset = UTF8;
                        w contentType = requestBody.b();
                        if (contentType != null) {
                            charset = contentType.a(UTF8);
                        }

                        logger.log("");
                        if (isPlaintext(buffer)) {
                            String str = buffer.a(charset);
                            logger.log(str);
                            String bodyStr = str.replace("=", ":");
                            bodyStr = bodyStr.replace("&", "\n");
                            StringBuffer sb = new StringBuffer();
                            sb.append("＊＊＊＊＊＊＊＊＊＊＊postman start＊＊＊＊＊＊＊＊＊＊＊\n")
                                    .append("\n" + request.a() + "\n")
                                    .append("\n" + headerBuffer.toString() + "\n")
                                    .append("\n" + bodyStr + "\n")
                                    .append("＊＊＊＊＊＊＊＊＊＊＊postman end＊＊＊＊＊＊＊＊＊＊＊");
                            logger.log("postman:" + sb.toString());
                            logger.log("--> END " + request.b() + " (" + requestBody.c() + "-byte body)");
                        } else {
                            logger.log("--> END " + request.b() + " (binary " + requestBody.c() + "-byte body omitted)");
                        }
                    }
                } else {
                    logger.log("--> END " + request.b());
                }
            }

            long startNs = System.nanoTime();
            ad response;
            try {
                response = chain.a(request);
            } catch (Exception ex) {
                logger.log("<-- HTTP FAILED: " + ex);
                throw ex;
            }

            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            ae responseBody = response.h();
            long contentLength = responseBody.b();
            String bodySize = contentLength != -1L ? contentLength + "-byte" : "unknown-length";
            logger.log("<-- " + response.c() + ' ' + response.e() + ' ' + response.a().a() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')');
            if (logHeaders) {
                t responseHeaders = response.g();
                int i = 0;
                for (int count = responseHeaders.a(); i < count; ++i) {
                    logger.log(responseHeaders.a(i) + ": " + responseHeaders.b(i));
                }

                if (logBody && f.d(response)) {
                    if (bodyEncoded(response.g())) {
                        logger.log("<-- END HTTP (encoded body omitted)");
                    } else {
                        e source = responseBody.c();
                        source.b(Long.MAX_VALUE);
                        c buffer = source.c();
                        Charset charset = UTF8;
                        w contentType = responseBody.a();
                        if (contentType != null) {
                            try {
                                charset = contentType.a(UTF8);
                            } catch (UnsupportedCharsetException ex) {
                                logger.log("");
                                logger.log("Couldn't decode the response body; charset is likely malformed.");
                                logger.log("<-- END HTTP");
                                return response;
                            }
                        }

                        if (!isPlaintext(buffer)) {
                            logger.log("");
                            logger.log("<-- END HTTP (binary " + buffer.b() + "-byte body omitted)");
                            return response;
                        }

                        if (contentLength != 0L) {
                            logger.log("");
                            logger.log(buffer.D()
                                    .a(charset));
                        }
                        logger.log("<-- END HTTP (" + buffer.b() + "-byte body)");
                    }
                } else {
                    logger.log("<-- END HTTP");
                }
            }
            return response;
        }
    }

    static boolean isPlaintext(c buffer) {
        try {
            c prefix = new c();
            buffer.a(prefix, 0L, buffer.b() < 64L ? buffer.b() : 64L);
            int i = 0;
            while (i < 16) {
                if (prefix.g()) {
                    return true;
                }
                int codePoint = prefix.w();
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
                com.a.b.a.a.a.f.e.b().a(4, message, (Throwable) null);
            }
        };

        void log(String message);
    }

    private final Logger logger;

    public PostmanHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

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
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }


    private boolean bodyEncoded(t headers) {
        String contentEncoding = headers.a("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
