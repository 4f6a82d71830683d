package utiles;

/**
 * Sustituto (stubs/) del registro de depuración de la librería utiles del autor:
 * escribe en la salida de errores.
 */
public class JDepuracion {
    public static void anadirTexto(String psOrigen, Exception poError) {
        System.err.println(psOrigen + ": " + poError);
    }

    public static void anadirTexto(int plNivel, String psOrigen, String psTexto) {
        System.err.println("[" + plNivel + "] " + psOrigen + ": " + psTexto);
    }
}
