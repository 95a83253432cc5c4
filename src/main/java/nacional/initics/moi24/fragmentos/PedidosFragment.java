package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.Adaptadores.PedidoAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedidosFragment extends Fragment implements View.OnClickListener {

    MainActivity MA;

    EditText edit_price;
    Button button_next;

    /**
     * Loaded from MA on each onCreateView and handed back in onStop, so edits made while shown are
     * saved when the fragment stops.
     */
    public JSONArray Pedidosjson;
    PedidoAdapter adapter;


    //Constructor
    public PedidosFragment() {}

    /**
     * Running total in the same units as the parsed prices. Each count starts it from 0; only
     * change_price and decr_price_producto_delete change it after a count.
     */
    int Total = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pedidos, container, false); // Inflate the layout for this fragment

        ListView listView = (ListView) view.findViewById(R.id.listview);
        edit_price = (EditText) view.findViewById(R.id.edit_price);

        button_next = (Button) view.findViewById(R.id.button_next);
        button_next.setOnClickListener(this);
        // Starts disabled; show_precie enables it only once Total reaches 10000.
        button_next.setClickable(false);

        Pedidosjson = MA.Obtenerpedido();
        adapter = new PedidoAdapter(MA, this);

        listView.setAdapter(adapter);
        contar_precio_productos();

        return view;
    }

    //Metodo para guardar el pedido cuando se detiene el fragmento.
    @Override
    public void onStop() {
        super.onStop();
        MA.setUploadOrder(Pedidosjson);
    }

    //Metodo para sumar el precio de los productos en el pedido.
    private void contar_precio_productos() {
        Total = 0;
        for (int i = 0; i < Pedidosjson.length(); i++) {
            try {
                JSONObject item = Pedidosjson.getJSONObject(i);
                int cantidad = Integer.parseInt(item.getString("cantidad"));
                // "12.500" parses as 12500 once the "." is removed.
                int precio = Integer.parseInt(item.getString("precio").replace(".", ""));
                Total += precio * cantidad;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        show_precie();
    }

    //Metodo para incrementar o decrementar el total del pedido.
    public void change_price(boolean incre_decr, int precio_producto) {
        // true adds precio_producto and false subtracts it. The text and button state are then
        // refreshed.
        if (incre_decr) {
            Total += precio_producto;
        } else {
            Total -= precio_producto;
        }
        show_precie();
    }

    //Metodo para decrementar el total del pedido.
    public void decr_price_producto_delete(int decrem) {
        Total -= decrem;
        show_precie();
    }

    //Metodo para mostrar el total del pedido con el formato de moneda.
    public void show_precie() {
        // Thousands are grouped with "." as in the prices, so 25000 displays as
        // "25.000 + 2.000 de domicilio".
        DecimalFormat decimalFormat = new DecimalFormat("###,###", new DecimalFormatSymbols(new Locale("es", "CO")));
        // Below 10000 the minimum notice replaces the total and Next is disabled; exactly 10000 is
        // accepted.
        if (Total < 10000) {
            edit_price.setText("M\u00ednimo debes hacer un pedido de $10.000");
            button_next.setClickable(false);
        } else {

            edit_price.setText(decimalFormat.format(Total) + " + 2.000 de domicilio");
            button_next.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {

        JSONObject perfil = MA.ObtenerPerfil();

        // A null profile means nobody is logged in, so the register dialog is shown instead.
        if (perfil != null) { //Se valida si hay un usuario logueado

            // An empty order shows no_order and does not move on.
            if (Pedidosjson.length() == 0) {
                Toast.makeText(getContext(), R.string.no_order, Toast.LENGTH_SHORT).show();
            } else {
                MA.gestionarCuenta("Informacion_pedidoFragment");
            }

        } else {
            dialogo_why_register();
        }

    }

    //Metodo para mostrar un dialogo.
    public void dialogo_why_register() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MA);
        View v = MA.getLayoutInflater().inflate(R.layout.dialogo_registrarse, null);

        builder.setView(v);

        Button button_ok = (Button) v.findViewById(R.id.button_ok);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MA.alert.dismiss();
                MA.onNavigationItemSelected(MA.navigationView.getMenu().findItem(R.id.nav_profile));
            }
        });

        Button button_cancel = (Button) v.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MA.alert.dismiss();
            }
        });

        // Stored on MA because the button listeners above dismiss it through MA.alert when
        // clicked.
        MA.alert = builder.create();
        // Taps outside the dialog do not close it; only the buttons or Back do.
        MA.alert.setCanceledOnTouchOutside(false);
        MA.alert.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MA = (MainActivity) context;
    }
}
