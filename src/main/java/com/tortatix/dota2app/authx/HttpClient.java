/*
 * Small HTTP client over HttpURLConnection that sends a stored cookie with each request, keeps the
 * JSESSIONID part of any Set-Cookie reply, and records the last status code and message. postForm,
 * get and getBytes each switch off the process-wide follow-redirects flag so that a 302 reaches
 * this code. There a 302 becomes BadRC4KeyException, which AutoKeyExchangeRun retries, and any
 * other non-200 status becomes HttpException. The cookie and response fields are plain mutable
 * fields with no locking.
 */
package com.tortatix.dota2app.authx;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpClient {

    public static class HttpException extends Exception {

        private static final long serialVersionUID = 1977036454240523951L;
        public final int code;
        public final String msg;

        /**
         * Copies the client's last code and message when it is constructed, so it must be created
         * after those fields are set.
         */
        public HttpException(final HttpClient client) {
            this.code = client.getResponseCode();
            this.msg = client.getResponseMessage();
        }
    }

    /**
     * Starts at 200 with an empty message until a response is read.
     */
    private int responseCode = HttpURLConnection.HTTP_OK;
    private String responseMessage = "";

    private String cookie = null;

    public HttpClient() {

    }

    public HttpClient(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Joins lines without their terminators, so "a\nb" becomes "ab"; the stream is closed even if
     * reading fails.
     */
    private static String readStream(final InputStream is) throws IOException {
        try {
            final InputStreamReader isr = new InputStreamReader(is, "UTF8");
            final BufferedReader reader = new BufferedReader(isr);
            final StringBuilder sb = new StringBuilder();
            String line;
            while (null != (line = reader.readLine())) {
                sb.append(line);
            }
            return sb.toString();
        } finally {
            is.close();
        }
    }

    private final void applyCookie(final HttpURLConnection urlConn) {

        if (null != this.cookie) {
            urlConn.setRequestProperty("Cookie", this.cookie);
        }
    }

    private final void captureCookie(final HttpURLConnection urlConn) {

        // Walks the headers by index until both key and value are null; an entry with a null key
        // but a value, such as the status line, is skipped. A later Set-Cookie with JSESSIONID
        // overwrites an earlier one, because break only leaves the inner loop.
        for (int i = 0; true; ++i) {
            final String key = urlConn.getHeaderFieldKey(i);
            final String val = urlConn.getHeaderField(i);
            if (null == key) {
                if (null != val) {
                    continue;
                }
                return;
            }
            if (0 == key.compareToIgnoreCase("Set-Cookie")) {
                final String[] cks = val.trim().split(";");
                for (final String ck : cks) {
                    // Matches without regard to case but stores the segment untrimmed, exactly as
                    // it appeared between semicolons.
                    if (ck.trim().toUpperCase().startsWith("JSESSIONID=")) {
                        this.cookie = ck;
                        break;
                    }
                }
            }
        }
    }

    public int getResponseCode() {

        return this.responseCode;
    }

    public String getResponseMessage() {

        return this.responseMessage;
    }

    public String getCookie() {

        return this.cookie;
    }

    public void setCookie(final String cookie) {

        this.cookie = cookie;
    }

    private final String handleResponse(final HttpURLConnection urlConn) throws Exception {

        // The cookie is taken before the status check, so 302 and error replies still update it.
        captureCookie(urlConn);

        this.responseCode = urlConn.getResponseCode();
        this.responseMessage = urlConn.getResponseMessage();

        if (HttpURLConnection.HTTP_MOVED_TEMP == this.responseCode) {
            throw new AutoKeyExchangeRun.BadRC4KeyException();
        }

        if (HttpURLConnection.HTTP_OK != this.responseCode) {
            throw new HttpException(this);
        }

        final InputStream is = urlConn.getInputStream();
        return readStream(is);
    }

    public final String postForm(final String url, final String content) throws Exception {

        // setFollowRedirects is static and affects every HttpURLConnection in the process; the
        // finally block turns it back on only if it was on before.
        final boolean autoRedirect = HttpURLConnection.getFollowRedirects();
        HttpURLConnection.setFollowRedirects(false);

        try {
            final HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            applyCookie(urlConn);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Connect and read each time out after 30000 ms, that is 30 seconds.
            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);
            urlConn.setDoOutput(true);

            final OutputStream os = urlConn.getOutputStream();
            try {
                // The form body must already be URL-encoded, since it is sent as raw UTF-8 bytes.
                os.write(content.getBytes("UTF8"));
            } finally {
                os.close();
            }

            return handleResponse(urlConn);
        } finally {
            if (autoRedirect) {
                HttpURLConnection.setFollowRedirects(true);
            }
        }
    }

    public final String get(final String url) throws Exception {

        final boolean autoRedirect = HttpURLConnection.getFollowRedirects();
        HttpURLConnection.setFollowRedirects(false);

        try {
            final HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            applyCookie(urlConn);

            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);

            return handleResponse(urlConn);
        } finally {
            if (autoRedirect) {
                HttpURLConnection.setFollowRedirects(true);
            }
        }
    }

    /**
     * Unlike get, this reads the status itself and does not capture cookies. On a 302,
     * responseMessage keeps its previous value, because the message is read only after that check.
     */
    public final byte[] getBytes(final String url) throws Exception {

        final boolean autoRedirect = HttpURLConnection.getFollowRedirects();
        HttpURLConnection.setFollowRedirects(false);

        try {
            final HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            applyCookie(urlConn);

            urlConn.setConnectTimeout(30000);
            urlConn.setReadTimeout(30000);

            this.responseCode = urlConn.getResponseCode();

            if (HttpURLConnection.HTTP_MOVED_TEMP == this.responseCode) {
                throw new AutoKeyExchangeRun.BadRC4KeyException();
            }

            this.responseMessage = urlConn.getResponseMessage();

            if (HttpURLConnection.HTTP_OK != this.responseCode) {
                throw new HttpException(this);
            }

            final InputStream is = urlConn.getInputStream();
            try {
                // 256 << 10 is 262144 bytes, used as both the read chunk and the initial output
                // capacity; a body of any size is still read in full.
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(256 << 10); // 256KB
                final byte[] buf = new byte[256 << 10]; // 256KB
                while (true) {
                    final int bytes = is.read(buf);
                    if (-1 == bytes) {
                        baos.flush();
                        return baos.toByteArray();
                    }
                    baos.write(buf, 0, bytes);
                }
            } finally {
                is.close();
            }
        } finally {
            if (autoRedirect) {
                HttpURLConnection.setFollowRedirects(true);
            }
        }
    }
}
