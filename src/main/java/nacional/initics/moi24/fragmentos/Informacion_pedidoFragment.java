/*
 * Collects a delivery address, an optional description and a payment method, then sends the cart
 * to the server as an order. A tap on the next button first requires a payment method, then runs
 * Saripaar validation. On success the fragment builds a JSON body from the form, the stored
 * profile token, the device location and the cart items, and hands the POST to the host activity.
 * A reply with status "1" vibrates, plays a sound, logs a purchase event, clears the stored cart
 * and tells the activity to start a new order.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Informacion_pedidoFragment extends Fragment implements Validator.ValidationListener, View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, RadioGroup.OnCheckedChangeListener {

    MainActivity MA;

    private Validator validator;
    /**
     * Read by the Validator built in onCreateView; edit_description carries no rule, so it may be
     * sent empty.
     */
    @NotEmpty(messageResId = R.string.error_location)
    EditText edit_location;
    EditText edit_description;

    RadioGroup rg_metodopago;
    Button button_next;

    /**
     * Stays null until a radio button in rg_metodopago is checked, and while it is null onClick
     * never starts validation.
     */
    String metodo_pago = null;

    MediaPlayer mp;

    public Informacion_pedidoFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_informacion_pedido, container, false);

        edit_location = (EditText) view.findViewById(R.id.edit_location);
        edit_description = (EditText) view.findViewById(R.id.edit_description);

        rg_metodopago = (RadioGroup) view.findViewById(R.id.rg_metodopagov);
        rg_metodopago.setOnCheckedChangeListener(this);

        button_next = (Button) view.findViewById(R.id.button_next);
        button_next.setOnClickListener(this);

        // Passing this makes Saripaar scan this fragment's annotated fields and report back to
        // onValidationSucceeded or onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // MA is already set here because onAttach runs before onCreateView; the sound is played
        // only after a successful order.
        mp = MediaPlayer.create(MA, R.raw.compra);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (metodo_pago == null) {
            Toast.makeText(MA, getString(R.string.validacion_nometodopago), Toast.LENGTH_SHORT).show();
        } else
            validator.validate();
    }

    /**
     * Este metodo se ejecuta cuando se validan todos los campos.
     *
     * @see Validator#validate()
     */
    @Override
    public void onValidationSucceeded() {

        // Without the location permission no request is sent on this tap; the activity is asked to
        // request the permission instead.
        if (MA.getVerificarSidieronPermisoUbicacion()) {
            String URL = MA.getString(R.string.SERVER) + "/api/solicitar_pedido/"; // Realizar una petición.

            String ubicacion = MA.getUbicacion();
            String direccion = edit_location.getText().toString();
            String description = edit_description.getText().toString();

            JSONObject perfil = MA.ObtenerPerfil();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("lugar", direccion);
                // A profile without "token" throws JSONException, which is caught below: no
                // request is sent and error_peticion is shown.
                jsonObject.put("token", perfil.getString("token"));
                jsonObject.put("descripcion", description);
                jsonObject.put("latlong", ubicacion);
                jsonObject.put("metodo", metodo_pago);

                JSONArray jsonArray = new JSONArray();
                JSONArray productos = MA.Obtenerpedido();

                // Only id and cantidad are copied from each cart item, so prices are not sent; an
                // empty cart yields an empty productos array.
                for (int i = 0; i < productos.length(); i++) {
                    JSONObject jsonProductos = new JSONObject();
                    jsonProductos.put("id", productos.getJSONObject(i).getInt("id"));
                    jsonProductos.put("cantidad", productos.getJSONObject(i).getInt("cantidad"));
                    jsonArray.put(jsonProductos);
                }
                jsonObject.put("productos", jsonArray);
                System.out.println("Enviar " + jsonArray.toString());

                // The fragment is both the success and the error listener for this request.
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URL, jsonObject, this, this);

                MA.PETICION(jsonObjectRequest);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.error_peticion, Toast.LENGTH_SHORT).show();
            }

        } else {
            MA.permiso_location();
        }

    }

    /**
     * Este metodo se ejecuta si alguno de los campos no pasan la validacion.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // EditText is a TextView, so each failing field shows its message inline.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            // Display error messages
            if (view instanceof TextView) {
                TextView et = (TextView) view;
                et.setError(message);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is MainActivity.
        MA = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Metodo para controlar el error surgido en la petición Volley.
    @Override
    public void onErrorResponse(VolleyError error) {
        // Any network or server error gets the same message, and the stored cart is kept.
        Toast.makeText(getContext(), R.string.error_peticion, Toast.LENGTH_SHORT).show();
    }

    //Metodo para calcular el precio total de los productos en el pedido.
    private int contar_precio_productos() {

        int total = 0;

        for (int i = 0; i < MA.Obtenerpedido().length(); i++) {
            try {
                JSONObject item = MA.Obtenerpedido().getJSONObject(i);
                int cantidad = Integer.parseInt(item.getString("cantidad"));
                // Prices are stored with dots as thousand separators, so the dots are stripped
                // first: precio "12.500" with cantidad "2" adds 25000. An item that throws
                // JSONException is skipped.
                int precio = Integer.parseInt(item.getString("precio").replace(".", ""));
                total += precio * cantidad;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return total;
    }

    //Metodo para controlar el resultado de la peticion Volley enviar_pedido al servidor.
    @Override
    public void onResponse(JSONObject response) {
        try {
            // Any other status leaves the cart as it is and shows no message; a reply without
            // status lands in the catch.
            if (response.getString("status").equals("1")) { // Si vuelve el estado "1" se vacia el carro guardado en las preferencias
                Vibrator v = (Vibrator) MA.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(950);
                mp.start();
                Bundle banalitics = new Bundle();

                banalitics.putString("transaction_id",response.getString("servicio_id"));
                // The total is computed here, before the carro preferences are cleared below.
                banalitics.putString("value",contar_precio_productos() +"");
                MA.mFirebaseAnalytics.logEvent("ecommerce_purchase",banalitics);

                Toast.makeText(getContext(), MA.getString(R.string.pedido_solicitado), Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences = MA.getSharedPreferences("carro", MA.MODE_PRIVATE);
                // commit writes synchronously, so the stored cart is already empty when
                // setNewOrder runs.
                sharedPreferences.edit().clear().commit();
                MA.setNewOrder();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // Only rb_e and rb_t set a code; any other id leaves the previous choice in place.
        if (checkedId == R.id.rb_e) {
            metodo_pago = "e";
        }
        else if (checkedId == R.id.rb_t) {
            metodo_pago = "t";
        }
    }
}
