/*
 * Checks sign-in, sign-up, sign-out and push token registration against the test server, including
 * what survives a restart. Both sign-in and sign-up end on RegistradoFragment, with a profile
 * whose token the server then maps to the device's push token.
 */
package nacional.initics.moi24;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;

import nacional.initics.moi24.fragmentos.LoginFragment;
import nacional.initics.moi24.fragmentos.RegistradoFragment;
import nacional.initics.moi24.fragmentos.RegistrarFragment;
import nacional.initics.moi24.servicios.FCM_Token;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class CuentaTest extends Base {

    private SharedPreferences preferencias() {
        // The profile preferences file is named by the perfil string resource. Mode 0 is
        // MODE_PRIVATE.
        return MA.getSharedPreferences(MA.getString(R.string.perfil), 0);
    }

    private void escribir(int id, String texto) {
        ((EditText) MA.findViewById(id)).setText(texto);
    }

    /** The signed-in profile's token, once the server holds its push token. */
    private String tokenRegistrado() throws Exception {
        String token = MA.ObtenerPerfil().getString("token");
        // Registration counts as done only when both sides agree: the server maps the profile
        // token, and the app has set its "fcm_registrado" flag.
        esperar(() -> servidor.tokens.containsKey(token) && preferencias().getBoolean("fcm_registrado", false));
        // The server's value for the profile token must be this device's push token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), servidor.tokens.get(token));
        return token;
    }

    @Test
    public void perfilMuestraIngresoORegistrado() throws Exception {
        menu(R.id.nav_profile);
        assertTrue(fragmento() instanceof LoginFragment);
        iniciarSesion();
        menu(R.id.nav_contacto);
        menu(R.id.nav_profile);
        assertTrue(fragmento() instanceof RegistradoFragment);
    }

    @Test
    public void ingresarRegistraElTokenYGuardaElPerfil() throws Exception {
        menu(R.id.nav_profile);
        escribir(R.id.edit_user, "correo");
        escribir(R.id.edit_pass, "otra");
        MA.findViewById(R.id.button_login).performClick();
        // A wrong password leaves an error toast and no profile.
        assertEquals(MA.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(MA.ObtenerPerfil());

        iniciarSesion();
        String token = tokenRegistrado();
        assertEquals("correo", MA.ObtenerPerfil().getJSONObject("data").getString("email"));
        // Tears the activity down and builds a new one. The profile and its token must come back
        // in the fresh activity.
        controlador.pause().stop().destroy();
        abrir();
        assertEquals(token, MA.ObtenerPerfil().getString("token"));
    }

    @Test
    public void registrarseConElFormulario() throws Exception {
        menu(R.id.nav_profile);
        // The no-account link on the sign-in screen leads to the sign-up form.
        MA.findViewById(R.id.text_no_account).performClick();
        esperar(() -> fragmento() instanceof RegistrarFragment);
        escribir(R.id.edit_names, "Ana");
        escribir(R.id.edit_lastname, "Gómez");
        escribir(R.id.edit_email, "ana@ejemplo.co");
        escribir(R.id.edit_address, "Calle 1");
        escribir(R.id.edit_phone, "5551234");
        escribir(R.id.edit_cellphone, "3001234567");
        escribir(R.id.edit_pass, "clave");
        MA.findViewById(R.id.button_signin).performClick();
        esperar(() -> fragmento() instanceof RegistradoFragment);

        JSONObject data = MA.ObtenerPerfil().getJSONObject("data");
        assertEquals("ana@ejemplo.co", data.getString("email"));
        assertEquals("Gómez", data.getString("lastname"));
        tokenRegistrado();
        menu(R.id.nav_contacto);
        menu(R.id.nav_profile);
        // After sign-up the profile entry opens the signed-in screen, just as it does after
        // sign-in.
        assertTrue(fragmento() instanceof RegistradoFragment);
    }

    @Test
    public void cerrarSesionBorraElPerfilYElToken() throws Exception {
        iniciarSesion();
        tokenRegistrado();
        MA.findViewById(R.id.button_exit).performClick();
        esperar(() -> fragmento() instanceof LoginFragment);
        assertNull(MA.ObtenerPerfil());
        esperar(() -> servidor.tokens.isEmpty());
        // Sign-out must clear the profile, return to sign-in and remove the token from the server.
        // The restart shows that no profile was left stored.
        controlador.pause().stop().destroy();
        abrir();
        assertNull(MA.ObtenerPerfil());
    }

    @Test
    public void renovarTokenFcm() {
        Intent evento = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(MA.getPackageName());
        // The manifest must route the instance-ID event to FCM_Token. The service is then started
        // directly and its log line is checked.
        assertEquals(FCM_Token.class.getName(), MA.getPackageManager().resolveService(evento, 0).serviceInfo.name);
        Robolectric.buildService(FCM_Token.class, evento).create().startCommand(0, 1);
        assertEquals("Token actualizado", ShadowLog.getLogsForTag("FCM-TOKEN").get(0).msg);
    }
}
