/*
 * Supplies a grid or list with one row per object in a JSON array of products. Each row inflates
 * item_producto and shows the object's nombre and precio text in custom asset fonts, plus an image
 * that Picasso loads from the SERVER string resource joined to the object's imagen path. The array
 * is held by reference, so its length at each getCount call sets the row count.
 */
package nacional.initics.moi24.fragmentos.Adaptadores;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import nacional.initics.moi24.R;
import nacional.initics.moi24.utils.ShoppingCar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductoAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context CTT;
    JSONArray JARRAY;
    Typeface face_precio;
    Typeface face_nombre;
    String SERVER;
    ShoppingCar car;
    /**
     * Caches the inflater and SERVER once; Ctt must stay usable for loading assets and images
     * while rows are drawn.
     */
    public ProductoAdapter(JSONArray JArray, Context Ctt) {
        this.JARRAY =  JArray;
        this.CTT = Ctt;
        inflater = (LayoutInflater) CTT.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SERVER = CTT.getString(R.string.SERVER);
    }
    @Override
    public int getCount() {
        return JARRAY.length();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer, not the JSON object, so callers index the array
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // A non-null view is a recycled row and is refilled in place instead of inflated
            // again.
            view = inflater.from(parent.getContext()).inflate(R.layout.item_producto, parent, false);
        }

        face_precio = Typeface.createFromAsset(CTT.getAssets(), "fonts/fuente_precios_de_alimentos.ttf");
        face_nombre = Typeface.createFromAsset(CTT.getAssets(), "fonts/fuente_nombre_de_alimentos.ttf");

        try {
            final JSONObject JO = JARRAY.getJSONObject(position);

            TextView nombre = (TextView) view.findViewById(R.id.text_product);
            TextView precio = (TextView) view.findViewById(R.id.text_precio);
            ImageView imagen = (ImageView) view.findViewById(R.id.imageView_product);
            TextView cantidad = (TextView) view.findViewById(R.id.text_cantidad);
            nombre.setTypeface(face_nombre);
            precio.setTypeface(face_precio);
            nombre.setText(JO.getString("nombre"));
            precio.setText(JO.getString("precio"));
            // The image path is appended to SERVER with no separator, so SERVER must end where the
            // path begins. A missing key throws, and the exception is only logged, so later fields
            // of a recycled row keep the previous item's values.
            Picasso.with(CTT).load(SERVER + JO.getString("imagen")).into(imagen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
