/*
 * Checks the catalogue against the test shop server: the first screen, the promotion list,
 * category pages reached by swiping and through the menu, and a product sent without an image.
 * Each test relies on Base to start the server and the activity, and on esperar to wait for
 * network replies.
 */
package nacional.initics.moi24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import nacional.initics.moi24.fragmentos.ProductosFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CatalogoTest extends Base {

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void arrancaConBarraMenuYPromociones() {
        assertEquals("Promociones", MA.getSupportActionBar().getTitle());
        // The drawer has eleven entries in all, eight of them the catalogue pages that
        // NavegacionTest walks through.
        assertEquals(11, MA.navigationView.getMenu().size());
        assertEquals(0, ((ViewPager) MA.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void promocionesDelServidor() throws Exception {
        ListView lista = (ListView) MA.findViewById(R.id.listview);
        // The list fills only once the promotions response arrives. Three rows are what the test
        // server sends.
        esperar(() -> lista.getAdapter() != null && lista.getChildCount() == 3);
        // The server labels the promotions ISO-8859-1; the accents show as sent.
        View fila = lista.getChildAt(1);
        assertEquals("Jueves de piña colada", texto(fila, R.id.text_product));
        assertEquals("Dos piñas coladas por el precio de una", texto(fila, R.id.text_descripcion));
        // The price is compared as text, thousands dot included.
        assertEquals("9.000", texto(fila, R.id.text_precio));
        esperar(() -> ((ImageView) lista.getChildAt(0).findViewById(R.id.imageView_product)).getDrawable() != null);
        // The analytics screen event is observed through Robolectric's log for the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("Promociones")));
    }

    @Test
    public void categoriasPorDeslizarYPorMenu() throws Exception {
        ViewPager pager = (ViewPager) MA.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        assertEquals("Hamburguesas", MA.getSupportActionBar().getTitle());
        // grid finds the page whose "url" argument ends in "/hamburguesas/" and waits until every
        // product tile is laid out.
        GridView hamburguesas = grid("hamburguesas");
        assertEquals(3, hamburguesas.getChildCount());
        assertEquals("Hamburguesa de champiñones", texto(hamburguesas.getChildAt(2), R.id.text_product));
        assertEquals("13.000", texto(hamburguesas.getChildAt(2), R.id.text_precio));

        // The pager is attached at this point, so the menu entry only moves it to page 5.
        menu(R.id.nav_cerveza);
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Cervezas", MA.getSupportActionBar().getTitle());
        // The beer page's url segment is "Beer", unlike its title.
        GridView cervezas = grid("Beer");
        assertEquals(2, cervezas.getChildCount());
        assertEquals("Cerveza negra", texto(cervezas.getChildAt(1), R.id.text_product));
    }

    @Test
    public void productoSinImagenTieneSuCasilla() throws Exception {
        ((ViewPager) MA.findViewById(R.id.pager)).setCurrentItem(1);
        GridView grid = grid("hamburguesas");
        ProductosFragment pagina = (ProductosFragment) fragmento().getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getView() == grid).findFirst().get();
        // Feeds a response straight into the page, holding one product with no "url" field. The
        // grid must then rebuild to a single tile that shows the price.
        pagina.onResponse(new JSONObject("{\"productos\": [{\"id\": \"1\", \"nombre\": \"Hamburguesa sencilla\", \"precio\": \"8.500\"}]}"));
        esperar(() -> grid.getChildCount() == 1);
        assertEquals("8.500", texto(grid.getChildAt(0), R.id.text_precio));
    }
}
