/*
 * Declares the single GET endpoint for the more-apps link and a factory that builds a Retrofit
 * client for it. Query parameters come from a map, and calls return RxJava2 Observables that start
 * the request only when subscribed.
 */
package zalvevo.fastcharging.fast.charge.data.remote;

import io.reactivex.Observable;

import zalvevo.fastcharging.fast.charge.data.models.MoreApps;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;

import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public interface MoreAppsApi {

    @GET("moreapp.php")
    Observable<MoreApps> fetchMoreApps(@QueryMap Map<String, String> data);

    class RetrofitFactory {
        public static Retrofit createClient() {
            okhttp3.logging.HttpLoggingInterceptor logger = new okhttp3.logging.HttpLoggingInterceptor();
            // The BODY level logs full request and response bodies for every call made through
            // this client.
            logger.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

            // Three-second connect and read timeouts make a slow server end in an error on the
            // Observable instead of a long wait.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logger)
                    .connectTimeout(3, TimeUnit.SECONDS)
                    .readTimeout(3, TimeUnit.SECONDS)
                    .build();

            com.google.gson.Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .create();

            return new Retrofit.Builder()
                    .baseUrl("http://linkapp.example/")
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient)
                    .build();
        }
    }
}
