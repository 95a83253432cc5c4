/*
 * Declares a callback that hands a Volley JsonObjectRequest to its implementer.
 */
package nacional.initics.moi24.interfaces;

import com.android.volley.toolbox.JsonObjectRequest;

public class peticion {
    public interface API_REQUEST {
        void PETICION(JsonObjectRequest request);
    }
}
