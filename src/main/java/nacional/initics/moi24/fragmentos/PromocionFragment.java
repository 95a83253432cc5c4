/*
 * Fetches the promotion list from the server each time the view is built, and fills the ListView
 * with a PromocionAdapter once the reply arrives. The request goes through the host activity, and
 * this fragment receives the response. An analytics event is logged as the view is created.
 */
package nacional.initics.moi24.fragmentos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import nacional.initics.moi24.MainActivity;
import nacional.initics.moi24.R;
import nacional.initics.moi24.fragmentos.Adaptadores.PromocionAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromocionFragment extends Fragment implements Response.ErrorListener, Response.Listener<JSONObject> {

    MainActivity MA;
    ListView listView;
    JSONArray LISTADO;
    PromocionAdapter adapter;
    JsonObjectRequest jsonObjectRequest;

    public PromocionFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promocion, container, false); // Inflate the layout for this fragment

        // Because this runs in onCreateView, returning to the fragment sends a fresh request.
        String URL = getString(R.string.SERVER) + "/api/promociones/"; // Realizar una petición.

        listView = (ListView) view.findViewById(R.id.listview);

        // A GET with a null body; the reply arrives after onCreateView has returned, which is why
        // listView is assigned before the request is made.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, URL, null, this, this);

        MA.PETICION(jsonObjectRequest);

        Bundle banalitics = new Bundle();
        banalitics.putString("item_category","Promociones");
        MA.mFirebaseAnalytics.logEvent("view_item_list",banalitics);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MA = (MainActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    //Metodo para controlar el error surgido en la petición Volley.
    @Override
    public void onErrorResponse(VolleyError error) {

    }

    //Metodo para controlar el resultado de la peticion Volley promociones al servidor.
    @Override
    public void onResponse(JSONObject response) {
        String newStr = null;
        try {
            // Each character is turned into one ISO-8859-1 byte and the bytes are read back as
            // UTF-8. Text whose UTF-8 bytes were taken as Latin-1 characters, such as "Ã©",
            // becomes "é" again, while characters outside ISO-8859-1 come back as "?".
            newStr = URLDecoder.decode(URLEncoder.encode(response.toString(), "iso8859-1"), "UTF-8");
            JSONObject jsonObject = new JSONObject(newStr);
            // A reply without a promociones array throws JSONException and leaves the list as it
            // was.
            LISTADO = jsonObject.getJSONArray("promociones");
            adapter = new PromocionAdapter(LISTADO, MA);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
