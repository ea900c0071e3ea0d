/*
 * Network interceptor that rebuilds each request unchanged and proceeds, leaving both request and
 * response untouched.
 */
package app.config.network.api;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public class PassThroughInterceptor implements Interceptor {
    @NotNull
    @Override
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().build());
    }
}
