/*
 * Checks the cart and order flow against the test shop server. It covers adding products from the
 * hamburger grid, changing rows and the total on the order screen, keeping the cart across a
 * restart, the sign-in prompt, and sending an order with its validations, location and server
 * failure. Most tests start from llenarCarro, whose cart is 2 × 8.500 plus 12.500, a subtotal of
 * 29.500.
 */
package nacional.initics.moi24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import nacional.initics.moi24.fragmentos.Informacion_pedidoFragment;
import nacional.initics.moi24.fragmentos.LoginFragment;
import nacional.initics.moi24.fragmentos.ViewPagerFragment;
import nacional.initics.moi24.utils.ShoppingCar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PedidoTest extends Base {

    /** Two "Hamburguesa sencilla" (8.500) and one "Hamburguesa doble" (12.500): 29.500. */
    private void llenarCarro() throws Exception {
        ((ViewPager) MA.findViewById(R.id.pager)).setCurrentItem(1);
        GridView grid = grid("hamburguesas");
        // Tile 0 is tapped twice, so its row counts 2, and the tap on tile 1 adds a second row.
        tocar(grid, 0);
        tocar(grid, 0);
        tocar(grid, 1);
    }

    private ListView abrirPedido() throws Exception {
        menu(R.id.nav_pedido);
        ListView lista = (ListView) MA.findViewById(R.id.listview);
        // Rows are views built by the adapter. Waiting until every row is laid out lets the tests
        // reach any row with getChildAt.
        esperar(() -> lista.getChildCount() == lista.getAdapter().getCount());
        return lista;
    }

    private String total() {
        return ((EditText) MA.findViewById(R.id.edit_price)).getText().toString();
    }

    private void pulsar(ListView lista, int fila, int boton) throws Exception {
        lista.getChildAt(fila).findViewById(boton).performClick();
        // Each button rebuilds the list, so the wait gets fresh row views before the next lookup.
        esperar(() -> lista.getChildCount() == lista.getAdapter().getCount());
    }

    /** Signed in, with a filled cart, on the order information screen. */
    private void irAInformacion() throws Exception {
        iniciarSesion();
        menu(R.id.nav_hamburguesa);
        llenarCarro();
        abrirPedido();
        // Next moves to the order information screen here because a session exists and the cart is
        // not empty.
        MA.findViewById(R.id.button_next).performClick();
        esperar(() -> fragmento() instanceof Informacion_pedidoFragment);
    }

    @Test
    public void tocarUnProductoLoAgregaOSubeSuCantidad() throws Exception {
        ((ViewPager) MA.findViewById(R.id.pager)).setCurrentItem(1);
        GridView grid = grid("hamburguesas");
        // Tapping a tile adds the product with count 1 or raises its count, and the tile shows the
        // new count.
        assertEquals("1", tocar(grid, 0));
        assertEquals("2", tocar(grid, 0));
        assertEquals("1", tocar(grid, 2));
        JSONArray pedido = MA.Obtenerpedido();
        assertEquals(2, pedido.length());
        JSONObject fila = pedido.getJSONObject(1);
        // A cart row keeps the product's id, name, price and image path from the server, plus its
        // count.
        assertEquals(3, fila.getInt("id"));
        assertEquals("Hamburguesa de champiñones", fila.getString("nombre"));
        assertEquals("13.000", fila.getString("precio"));
        assertEquals("/imagenes/hamburguesa.png", fila.getString("url"));
        assertEquals(2, pedido.getJSONObject(0).getInt("cantidad"));
    }

    @Test
    public void pantallaDelPedidoCambiaFilasYTotal() throws Exception {
        llenarCarro();
        ListView lista = abrirPedido();
        assertEquals(2, lista.getChildCount());
        View fila = lista.getChildAt(1);
        assertEquals("Hamburguesa doble", ((TextView) fila.findViewById(R.id.text_name)).getText().toString());
        assertEquals("12.500", ((TextView) fila.findViewById(R.id.text_precio)).getText().toString());
        // 2 × 8.500 + 12.500 = 29.500. The delivery fee is shown beside the subtotal, not added to
        // it.
        assertEquals("29.500 + 2.000 de domicilio", total());
        View siguiente = MA.findViewById(R.id.button_next);
        assertTrue(siguiente.isClickable());

        pulsar(lista, 1, R.id.button_add);
        assertEquals("2", ((EditText) lista.getChildAt(1).findViewById(R.id.edit_cantidad)).getText().toString());
        // Row 1 now counts 2: 2 × 8.500 + 2 × 12.500 = 42.000.
        assertEquals("42.000 + 2.000 de domicilio", total());
        pulsar(lista, 0, R.id.button_subtract);
        pulsar(lista, 0, R.id.button_subtract);
        // The first subtract takes row 0 from 2 to 1, and the second leaves it at 1, so this
        // button never takes a count below 1. The total is 8.500 + 25.000 = 33.500.
        assertEquals("1", ((EditText) lista.getChildAt(0).findViewById(R.id.edit_cantidad)).getText().toString());
        assertEquals("33.500 + 2.000 de domicilio", total());

        pulsar(lista, 1, R.id.button_delete);
        assertEquals(1, lista.getChildCount());
        // Deleting row 1 leaves 8.500, below the 10.000 minimum. The total is replaced by the
        // warning, and Next stops being clickable.
        assertEquals("M\u00ednimo debes hacer un pedido de $10.000", total());
        assertFalse(siguiente.isClickable());
    }

    @Test
    public void elPedidoSobreviveUnReinicio() throws Exception {
        llenarCarro();
        abrirPedido();
        controlador.pause().stop().destroy();
        // A new process: the cart's static state starts empty.
        Field datos = ShoppingCar.class.getDeclaredField("datos");
        datos.setAccessible(true);
        // Reflection is needed because the cart lives in a private static field that outlives the
        // destroyed activity in the test JVM.
        datos.set(null, new JSONObject());
        abrir();
        // The new onCreate reads the cart back from the "carro" preferences.
        assertEquals(2, MA.Obtenerpedido().length());
        // The loaded order is the cart: the same product raises its count, with no new row.
        ((ViewPager) MA.findViewById(R.id.pager)).setCurrentItem(1);
        // 2 + 1 = 3, counted on the existing row.
        assertEquals("3", tocar(grid("hamburguesas"), 0));
        assertEquals(2, MA.Obtenerpedido().length());
    }

    @Test
    public void siguienteSinSesionPideRegistrarseYSinProductosAvisa() throws Exception {
        llenarCarro();
        abrirPedido();
        MA.findViewById(R.id.button_next).performClick();
        // Without a session, Next opens a dialog instead of moving on. Cancel only closes it, and
        // OK leads to sign-in.
        assertTrue(MA.alert.isShowing());
        MA.alert.findViewById(R.id.button_cancel).performClick();
        assertFalse(MA.alert.isShowing());
        MA.findViewById(R.id.button_next).performClick();
        MA.alert.findViewById(R.id.button_ok).performClick();
        esperar(() -> fragmento() instanceof LoginFragment);
        assertFalse(MA.alert.isShowing());

        iniciarSesion();
        abrirPedido();
        MA.findViewById(R.id.button_next).performClick();
        esperar(() -> fragmento() instanceof Informacion_pedidoFragment);

        // setNewOrder empties the cart, so Next now shows the no_order toast instead of moving on.
        MA.setNewOrder();
        abrirPedido();
        MA.findViewById(R.id.button_next).performClick();
        assertEquals(MA.getString(R.string.no_order), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void solicitarPedido() throws Exception {
        irAInformacion();
        View enviar = MA.findViewById(R.id.button_next);
        EditText lugar = (EditText) MA.findViewById(R.id.edit_location);

        // The checks run in this order: payment method, then place, then location permission. Each
        // failure stops the send.
        enviar.performClick();
        assertEquals(MA.getString(R.string.validacion_nometodopago), ShadowToast.getTextOfLatestToast());
        MA.findViewById(R.id.rb_t).performClick();
        enviar.performClick();
        assertEquals(MA.getString(R.string.error_location), lugar.getError().toString());

        lugar.setText("Calle 10 # 5-20");
        enviar.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(MA).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission the app asks for it and sends nothing.
        assertTrue(servidor.pedidos.isEmpty());

        shadowOf(MA.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(4.6);
        gps.setLongitude(-74.08);
        // Robolectric's LocationManager shadow hands back this location as the last known GPS
        // reading.
        shadowOf((LocationManager) MA.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(gps);
        enviar.performClick();
        esperar(() -> fragmento() instanceof ViewPagerFragment);

        JSONObject pedido = servidor.pedidos.get(0);
        assertEquals("Calle 10 # 5-20", pedido.getString("lugar"));
        assertEquals("t", pedido.getString("metodo"));
        assertEquals("4.6,-74.08", pedido.getString("latlong"));
        assertEquals(MA.ObtenerPerfil().getString("token"), pedido.getString("token"));
        // Only the id and cantidad of each cart row reach the server.
        assertEquals("[{\"id\":1,\"cantidad\":2},{\"id\":2,\"cantidad\":1}]", pedido.getJSONArray("productos").toString());
        assertEquals(MA.getString(R.string.pedido_solicitado), ShadowToast.getTextOfLatestToast());
        // Once the server accepts, the cart is emptied both in memory and in storage, the phone
        // vibrates for 950 ms, and an ecommerce_purchase analytics event is logged.
        assertEquals(0, MA.Obtenerpedido().length());
        assertTrue(MA.getSharedPreferences("carro", 0).getAll().isEmpty());
        assertEquals(950, shadowOf((Vibrator) MA.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("ecommerce_purchase")));
    }

    @Test
    public void errorAlSolicitarAvisaYGuardaElCarro() throws Exception {
        irAInformacion();
        shadowOf(MA.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MA.findViewById(R.id.rb_e).performClick();
        ((EditText) MA.findViewById(R.id.edit_location)).setText("Calle 10");
        // Stopping the server makes the request fail. The error toast appears and the cart keeps
        // both rows.
        servidor.detener();
        MA.findViewById(R.id.button_next).performClick();
        esperar(() -> MA.getString(R.string.error_peticion).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, MA.Obtenerpedido().length());
    }
}
