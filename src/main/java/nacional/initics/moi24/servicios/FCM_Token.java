package nacional.initics.moi24.servicios;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 *Clase encargada de obtener el token FCM
 */

public class FCM_Token extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {


        // The token may be null until it is available. It is neither stored nor sent from here.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // El token no se escribe en el log
        Log.i("FCM-TOKEN", refreshedToken != null ? "Token actualizado" : "Token no disponible");
    }

}
