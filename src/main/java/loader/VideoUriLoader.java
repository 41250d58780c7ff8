package loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import l0.d_2;

import q.i_2;

import w.n_2;
import w.o_2;
import w.r_2;

import z.c0_2;

/**
 * Loads streams for video content {@link Uri}s.
 * 为视频内容 {@code Uri} 加载数据流的加载器。
 */
public class VideoUriLoader implements n_2<Uri, InputStream> {

    public final Context context;

    public static class Factory implements o_2<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public n_2<Uri, InputStream> b(r_2 multiFactory) {
            return new VideoUriLoader(context);
        }
    }

    public VideoUriLoader(Context context) {
        // Keep the application context.
        // 持有应用级 Context。
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(@NonNull Uri uri) {
        // This is the complement of ContentUriLoader. Among URIs passing h.a_2.s, only those with
        // a segment exactly "video" are accepted.
        return h.a_2.s(uri) && uri.getPathSegments().contains("video");
    }

    @Nullable
    @Override
    public a_2<InputStream> b(@NonNull Uri uri, int width, int height,
            @NonNull i_2 options) {

        // A size rejected by h.a_2.t yields null before the frame option is read.
        if (!h.a_2.t(width, height)) {
            return null;
        }

        // The null check must come first. Comparing with -1 unboxes the Long and would throw on
        // null.
        Long videoFrame = options.c(c0_2.d);

        // Only load when the default frame (-1) is requested.
        // 仅在请求默认帧（-1）时加载
        if (videoFrame == null || videoFrame != -1) {
            return null;
        }

        return new a_2<>(new d_2(uri),
                r.a_2.c(context, uri, new r.a_2.b(context.getContentResolver())));
    }
}
