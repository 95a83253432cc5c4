package nacional.initics.moi24.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade as they leave the centre of the pager; pages off screen are invisible.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }

        float escala = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margenVertical = page.getHeight() * (1 - escala) / 2;
        float margenHorizontal = page.getWidth() * (1 - escala) / 2;
        // Keeps the shrinking page next to the centre instead of drifting away with its scale.
        if (position < 0) {
            page.setTranslationX(margenHorizontal - margenVertical / 2);
        } else {
            page.setTranslationX(-margenHorizontal + margenVertical / 2);
        }
        page.setScaleX(escala);
        page.setScaleY(escala);
        page.setAlpha(MIN_ALPHA + (escala - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
