/*
 * Holds a user profile as a JSON object loaded from private shared preferences and pairs the
 * device's Firebase messaging token with the profile's "token" field through RegistrarToken. The
 * constructor loads the stored profile, then tries registration; SetPerfil replaces it and tries
 * again. OnDestroy writes the in-memory profile back, and limpiar unregisters and erases it.
 */
package nacional.initics.moi24.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import nacional.initics.moi24.R;
import nacional.initics.moi24.servicios.DesregistrarToken;
import nacional.initics.moi24.servicios.RegistrarToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Perfil {

    Context CTT;
    JSONObject JO;
    SharedPreferences SP;

    public Perfil(Context CT){
        CTT = CT;
        SP = CTT.getSharedPreferences(CTT.getString(R.string.perfil), Context.MODE_PRIVATE);

        try {

            String object_perfil = SP.getString("perfil",null);
            if(object_perfil!=null){
                // If the stored text is not valid JSON, the exception is caught and JO stays null,
                // so registration is skipped.
                JO = new JSONObject(object_perfil);
            } else JO = null;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        registrarFCM();
    }

    public void registrarFCM(){

        try {

            //Si el celular no esta registrado en firebase... Lo registro
            if(!SP.getBoolean("fcm_registrado",false) && JO!=null)
            {
                String  fcm;
                String token;
                fcm    = FirebaseInstanceId.getInstance().getToken();
                Log.v("FCMTOKEN",fcm);
                // Throws when the profile has no "token" key; the catch below then stops the
                // RegistrarToken call.
                token  = JO.getString("token");
                new RegistrarToken(CTT,token,fcm);
                Log.i(this.getClass().getName(),"Hilo token enviado");
            }else{
                Log.i(this.getClass().getName(),"Hilo token NO enviado");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void SetPerfil(JSONObject jobject){
        // The new profile only reaches preferences when OnDestroy runs.
        JO = jobject;
        registrarFCM();
    }

    public JSONObject GetPerfil(){
        return JO;
    }

    public void limpiar(){
        // getToken runs before JO is cleared, so the outgoing token is passed.
        new DesregistrarToken(CTT,getToken());
        // Putting null removes the key, so the next constructor starts with no profile.
        SP.edit().putString("perfil",null).commit();
        JO = null;
    }

    public String getCorreo(){
        if(JO!=null){
            try {
                // Missing "data" or "email" falls through to the empty string.
                return JO.getJSONObject("data").getString("email");
            } catch (JSONException e) {e.printStackTrace();}
        }

        return "";
    }

    public String getToken(){
        if(JO!=null){
            try {
                return JO.getString("token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public void OnDestroy(){
        // After limpiar, JO is null, so nothing is written back.
        if(JO!=null) {
            SharedPreferences.Editor EDT;
            EDT = SP.edit();
            EDT.putString("perfil", JO.toString());
            EDT.apply();
        }
    }
}
