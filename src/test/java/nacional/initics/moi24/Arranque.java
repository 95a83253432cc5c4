package nacional.initics.moi24;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test (the README's start command runs it alone): the shop server stand-in,
 * then MainActivity under Robolectric until its first page has loaded, and a picture of the
 * screen in target/pantalla.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Arranque extends Base {

    @Test
    public void arrancar() throws Exception {
        ListView lista = (ListView) MA.findViewById(R.id.listview);
        esperar(() -> lista.getChildCount() > 0
                && ((ImageView) lista.getChildAt(0).findViewById(R.id.imageView_product)).getDrawable() != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // Picasso's fade-in ends
        View pantalla = MA.getWindow().getDecorView();
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream out = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla: target/pantalla.png");
    }
}
