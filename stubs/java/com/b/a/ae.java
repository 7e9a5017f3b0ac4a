package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the image loader the ad code calls (stubs/), handing on to Picasso:
 * a(context).a(url) starts a request, which loads into an ImageView or an ax target, or d()
 * fetches it into the cache.
 */
public class ae {
    /** Picasso keeps targets weakly, so each one is held here until it is answered. */
    static final Set<Target> PENDING = new HashSet<Target>();

    private final Picasso picasso;

    private ae(Picasso picasso) {
        this.picasso = picasso;
    }

    public static ae a(Context context) {
        return new ae(Picasso.with(context));
    }

    /** A null or empty url makes a request that loads nothing. */
    public Request a(String url) {
        return new Request(picasso.load(url == null || url.isEmpty() ? null : url));
    }

    /** One image request. */
    public static final class Request {
        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** Shows the image without fading it in. */
        public Request a() {
            creator.noFade();
            return this;
        }

        public void a(ImageView view) {
            creator.into(view);
        }

        public void a(final ax target) {
            Target t = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    PENDING.remove(this);
                    target.a(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    PENDING.remove(this);
                    target.a();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            PENDING.add(t);
            creator.into(t);
        }

        public void d() {
            creator.fetch();
        }
    }
}
