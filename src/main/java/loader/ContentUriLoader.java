package loader;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import l0.d_2;

import q.i_2;

import w.n_2;
import w.o_2;
import w.r_2;

public class ContentUriLoader implements n_2<Uri, InputStream> {
    public final Context context;

    public static class Factory implements o_2<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public n_2<Uri, InputStream> b(r_2 multiFactory) {
            return new ContentUriLoader(context);
        }
    }

    public ContentUriLoader(Context context) {
        // Holds the application context, so the loader never keeps the caller's context alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean a(@NonNull Uri uri) {
        // Only URIs with a path segment exactly equal to "video" are declined. VideoUriLoader
        // accepts just those.
        return h.a_2.s(uri) && !uri.getPathSegments().contains("video");
    }

    @Override
    public a_2<InputStream> b(
            @NonNull Uri uri, int width, int height, @NonNull i_2 options) {
        // Returns null, offering no load, when h.a_2.t rejects the requested width and height.
        if (!h.a_2.t(width, height)) {
            return null;
        }
        return new a_2<>(
                new d_2(uri),
                r.a_2.c(context, uri, new r.a_2.a_3(context.getContentResolver()))
        );
    }
}
