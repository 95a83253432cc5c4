// Stand-in for the shop's server, which is not part of this repository and can't be had here.
// It serves the promotions, the catalogue and their images from datos.json and imagenes/ beside
// it, keeps the push-token registrations and records the orders it accepts.
package tienda;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServidorTienda {

    private static final String CARPETA = "stubs/servidor/";

    /** Registered push tokens: the sign-in token to its FCM token. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Accepted orders as received, each with its "servicio_id". */
    public final List<JSONObject> pedidos = new CopyOnWriteArrayList<>();

    private final JSONObject datos;
    private final Set<Integer> ids = new HashSet<>();
    private final HttpServer http;

    /** Starts serving on localhost at the given port. */
    public ServidorTienda(int puerto) throws IOException, JSONException {
        datos = new JSONObject(new String(Files.readAllBytes(new File(CARPETA + "datos.json").toPath()), "UTF-8"));
        JSONObject categorias = datos.getJSONObject("productos");
        for (Iterator<String> categoria = categorias.keys(); categoria.hasNext(); ) {
            JSONArray productos = categorias.getJSONArray(categoria.next());
            for (int i = 0; i < productos.length(); i++) {
                ids.add(productos.getJSONObject(i).getInt("id"));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    public void detener() {
        http.stop(0);
    }

    private void atender(HttpExchange ex) throws IOException {
        String ruta = ex.getRequestURI().getPath();
        try {
            if (ruta.startsWith("/imagenes/")) {
                File imagen = new File(CARPETA + ruta);
                if (imagen.isFile()) {
                    responder(ex, 200, "image/png", Files.readAllBytes(imagen.toPath()));
                } else {
                    responder(ex, 404, estado("error"), "UTF-8");
                }
            } else if (ruta.equals("/api/promociones/")) {
                // Sent as UTF-8 but labelled ISO-8859-1: the app decodes it that way and repairs
                // the text itself (PromocionFragment).
                responder(ex, 200, new JSONObject().put("promociones", datos.getJSONArray("promociones")), "ISO-8859-1");
            } else if (ruta.startsWith("/api/productos/")) {
                String categoria = ruta.substring("/api/productos/".length()).replace("/", "");
                JSONArray productos = datos.getJSONObject("productos").optJSONArray(categoria);
                if (productos != null) {
                    responder(ex, 200, new JSONObject().put("productos", productos), "UTF-8");
                } else {
                    responder(ex, 404, estado("error"), "UTF-8");
                }
            } else if (ruta.equals("/api/fcm/")) {
                JSONObject registro = leer(ex);
                String token = registro.optString("token"), fcm = registro.optString("fcm");
                boolean valido = !token.isEmpty() && !fcm.isEmpty();
                if (valido) {
                    tokens.put(token, fcm);
                }
                responder(ex, valido ? 200 : 400, estado(valido ? "ok" : "error"), "UTF-8");
            } else if (ruta.equals("/api/unfcm/")) {
                boolean registrado = tokens.remove(leer(ex).optString("token")) != null;
                responder(ex, registrado ? 200 : 400, estado(registrado ? "ok" : "error"), "UTF-8");
            } else if (ruta.equals("/api/solicitar_pedido/")) {
                solicitarPedido(ex, leer(ex));
            } else {
                responder(ex, 404, estado("error"), "UTF-8");
            }
        } catch (JSONException e) {
            responder(ex, 400, "application/json; charset=UTF-8", "{\"status\":\"error\"}".getBytes("UTF-8"));
        }
    }

    /** Records the order when its place, payment method, products and quantities are valid. */
    private synchronized void solicitarPedido(HttpExchange ex, JSONObject pedido) throws IOException, JSONException {
        String metodo = pedido.getString("metodo");
        JSONArray productos = pedido.getJSONArray("productos");
        boolean valido = !pedido.getString("lugar").trim().isEmpty() && !pedido.getString("token").isEmpty()
                && (metodo.equals("e") || metodo.equals("t")) && productos.length() > 0;
        for (int i = 0; valido && i < productos.length(); i++) {
            JSONObject producto = productos.getJSONObject(i);
            valido = ids.contains(producto.getInt("id")) && producto.getInt("cantidad") >= 1;
        }
        if (!valido) {
            responder(ex, 400, estado("0"), "UTF-8");
            return;
        }
        String numero = Integer.toString(pedidos.size() + 1);
        pedidos.add(pedido.put("servicio_id", numero));
        responder(ex, 200, estado("1").put("servicio_id", numero), "UTF-8");
    }

    private static JSONObject estado(String status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject leer(HttpExchange ex) throws IOException, JSONException {
        ByteArrayOutputStream cuerpo = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] bloque = new byte[4096];
        for (int n; (n = in.read(bloque)) > 0; ) {
            cuerpo.write(bloque, 0, n);
        }
        return new JSONObject(cuerpo.toString("UTF-8"));
    }

    /** Answers JSON as UTF-8 bytes, with charset as the Content-Type says. */
    private static void responder(HttpExchange ex, int codigo, JSONObject json, String charset) throws IOException {
        responder(ex, codigo, "application/json; charset=" + charset, json.toString().getBytes("UTF-8"));
    }

    private static void responder(HttpExchange ex, int codigo, String tipo, byte[] cuerpo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(codigo, cuerpo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(cuerpo);
        }
    }
}
