package loader;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

import q.i_2;

import w.g_2;
import w.n_2;
import w.o_2;
import w.r_2;

public class UrlLoader implements n_2<URL, InputStream> {
    public final n_2<g_2, InputStream> streamLoader;

    public static class Factory implements o_2<URL, InputStream> {
        @NonNull
        @Override
        public n_2<URL, InputStream> b(r_2 factory) {
            // Delegates to whatever loader the factory holds for g_2 to InputStream, so caching
            // and timeout come from that loader.
            return new UrlLoader(factory.b(g_2.class, InputStream.class));
        }
    }

    public UrlLoader(n_2<g_2, InputStream> streamLoader) {
        this.streamLoader = streamLoader;
    }

    @Override
    public boolean a(@NonNull URL url) {
        // Every URL is accepted.
        return true;
    }

    @Override
    public a_2<InputStream> b(@NonNull URL url, int width, int height, @NonNull i_2 options) {
        // The URL is wrapped in g_2, and size and options are passed on unchanged.
        return streamLoader.b(new g_2(url), width, height, options);
    }
}
