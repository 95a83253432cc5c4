/*
 * Keeps one shopping cart in static JSON shared by every instance, where datos maps Productos to
 * array. getAdd takes a product from a listing by position and either raises the matching entry's
 * cantidad or appends a new entry with cantidad 1. It returns the resulting quantity as text.
 * setArray swaps the list and relinks datos, so later searches use it.
 */
package nacional.initics.moi24.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingCar {
    private static JSONObject datos = new JSONObject();
    private static JSONArray array = new JSONArray();
    private JSONObject json2;

    public String getAdd(JSONArray LISTADO,int position) throws JSONException {
        boolean llave = true;
        JSONObject item = null;

        // The listing's id is a string, so a non-numeric id throws NumberFormatException.
        int id_producter = Integer.parseInt(LISTADO.getJSONObject(position).getString("id"));
        // datos stays empty until the first add or setArray, so the search is skipped then.
        if (datos.length() != 0){
            JSONArray json = datos.getJSONArray("Productos");
            for(int i= 0; i<json.length();i++){
                json2 = json.getJSONObject(i);

                if(id_producter == Integer.parseInt(json2.getString("id"))){
                    // Index i is reused on array, which matches only because Productos and array
                    // are one list; cantidad 2 becomes 3 and "3" is returned.
                    item = array.getJSONObject(i);
                    item.put("cantidad",json2.getInt("cantidad")+1);
                    llave=false;
                    break;
                }
            }
        }
        // Still true when no entry matched the id.
        if(llave){
            JSONObject producto = LISTADO.getJSONObject(position);
            item = new JSONObject();
            item.put("id",id_producter);
            item.put("cantidad",1);
            item.put("nombre",producto.getString("nombre"));
            item.put("precio",producto.getString("precio"));
            item.put("url",producto.getString("imagen"));
            array.put(item);
            datos.put("Productos",array);
        }

        System.out.println("Prueba   "+datos.toString());
        return Integer.toString(item.getInt("cantidad"));
    }

    /**
     * The order: the cart's entries, each with id, cantidad, nombre, precio and url.
     */
    public static JSONArray getArray() {
        return array;
    }

    /**
     * Makes pedido the cart; Productos holds the same array, as getAdd expects.
     */
    public static void setArray(JSONArray pedido) {
        array = pedido;
        try {
            datos.put("Productos", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
