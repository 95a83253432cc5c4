/*
 * Shows the items of an order in a list and lets the user change quantities or delete items,
 * working directly on the fragment's shared JSONArray `Pedidosjson`. Each row is bound from the
 * object at its position, reading the keys url, nombre, cantidad, precio and id. The add, subtract
 * and delete buttons change that array through `cambiar_cantidad` and `remove`, and tell the
 * fragment the price change through `change_price` or `decr_price_producto_delete`. Because rows
 * only read the array, any code that replaces or edits `Pedidosjson` must call
 * `notifyDataSetChanged` so the list shows the change.
 */
package nacional.initics.moi24.fragmentos.Adaptadores;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.PedidosFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PedidoAdapter extends BaseAdapter {


    Context CTT;
    LayoutInflater inflater;

    /**
     * Owner of the order data; the row count, each row's values and every price update go through
     * this fragment.
     */
    PedidosFragment pedidosFragment;

    public PedidoAdapter(Context Ctt, PedidosFragment pedidosFragment) {

        this.CTT = Ctt;
        this.pedidosFragment=pedidosFragment;
        SERVER = CTT.getString(R.string.SERVER);

        inflater = (LayoutInflater) CTT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        // The row count follows the fragment's array, so it changes after a delete replaces that
        // array.
        return pedidosFragment.Pedidosjson.length();
    }


    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON object; callers read the data from
        // `Pedidosjson`.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {

        // A recycled row view is reused as it is; its fields and listeners are all set again
        // below, so no values from its previous row remain.
        if (view==null)
        view = inflater.from(parent.getContext()).inflate(R.layout.item_pedido, parent, false);

        // Any failure while binding, such as a missing key, is printed and the view is returned
        // with whatever was set before the failure.
        try {

        final TextView text_name = (TextView) view.findViewById(R.id.text_name);
        final EditText text_cantidad = (EditText) view.findViewById(R.id.edit_cantidad);
        TextView text_precio = (TextView) view.findViewById(R.id.text_precio);
        ImageButton button_add= (ImageButton) view.findViewById(R.id.button_add);
        ImageButton button_subtract= (ImageButton) view.findViewById(R.id.button_subtract);
        ImageButton button_delete= (ImageButton) view.findViewById(R.id.button_delete);

            JSONObject jsonObject = pedidosFragment.Pedidosjson.getJSONObject(i);

            final String url = jsonObject.getString("url");
            String text_nombre = jsonObject.getString("nombre");
            String text_cant = jsonObject.getString("cantidad");
            String text_priece = jsonObject.getString("precio");
            final String ID = jsonObject.getString("id");

        text_name.setText(text_nombre);
            text_cantidad.setText(text_cant);
            text_precio.setText(text_priece);

        // The image address is the server prefix read in the constructor followed by the item's
        // relative url.
        Picasso.with(CTT).load(SERVER + url).into((ImageView) view.findViewById(R.id.image));

            button_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener keeps the position it was bound with; this stays correct
                    // because every rebind after a change sets new listeners.
                    int cant=       cambiar_cantidad(true, i );
                    text_cantidad.setText(Integer.toString(cant));
                }
            });

            button_subtract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int cant=      cambiar_cantidad(false, i );
                    text_cantidad.setText(Integer.toString(cant));

                }
            });

            button_delete.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {
                    try{

                        // The price text has its dots removed before parsing, so "1.500" becomes
                        // 1500, and with a quantity of 3 the fragment's total is reduced by 4500.
                        int posicion= i;

                        int cantidad=pedidosFragment.Pedidosjson.getJSONObject(posicion).getInt("cantidad");
                        String precio=pedidosFragment.Pedidosjson.getJSONObject(posicion).getString("precio");

                        precio=  precio.replace(".","");
                        int precie=Integer.parseInt(precio);
                        pedidosFragment.decr_price_producto_delete(precie*cantidad);

                        // `remove` builds a new array, so the fragment's field must be reassigned
                        // for the deletion to take effect.
                        pedidosFragment.Pedidosjson=remove(posicion,pedidosFragment.Pedidosjson);

                        // Rebinds every row so that positions and the listeners holding them match
                        // the shortened array.
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        catch (Exception e){
            e.printStackTrace();
        }


        return view;
    }


    /**
     * Scans the order for the first entry whose id equals the given one and returns its index. If
     * no entry matches, it returns 0, which is the same result as a match on the first entry.
     */
    public int obtener_posicion_enarray(String id) {
        String id_aux=null;
        int posicion=0;
        for (int f=0; f< pedidosFragment.Pedidosjson.length(); f++){
            try {
                 id_aux= pedidosFragment.Pedidosjson.getJSONObject(f).getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (id.equals(id_aux))
            {
                posicion=f;
                break;
            }

        }
        return  posicion;

    }



    /**
     * Adds or removes one unit of the item at position i and returns the new quantity. The
     * quantity never goes below 1: subtracting at 1 returns 1 and leaves the quantity and the
     * price unchanged. Each unit added or removed passes the parsed unit price to `change_price`.
     * For example, with precio "2.000" and cantidad 2, adding stores 3 and passes 2000 with
     * `true`.
     */
    public int cambiar_cantidad(boolean sumar_restar, int i) {
        int resultado = 1;
        try {
            int cantidad = pedidosFragment.Pedidosjson.getJSONObject(i).getInt("cantidad");
            String precio=pedidosFragment.Pedidosjson.getJSONObject(i).getString("precio");

            precio=  precio.replace(".","");

            int precie=Integer.parseInt(precio);
            // A quantity of 0 or less is left as it is: it is written back unchanged and returned,
            // and the price is not touched.
            if (cantidad >= 1){

                if (sumar_restar)
                {
                    cantidad++;
                    pedidosFragment.change_price(true,precie);
                }
                else {
                    if(cantidad==1)
                        return resultado;

                    cantidad--;
                     pedidosFragment.change_price(false,precie);
                }


            }
                // The new quantity is stored in the shared object itself, so a later delete
                // subtracts price × this quantity.
                pedidosFragment.Pedidosjson.getJSONObject(i).put("cantidad", cantidad);

            resultado = cantidad;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultado;
    }

    /**
     * The index is applied to the list from `asList`, which skips entries that are not JSON
     * objects, so it matches positions in the original array only when every entry is an object.
     */
    JSONArray remove(final int idx, final JSONArray from) {
        final List<JSONObject> objs = asList(from);
        objs.remove(idx);

        final JSONArray ja = new JSONArray();
        for (final JSONObject obj : objs) {
            ja.put(obj);
        }

        return ja;
    }

    public List<JSONObject> asList(final JSONArray ja) {
        final int len = ja.length();
        final ArrayList<JSONObject> result = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            final JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * Server address prefix, read from resources in the constructor before any row is bound.
     */
    String SERVER;
}
