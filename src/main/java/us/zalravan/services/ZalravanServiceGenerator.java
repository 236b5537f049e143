package us.zalravan.services;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import us.zalravan.ZalravanConstants;

/**
 * Builds the REST client for the app's server. Replies come back on the main thread; calls can
 * also be executed synchronously off it.
 */
public final class ZalravanServiceGenerator {

    /**
     * System property that points the app at another server, such as a local one
     * ("http://127.0.0.1:8080/api/v4/"). Requests to any other host then go to that server too, so
     * that no call leaves it.
     */
    public static final String API_URL_PROPERTY = "zalravan.api";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder()
                            .header("User-Agent", ZalravanConstants.USER_AGENT)
                            .build());
                }
            })
            .build();

    private ZalravanServiceGenerator() {
    }

    public static <S> S createService(Class<S> serviceClass) {
        String serverUrl = System.getProperty(API_URL_PROPERTY);
        OkHttpClient client = serverUrl == null ? CLIENT : CLIENT.newBuilder()
                .addInterceptor(new ServerRedirect(HttpUrl.get(serverUrl)))
                .build();

        return new Retrofit.Builder()
                .baseUrl(serverUrl == null ? ZalravanConstants.API_PATH : serverUrl)
                .client(client)
                // Before Gson, so that Call<String> gets the raw body.
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    /**
     * Sends requests for other hosts, such as the privacy-policy pages, to the configured server.
     */
    private static final class ServerRedirect implements Interceptor {

        private final HttpUrl server;

        ServerRedirect(HttpUrl server) {
            this.server = server;
        }

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (!url.host().equals(server.host()) || url.port() != server.port()) {
                url = url.newBuilder()
                        .scheme(server.scheme())
                        .host(server.host())
                        .port(server.port())
                        .build();
            }
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
