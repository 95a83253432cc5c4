/*
 * Fetches a product list with one Volley GET to the URL passed in its arguments, and shows the
 * returned "productos" array in a grid through ProductoAdapter. The request is handed to the
 * activity in onCreateView, so onAttach must already have set MA. The response callback builds the
 * adapter and only then enables item clicks. A click passes the tapped position to a ShoppingCar
 * held by this fragment instance and shows the returned string on that row.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.Adaptadores.ProductoAdapter;
import nacional.initics.moi24.utils.ShoppingCar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductosFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener, AdapterView.OnItemClickListener {

    MainActivity MA;
    GridView gridView;
    JsonObjectRequest jsonObjectRequest;

    private String url;
    private ProductoAdapter adapter;
    ShoppingCar car = new ShoppingCar();
    JSONArray LISTADO;


    /**
     * The URL travels in the arguments bundle, so it survives fragment recreation; creating the
     * fragment any other way leaves getArguments null and onCreateView fails.
     */
    public static Fragment ProductosFragmentBUILDER(String URL){
        ProductosFragment FRAG = new ProductosFragment();
        Bundle args = new Bundle();
        args.putString("url",URL);
        FRAG.setArguments(args);
        return FRAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String URL = getArguments().getString("url");
        View view = inflater.inflate(R.layout.listadoproductos_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.gridview);
        // This fragment is both the success and the error listener; a new request is built every
        // time the view is created.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,URL, null,this,this);
        MA.PETICION(jsonObjectRequest);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MA = (MainActivity)context;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged, leaving the grid without an adapter.
        error.printStackTrace();
    }

    @Override
    public void onResponse(JSONObject response) {

        try {
            // A response without a "productos" array throws here, so no adapter or click listener
            // is set.
            LISTADO = response.getJSONArray("productos");
            adapter = new ProductoAdapter(LISTADO,MA.getApplicationContext());
            gridView.setAdapter(adapter);
            // Registering the listener only after LISTADO is assigned keeps onItemClick from
            // reading a null list.
            gridView.setOnItemClickListener(this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        try {
            //Recuperando la vista del clic;
            TextView cantidad = (TextView) view.findViewById(R.id.text_cantidad);
            String cant_producto = car.getAdd(LISTADO,position);
            // The adapter never sets text_cantidad, so this click handler is the only place that
            // writes it.
            cantidad.setText(cant_producto);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
