/*
 * Checks that each drawer entry, and each account name passed to gestionarCuenta, shows its
 * screen. Catalogue entries are walked in menu order, so the entry at index i must open page i
 * with that page's title.
 */
package nacional.initics.moi24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import nacional.initics.moi24.fragmentos.ContactFragment;
import nacional.initics.moi24.fragmentos.Informacion_pedidoFragment;
import nacional.initics.moi24.fragmentos.LoginFragment;
import nacional.initics.moi24.fragmentos.PedidosFragment;
import nacional.initics.moi24.fragmentos.RegistradoFragment;
import nacional.initics.moi24.fragmentos.RegistrarFragment;
import nacional.initics.moi24.fragmentos.ViewPagerFragment;

import org.junit.Test;

public class NavegacionTest extends Base {

    @Test
    public void cadaEntradaDelMenuAbreSuPantalla() throws Exception {
        String[] titulos = {"Promociones", "Hamburguesas", "Comida especial", "Snacks", "Sodas", "Cervezas", "Licores", "Más"};
        // MainActivity takes the item's order as the page, while this loop uses the item's index,
        // so the two must match for each catalogue entry.
        for (int pagina = 0; pagina < titulos.length; pagina++) {
            menu(MA.navigationView.getMenu().getItem(pagina).getItemId());
            assertEquals(pagina, ((ViewPager) MA.findViewById(R.id.pager)).getCurrentItem());
            assertEquals(titulos[pagina], MA.getSupportActionBar().getTitle());
        }
        menu(R.id.nav_pedido);
        assertTrue(fragmento() instanceof PedidosFragment);
        // The catalogue pages went with the pager that held them.
        assertEquals(1, MA.getSupportFragmentManager().getFragments().size());
        menu(R.id.nav_profile);
        assertTrue(fragmento() instanceof LoginFragment);
        menu(R.id.nav_contacto);
        assertTrue(fragmento() instanceof ContactFragment);
        // From another screen a catalogue entry opens the pager again, at its page.
        menu(R.id.nav_licor);
        assertTrue(fragmento() instanceof ViewPagerFragment);
        assertEquals(6, ((ViewPager) MA.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Licores", MA.getSupportActionBar().getTitle());
    }

    @Test
    public void gestionarCuentaMuestraElFragmentoNombrado() throws Exception {
        // Names and classes pair up by index. esperar covers the asynchronous commit of each
        // replace.
        String[] nombres = {"LoginFragment", "RegistradoFragment", "RegistrarFragment", "Informacion_pedidoFragment"};
        Class<?>[] clases = {LoginFragment.class, RegistradoFragment.class, RegistrarFragment.class, Informacion_pedidoFragment.class};
        for (int i = 0; i < nombres.length; i++) {
            Class<?> clase = clases[i];
            MA.gestionarCuenta(nombres[i]);
            esperar(() -> fragmento().getClass() == clase);
        }
    }
}
