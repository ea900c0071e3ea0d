package app.config.network.api;

import h.d0;
import h.f0;
import h.w;

import java.io.IOException;

/**
 * Rebuilds the request without any change and passes it on.
 */
public class PassThroughInterceptor implements w {
    @j.b.a.d_2
    @Override
    public f0 a(@j.b.a.d_2 w.a chain) throws IOException {
        d0 original  = chain.a();
        return chain.e(original .n().b());
    }
}
