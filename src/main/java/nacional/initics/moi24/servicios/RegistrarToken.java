/*
 * Sends the app token and the FCM token to the server and records a successful registration in the
 * profile preferences. Construction sends the request; `onResponse` then sets "fcm_registrado" to
 * true, the same flag FCM_Token clears when the FCM token is refreshed.
 */
package nacional.initics.moi24.servicios;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import nacional.initics.moi24.R;

import org.json.JSONObject;

/**
 *Clase encargada de registrar el token en el servidor
 */

public class RegistrarToken implements Response.Listener<JSONObject>, Response.ErrorListener {

    Context CTT;
    RequestQueue queue;
    String token;
    String fcm;
    SharedPreferences SP;
    SharedPreferences.Editor  EDITOR;
    /**
     * Creating this object sends {"token", "fcm"} to SERVER + "/api/fcm/" on its own queue, stopped
     * once answered. If either value is null, nothing is sent and queue, SP and EDITOR stay null.
     */
    public RegistrarToken(Context CTTT, String tokenn, String fcmm){

        this.CTT=CTTT;
        this.token=tokenn;
        this.fcm=fcmm;

        // Both values are required. When either is null the object is inert and no callback ever
        // runs.
        if(token!=null && fcm!=null ) {
            queue = Volley.newRequestQueue(CTT);

            SP = CTT.getSharedPreferences(CTT.getString(R.string.perfil), Context.MODE_PRIVATE);
            EDITOR = SP.edit();
            try {


                JSONObject JO = new JSONObject();
                JO.put("token", token);
                JO.put("fcm", fcm);

                JsonObjectRequest JOR = new JsonObjectRequest(CTT.getString(R.string.SERVER) + "/api/fcm/", JO, this, this);

                queue.add(JOR);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        queue.stop();
        try {
            String respuesta = response.getString("status");

            // Only an "ok" status sets the flag; any other status leaves it as it was, so
            // registration can be retried later.
            if (respuesta.equalsIgnoreCase("ok")) {

                    EDITOR.putBoolean("fcm_registrado", true);
                    // `apply` saves in the background, so the flag may not yet be written to disk
                    // when this callback returns.
                    EDITOR.apply();
                    Log.i(getClass().getName(), "Token Registrado en servidor");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors only stop the queue and print; the registration flag is left unchanged.
        queue.stop();
        error.printStackTrace();
    }
}
