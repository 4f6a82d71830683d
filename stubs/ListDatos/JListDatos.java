package ListDatos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sustituto (stubs/) de la lista de datos de la librería ListDatos del autor:
 * una tabla en memoria de campos con nombre y filas de textos, con solo lo que
 * usan JListdatosJasper, JInfGeneralJasper y el ejemplo.
 */
public class JListDatos {
    /** Nombres de los campos */
    private final String[] masCampos;
    /** Filas, cada una con un valor por campo */
    private final List moFilas = new ArrayList();

    public JListDatos(String[] pasCampos) {
        masCampos = pasCampos;
    }

    public void anadirFila(String[] pasValores) {
        moFilas.add(pasValores);
    }

    public String[] getCampos() {
        return masCampos;
    }

    public int size() {
        return moFilas.size();
    }

    /**
     * @return el valor del campo psCampo en la fila plFila
     */
    public String getValor(int plFila, String psCampo) {
        return ((String[]) moFilas.get(plFila))[Arrays.asList(masCampos).indexOf(psCampo)];
    }
}
