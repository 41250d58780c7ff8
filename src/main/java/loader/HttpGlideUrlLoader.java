/*
 * Model loader that maps a URL model to an input stream fetched over HTTP. Factory owns one m_2
 * instance and gives it to every loader it builds, so those loaders share it. b first tries to
 * replace the model with an equal one already stored in modelCache, and stores the model on a
 * miss. It then builds an HttpUrlFetcher with a timeout read from options.
 */
package loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;
import java.util.Objects;

import q.h_2;
import q.i_2;

import w.g_2;
import w.m_2;
import w.n_2;
import w.o_2;
import w.r_2;

public class HttpGlideUrlLoader implements n_2<g_2, InputStream> {

    public static final h_2<Integer> TIMEOUT =
        h_2.a("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    @Nullable public final m_2<g_2, g_2> modelCache;

    public HttpGlideUrlLoader(@Nullable m_2<g_2, g_2> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean a(@NonNull g_2 model) {
        // Every model is accepted.
        return true;
    }

    @Override
    public a_2<InputStream> b(@NonNull g_2 model, int width, int height,
        @NonNull i_2 options) {
        g_2 url = model;

        // When modelCache is null, lookup and storing are skipped and the model is used unchanged.
        if (modelCache != null) {
            m_2.b cacheKey = m_2.b.a(model, 0, 0);
            
            Object obj = modelCache.a.a(cacheKey);
            
            cacheKey.b();
            g_2 cachedUrl = (g_2) obj;
            
            if (cachedUrl == null) {
                // 缓存未命中
                Objects.requireNonNull(modelCache);
                
                m_2.b newKey = m_2.b.a(model, 0, 0);
                
                // The model is stored under a fresh key built the same way as the lookup key, so a
                // later equal model finds it.
                modelCache.a.d(newKey, model);
                // 'url' 保持为原始的 'model'
            } else {
                // 缓存命中
                url = cachedUrl;
            }
        }

        // The timeout comes from options under the TIMEOUT key and goes to the fetcher together
        // with the chosen url.
        int timeout = options.c(TIMEOUT);
        return new a_2<>(url, new HttpUrlFetcher(url, timeout));
    }

    public static class Factory implements o_2<g_2, InputStream> {
        public final m_2<g_2, g_2> cache = new m_2<>(500L);

        @Override
        @NonNull
        public n_2<g_2, InputStream> b(r_2 multiFactory) {
            return new HttpGlideUrlLoader(cache);
        }
    }
}
