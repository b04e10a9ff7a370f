package zalvevo.fastcharging.fast.charge.data.remote;

import a.b.e_2;

import zalvevo.fastcharging.fast.charge.data.models.MoreApps;

import c.a.a.h;
import c.c.f;
import c.c.u;
import c.s;

import com.google.b.g;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.x;

/**
 * More-apps endpoint relative to the base URL set in createClient.
 */
public interface MoreAppsApi {

    @f(a = "moreapp.php")
    e_2<MoreApps> fetchMoreApps(@u Map<String, String> data);

    class RetrofitFactory {
        /**
         * Builds a new client on every call, with two 3-second timeouts and body-level logging.
         */
        public static s createClient() {
            okhttp3.a.a_2 logger = new okhttp3.a.a_2();
            logger.a(okhttp3.a.a_2.a_3.BODY);

            x httpClient = new x.a_2()
                    .a(logger)
                    .a(3, TimeUnit.SECONDS)
                    .b(3, TimeUnit.SECONDS)
                    .a();

            com.google.b.f gson = new g()
                    .a("yyyy-MM-dd'T'HH:mm:SSS'Z'")
                    .c();

            return new s.a_2()
                    .a("http://linkapp.example/")
                    .a(c.b.a.a_2.a(gson))
                    .a(h.a())
                    .a(httpClient)
                    .a();
        }
    }
}
