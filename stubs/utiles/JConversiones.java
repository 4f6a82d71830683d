package utiles;

/**
 * Sustituto (stubs/) de las conversiones de la librería utiles del autor:
 * solo la comparación de números que usa JMotorInformes.
 */
public class JConversiones {
    /**
     * Compara dos números con un margen
     * @return 0 si difieren como mucho en pdMargen, -1 si pd1 es menor, 1 si es mayor
     */
    public static int mlComparaDoubles(double pd1, double pd2, double pdMargen) {
        if (Math.abs(pd1 - pd2) <= pdMargen)
            return 0;
        return pd1 < pd2 ? -1 : 1;
    }
}
