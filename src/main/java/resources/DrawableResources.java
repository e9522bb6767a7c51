/*
 * Static forwarder to AppCompatResources.getDrawable, which also inflates vector drawables on
 * older platforms. The private constructor keeps the class from being instantiated.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** AppCompatResources under the name the bindings use. */
public final class DrawableResources {
    private DrawableResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
