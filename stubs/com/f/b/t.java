// Stand-in for Picasso (obfuscated name com.f.b.t); hands on to com.squareup.picasso.Picasso.
package com.f.b;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class t {

    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** with */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** load a resource */
    public Request a(int resourceId) {
        return new Request(picasso.load(resourceId));
    }

    /** load a path or URI */
    public Request a(String path) {
        return new Request(picasso.load(path));
    }

    /** Stand-in for Picasso's RequestCreator. */
    public static class Request {

        private final RequestCreator creator;

        Request(RequestCreator creator) {
            this.creator = creator;
        }

        /** resize */
        public Request a(int width, int height) {
            creator.resize(width, height);
            return this;
        }

        /** centerCrop */
        public Request b() {
            creator.centerCrop();
            return this;
        }

        /** into */
        public void a(ImageView target) {
            creator.into(target);
        }
    }
}
