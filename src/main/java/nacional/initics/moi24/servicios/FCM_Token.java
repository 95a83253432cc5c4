package nacional.initics.moi24.servicios;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import nacional.initics.moi24.R;
import nacional.initics.moi24.utils.Perfil;

/**
 *Clase encargada de obtener el token FCM
 */

public class FCM_Token extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {


        // The token may be null until it is available. The new token is registered again through
        // Perfil, with the stored profile, or at the next start when none is stored yet.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // El token no se escribe en el log
        Log.i("FCM-TOKEN", refreshedToken != null ? "Token actualizado" : "Token no disponible");
        getSharedPreferences(getString(R.string.perfil), MODE_PRIVATE).edit().putBoolean("fcm_registrado", false).commit();
        new Perfil(this);
    }

}
