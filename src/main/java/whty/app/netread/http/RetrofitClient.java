/*
 * Creates one RetrofitClient lazily and keeps one Retrofit per base URL, each parsing bodies with
 * Gson and returning RxJava2 types such as Flowable. The constructor is private, so getInstanse is
 * the only way in.
 */
package whty.app.netread.http;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import whty.app.netread.http.interceptor.HeaderInterceptor;

/**
 * Builds the Retrofit instances. HttpApi asks for several base URLs, so one Retrofit is kept per
 * base URL; all of them share one OkHttpClient carrying the HeaderInterceptor.
 */
public class RetrofitClient {
    private static RetrofitClient instanse;

    private final OkHttpClient okHttpClient;
    private final Map<String, Retrofit> retrofitMap = new HashMap<>();

    private RetrofitClient() {
        // This single client is shared by every Retrofit, so its interceptor and connection pool
        // apply to all services.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .build();
    }

    public static synchronized RetrofitClient getInstanse() {
        if (instanse == null) {
            instanse = new RetrofitClient();
        }
        return instanse;
    }

    /**
     * Synchronized because HashMap is not thread-safe; two threads asking for one URL get the same
     * instance.
     */
    public synchronized Retrofit initRetrofitModule(String baseUrl) {
        Retrofit retrofit = retrofitMap.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
