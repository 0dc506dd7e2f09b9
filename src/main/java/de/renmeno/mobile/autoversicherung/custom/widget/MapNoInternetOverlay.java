/*
 * Map overlay that paints a fixed no-internet image at the top-left corner of the map canvas each
 * time it is drawn, after the base overlay has drawn.
 */
package de.renmeno.mobile.autoversicherung.custom.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import de.renmeno.mobile.autoversicherung.R;

public final class MapNoInternetOverlay extends Overlay {

    @Override
    public final void draw(Canvas canvas, MapView view, boolean shadow) {
        super.draw(canvas, view, shadow);
        Paint paint = new Paint();
        // The shadow flag is not checked, so the image is decoded and painted on every draw pass.
        Bitmap b = BitmapFactory.decodeResource(view.getResources(), R.drawable.image_map_bg_no_internet);
        canvas.drawBitmap(b, 0.0F, 0.0F, paint);
    }
}
