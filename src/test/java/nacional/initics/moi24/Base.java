package nacional.initics.moi24;

import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import nacional.initics.moi24.fragmentos.ProductosFragment;
import nacional.initics.moi24.fragmentos.RegistradoFragment;
import tienda.ServidorTienda;

/** Starts the shop server stand-in and MainActivity as the app's users start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {

    protected ServidorTienda servidor;
    protected ActivityController<MainActivity> controlador;
    protected MainActivity MA;

    @Before
    public void iniciar() throws Exception {
        servidor = new ServidorTienda(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.SERVER)).getPort());
        // Host set-up: the media player shadow plays only data sources it was told of.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://nacional.initics.moi24/" + R.raw.compra),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        abrir();
    }

    @After
    public void detener() {
        servidor.detener();
    }

    protected void abrir() throws Exception {
        controlador = Robolectric.buildActivity(MainActivity.class).setup();
        MA = controlador.get();
        esperar(() -> fragmento() != null);
    }

    /** Runs the main looper until the condition holds, while the network threads work. */
    protected void esperar(Callable<Boolean> condicion) throws Exception {
        for (int i = 0; i < 300 && !condicion.call(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(condicion.call());
    }

    protected Fragment fragmento() {
        return MA.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    protected void menu(int id) throws Exception {
        MA.onNavigationItemSelected(MA.navigationView.getMenu().findItem(id));
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
    }

    /** Signs in on the profile screen with the account that LoginFragment accepts. */
    protected void iniciarSesion() throws Exception {
        menu(R.id.nav_profile);
        ((EditText) MA.findViewById(R.id.edit_user)).setText("correo");
        ((EditText) MA.findViewById(R.id.edit_pass)).setText("email123");
        MA.findViewById(R.id.button_login).performClick();
        esperar(() -> fragmento() instanceof RegistradoFragment);
    }

    /** The product grid of a category page, once it shows the server's products. */
    protected GridView grid(String categoria) throws Exception {
        for (Fragment pagina : fragmento().getChildFragmentManager().getFragments()) {
            if (pagina instanceof ProductosFragment && pagina.getView() != null && pagina.getView().isAttachedToWindow()
                    && pagina.getArguments().getString("url").endsWith("/" + categoria + "/")) {
                GridView grid = (GridView) pagina.getView().findViewById(R.id.gridview);
                esperar(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
                return grid;
            }
        }
        throw new AssertionError("no page for " + categoria);
    }

    /** Taps a product tile of the grid and returns the count the tile shows. */
    protected String tocar(GridView grid, int posicion) {
        View tile = grid.getChildAt(posicion);
        grid.performItemClick(tile, posicion, grid.getItemIdAtPosition(posicion));
        return ((TextView) tile.findViewById(R.id.text_cantidad)).getText().toString();
    }
}
