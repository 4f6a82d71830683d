package mimeRix;

import ListDatos.JListDatos;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Origen de datos de Jasper report sobre una lista de datos: cada fila de la
 * lista es un registro del informe
 */
public class JListdatosJasper implements JRDataSource {
    /** Lista de datos */
    private final JListDatos moList;
    /** Fila actual, -1 antes de la primera */
    private int mlFila = -1;

    /**
     * @param poList Lista de datos que recorrerá el informe
     */
    public JListdatosJasper(JListDatos poList) {
        moList = poList;
    }

    /**
     * Avanza a la siguiente fila
     * @return false si no quedan filas
     */
    public boolean next() throws JRException {
        mlFila++;
        return mlFila < moList.size();
    }

    /**
     * Devuelve el valor del campo del mismo nombre en la fila actual
     */
    public Object getFieldValue(JRField poCampo) throws JRException {
        return moList.getValor(mlFila, poCampo.getName());
    }
}
