package a.a.a.a.a;

import org.apache.http.client.utils.URIBuilder;

import java.net.URISyntaxException;

/**
 * Stand-in for a small URL builder (stubs/): a base url plus query parameters, each encoded,
 * handed on to httpclient's URIBuilder.
 */
public class a_2 {
    private final URIBuilder builder;

    public a_2(String baseUrl) throws URISyntaxException {
        builder = new URIBuilder(baseUrl);
    }

    public void a(String key, String value) {
        builder.addParameter(key, value);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
