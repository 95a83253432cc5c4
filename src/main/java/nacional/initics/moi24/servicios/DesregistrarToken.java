/*
 * Asks the server to drop a push-notification token, sending it as soon as the object is built.
 * The result is only logged: a failure or a status other than "ok" prints an error and changes no
 * stored state.
 */
package nacional.initics.moi24.servicios;

import android.content.Context;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import nacional.initics.moi24.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clase encargada de desregistrar el token del servidor
 */

public class DesregistrarToken implements Response.Listener<JSONObject>, Response.ErrorListener{

    Context CTT;
    RequestQueue queue;
    String token;
    /**
     * Creating this object sends the request: a POST of {"token": tkn} to SERVER + "/api/unfcm/",
     * on a new queue for each instance, stopped once answered.
     */
    public DesregistrarToken(Context CT, String tkn){

        this.CTT=CT;
        this.token=tkn;

        try {


            JSONObject JO = new JSONObject();
            JO.put("token",token);
            JsonObjectRequest JOR = new JsonObjectRequest(CTT.getString(R.string.SERVER) + "/api/unfcm/", JO, this, this);
            queue = Volley.newRequestQueue(CTT);
            queue.add(JOR);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // Each instance owns its queue and sends one request, so the queue is stopped on either
        // outcome.
        queue.stop();
        error.printStackTrace();

    }

    @Override
    public void onResponse(JSONObject response) {
        queue.stop();
        try {
            // A response without a "status" key throws here and ends up in the generic catch
            // below.
            String respuesta = response.getString("status");

            if (!respuesta.equalsIgnoreCase("ok"))
            {
                Log.e(getClass().getName(), "Error en respuesta");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
