/*
 * Hosts every screen of the shop app in one container under a navigation drawer and holds the
 * state those screens share. onCreate builds the drawer, the Volley queue and the profile,
 * restores the cart from the "carro" preferences, and then shows the catalogue pager at page 0.
 * Fragments call back through the public methods to queue requests with PETICION, switch screens
 * with gestionarCuenta, read or replace the cart, and ask for the location. onCreate must run
 * before any of these, because the queue, preferences and drawer are created there.
 */
package nacional.initics.moi24;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import nacional.initics.moi24.fragmentos.ContactFragment;
import nacional.initics.moi24.fragmentos.Informacion_pedidoFragment;
import nacional.initics.moi24.fragmentos.LoginFragment;
import nacional.initics.moi24.fragmentos.PedidosFragment;
import nacional.initics.moi24.fragmentos.RegistradoFragment;
import nacional.initics.moi24.fragmentos.RegistrarFragment;
import nacional.initics.moi24.fragmentos.ViewPagerFragment;
import nacional.initics.moi24.interfaces.peticion;
import nacional.initics.moi24.utils.Perfil;
import nacional.initics.moi24.utils.ShoppingCar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, peticion.API_REQUEST {

    public FirebaseAnalytics mFirebaseAnalytics;
    public NavigationView navigationView;
    /**
     * Never assigned in this class. The order screen's sign-in prompt is read back through it, as
     * the order tests do.
     */
    public AlertDialog alert;
    /**
     * The signed-in profile: the account screens hand it in (SetPerfil) and end it (limpiar).
     */
    public Perfil perfil;

    DrawerLayout drawer;
    /**
     * The last pager handed in through Pager. It can outlive the fragment that showed it, so
     * onNavigationItemSelected checks that it is still attached before using it.
     */
    ViewPager PAGER;
    RequestQueue QUEUE;
    /**
     * The preferences file "carro", whose "pedido" key holds the cart as a JSON array string.
     */
    SharedPreferences CARRO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.abrir_menu, R.string.cerrar_menu);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        QUEUE = Volley.newRequestQueue(this);
        perfil = new Perfil(this);

        //El pedido guardado en las preferencias "carro" es el carrito al iniciar
        CARRO = getSharedPreferences("carro", MODE_PRIVATE);
        try {
            // The default "[]" gives an empty cart on a first start. A stored value that is not a
            // JSON array is only logged, and this call then leaves ShoppingCar unset.
            ShoppingCar.setArray(new JSONArray(CARRO.getString("pedido", "[]")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mostrar(ViewPagerFragment.ViewPagerFRAGMENT(0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the end of the activity on to the profile object created in onCreate.
        perfil.OnDestroy();
    }

    //Metodo para mostrar un fragmento en el contenedor.
    private void mostrar(Fragment fragment) {
        // replace leaves a single fragment in the container, so showing another screen also drops
        // the pager fragment together with its child pages. The commit runs later on the main
        // thread, not before mostrar returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // A catalogue item's order in the menu is its page in the pager.
        if (item.getGroupId() == R.id.grupo_catalogo) {
            // Example: the beer entry has order 5, so it moves an attached pager to page 5. If
            // PAGER is null, or detached because another screen replaced it, a new pager fragment
            // opens at that page instead.
            if (PAGER != null && ViewCompat.isAttachedToWindow(PAGER)) {
                PAGER.setCurrentItem(item.getOrder());
            } else {
                mostrar(ViewPagerFragment.ViewPagerFRAGMENT(item.getOrder()));
            }
        } else if (id == R.id.nav_pedido) {
            mostrar(new PedidosFragment());
        } else if (id == R.id.nav_profile) {
            mostrar(LoginFragment.PerfilFragment(this));
        } else if (id == R.id.nav_contacto) {
            mostrar(new ContactFragment());
        }

        // An item with none of these ids changes nothing but still closes the drawer. Returning
        // true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void Pager(ViewPager pager) {
        PAGER = pager;
    }

    @Override
    public void PETICION(JsonObjectRequest request) {
        // Every request the fragments make goes into the one queue created in onCreate.
        QUEUE.add(request);
    }

    //Metodo para mostrar el fragmento de la cuenta o del pedido nombrado.
    public void gestionarCuenta(String fragmento) {
        // A name that matches none of these four cases is ignored.
        switch (fragmento) {
            case "LoginFragment":
                mostrar(new LoginFragment());
                break;
            case "RegistradoFragment":
                mostrar(RegistradoFragment.registrado(this));
                break;
            case "RegistrarFragment":
                mostrar(new RegistrarFragment());
                break;
            case "Informacion_pedidoFragment":
                mostrar(new Informacion_pedidoFragment());
                break;
        }
    }

    public JSONArray Obtenerpedido() {
        return ShoppingCar.getArray();
    }

    public void setUploadOrder(JSONArray pedido) {
        ShoppingCar.setArray(pedido);
        // Stores the cart as a JSON string so that the next onCreate restores it. apply writes
        // asynchronously.
        CARRO.edit().putString("pedido", pedido.toString()).apply();
    }

    //Metodo para empezar un pedido nuevo cuando el servidor acepto el anterior.
    public void setNewOrder() {
        // Empties the in-memory cart without writing "carro", then returns to the first catalogue
        // page.
        ShoppingCar.setArray(new JSONArray());
        mostrar(ViewPagerFragment.ViewPagerFRAGMENT(0));
    }

    public JSONObject ObtenerPerfil() {
        // Null while no one is signed in, as the account tests check.
        return perfil.GetPerfil();
    }

    public boolean getVerificarSidieronPermisoUbicacion() {
        return ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void permiso_location() {
        // Asks for fine location with request code 1. The user's answer comes later, so a granted
        // state shows up only on a later check.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    /**
     * The last known GPS location as "latitude,longitude", or "" when none is known. Called only
     * once the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    public String getUbicacion() {
        LocationManager LM = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location L = LM.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Example: a location at latitude 4.6 and longitude -74.08 gives "4.6,-74.08", with no
        // space after the comma.
        return L != null ? L.getLatitude() + "," + L.getLongitude() : "";
    }
}
