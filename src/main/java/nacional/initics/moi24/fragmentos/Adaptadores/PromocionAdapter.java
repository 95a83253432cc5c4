package nacional.initics.moi24.fragmentos.Adaptadores;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nacional.initics.moi24.R;

import org.json.JSONArray;

/**
 * List adapter over the "promociones" array: each row is bound like a product tile (name, price,
 * image), in the promotion row layout, which adds the promotion's description.
 */
public class PromocionAdapter extends ProductoAdapter {

    public PromocionAdapter(JSONArray JArray, Context Ctt) {
        super(JArray, Ctt);
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            view = inflater.from(parent.getContext()).inflate(R.layout.item_promocion, parent, false);
        }

        view = super.getView(position, view, parent);
        TextView descripcion = (TextView) view.findViewById(R.id.text_descripcion);
        descripcion.setText(JARRAY.optJSONObject(position).optString("descripcion"));
        return view;
    }
}
