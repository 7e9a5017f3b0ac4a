package com.syrotro.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

public final class MarketUrlResolver {

    /**
     * Copies until read returns -1 and returns the byte total; it closes neither stream, and the
     * buffer size sets the chunk size.
     */
    private static long copyStream(InputStream from, OutputStream to, byte[] buf) throws IOException {
        long copiedAmount = 0L;
        int readBytes = 0;
        while (true) {
            readBytes = from.read(buf);
            if (-1 != readBytes) {
                to.write(buf, 0, readBytes);
                copiedAmount += readBytes;
            } else
                break;
        }
        return copiedAmount;
    }

    private static String normalizeUrl(String url) {
        try {
            int index = url.indexOf("?");
            if (index > 0) {
                String uri = url.substring(0, index);
                URIBuilder uriBuilder = new URIBuilder(uri);
                String query = url.substring(index + 1);
                String[] parameters = query.split("&");
                if (parameters != null && parameters.length != 0) {
                    for (String param : parameters) {
                        int loc = param.indexOf("=");
                        if (loc > 0) {

                            String key = param.substring(0, loc);
                            String value = param.substring(loc + 1);

                            uriBuilder.addParameter(key, URLDecoder.decode(value, "UTF-8"));

                        }
                    }
                    url = uriBuilder.toString();
                }
            }
            return url;
        } catch (Throwable t) {
            throw MarketUrlResolver.<RuntimeException>rethrow(t);
        }
    }

    public static String resolveRedirects(String url, String userAgent)
            throws ClientProtocolException, IOException, URISyntaxException {
        DefaultHttpClient dclient = null;
        try {
            HttpGet get = null;
            String nextUrl = url;

            String currentUrl = url;
            int hops = 0;
            while (!currentUrl.startsWith("market://")) {
                // A chain longer than 20 hops, such as one that cycles, gives no result.
                if (hops++ == 20) {
                    nextUrl = null;
                    break;
                }
                // The previous hop's client is shut down before a new one is made, so only one
                // connection manager is open at a time.
                if (dclient != null) {
                    dclient.getConnectionManager().shutdown();
                }
                dclient = new DefaultHttpClient();
                dclient.getParams().setParameter(ClientPNames.HANDLE_REDIRECTS, false);

                URL u = new URL(currentUrl);
                // A Play store host ends the chain with that URL, without making a request.
                if (u.getHost().contains("play.google.com")) {
                    nextUrl = currentUrl;
                    break;
                }
                get = createGet(currentUrl);
                if (userAgent != null && userAgent.length() > 0) {
                    get.setHeader("User-Agent", userAgent);
                }

                HttpResponse response = dclient.execute(get);
                // do a quick check so we aren't wasting time parsing something
                // that isn't a redirect
                int statusCode = response.getStatusLine().getStatusCode();
                // Only 301 to 399 count as redirects; 300 falls to the final else and gives null.
                if (300 < statusCode && statusCode < 400) {
                    // look in the headers for a redirect
                    nextUrl = null;
                    Header[] headers = response.getAllHeaders();
                    boolean foundRedirect = false;
                    for (Header header : headers) {
                        if (header.getName().equalsIgnoreCase("Location")) {
                            foundRedirect = true;
                            String location = header.getValue();

                            if (location.startsWith("market://")) {
                                nextUrl = location;
                                foundRedirect = false;
                            } else {
                                if (!location.startsWith("http")) {
                                    int port = -1;
                                    if (u.getPort() > 0) {
                                        port = u.getPort();
                                    }
                                    if (port > 0) {
                                        location = u.getProtocol() + "://" + u.getHost() + ":" + port + location;
                                    } else {
                                        location = u.getProtocol() + "://" + u.getHost() + location;
                                    }
                                }
                                currentUrl = location;
                                u = new URL(currentUrl);
                                nextUrl = currentUrl;

                                // 不是302跳转了。
                                if (u.getHost().contains("play.google.com")
                                        || u.getPath().endsWith(".apk")) {
                                    foundRedirect = false;
                                }
                            }
                            break;
                        }
                    }
                    // Stops at a market link, a Play store page, an .apk path or a missing
                    // Location, keeping nextUrl as it stands.
                    if (!foundRedirect) {
                        break;
                    }
                } else if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    byte[] buf = new byte[512];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    copyStream(is, baos, buf);
                    byte[] data = baos.toByteArray();
                    // The whole body is read into memory and decoded with the platform default
                    // charset.
                    String content = new String(data);

                    String regexp = "location.+[^'\"]?(http[^'\"\\s]+)";
                    Pattern p = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);
                    Matcher m = p.matcher(content);

                    if (m.find()) {
                        nextUrl = m.group(1);
                        currentUrl = nextUrl;
                        continue;
                    }
                    // no redirect target found in the page
                    nextUrl = null;
                    break;
                } else {
                    nextUrl = null;
                    break;
                }
            }
            return nextUrl;
        } catch (Throwable t) {
            // rethrow never returns; the throw keyword is there only for the compiler, and the
            // original throwable, such as an IOException from execute, propagates as is.
            throw MarketUrlResolver.<RuntimeException>rethrow(t);
        } finally {
            if (dclient != null) {
                dclient.getConnectionManager().shutdown();
            }
        }
    }

    /**
     * HttpGet throws IllegalArgumentException for a URL it cannot parse, such as one with raw
     * spaces; the retry uses normalizeUrl, and a failure there propagates.
     */
    private static HttpGet createGet(String url) {
        HttpGet get;
        try {
            get = new HttpGet(url);
        } catch (Exception e) {
            e.printStackTrace();
            get = new HttpGet(normalizeUrl(url));
        }
        return get;
    }

    // passes checked exceptions on without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
