package mimeRix;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Descripción de un subreport: el parámetro del informe padre, el informe
 * compilado y su conjunto de datos
 */
public class JSubReport {
    /** Parámetro que será sustituido en el informe padre */
    private final String msNombreParametro;
    /** Conjunto de datos del subreport */
    private final JRDataSource moDataSource;
    /** Informe compilado, cargado la primera vez que se pide si se dio ruta o stream */
    private JasperReport moReport = null;
    /** Ruta del informe .jasper */
    private String msPath = null;
    /** Stream con el informe .jasper */
    private InputStream moInforme = null;

    /**
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param poReport Informe compilado
     * @param poDataSource Conjunto de datos del subreport
     */
    public JSubReport(String psParametro, JasperReport poReport, JRDataSource poDataSource) {
        msNombreParametro = psParametro;
        moReport = poReport;
        moDataSource = poDataSource;
    }

    /**
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param psPath Ruta del informe .jasper
     * @param poDataSource Conjunto de datos del subreport
     */
    public JSubReport(String psParametro, String psPath, JRDataSource poDataSource) {
        msNombreParametro = psParametro;
        msPath = psPath;
        moDataSource = poDataSource;
    }

    /**
     * @param psParametro Parámetro que será sustituido en el informe padre
     * @param poInforme Stream con el informe .jasper
     * @param poDataSource Conjunto de datos del subreport
     */
    public JSubReport(String psParametro, InputStream poInforme, JListdatosJasper poDataSource) {
        msNombreParametro = psParametro;
        moInforme = poInforme;
        moDataSource = poDataSource;
    }

    public String getNombreParametro() {
        return msNombreParametro;
    }

    public JRDataSource getDataSource() {
        return moDataSource;
    }

    /**
     * Devuelve el informe compilado, cargándolo de la ruta o del stream si aún no se ha hecho
     * @throws net.sf.jasperreports.engine.JRException No se ha podido cargar el informe
     */
    public JasperReport getReport() throws JRException {
        if (moReport == null) {
            if (msPath != null)
                moReport = (JasperReport) JRLoader.loadObject(msPath);
            else
                moReport = (JasperReport) JRLoader.loadObject(moInforme);
        }
        return moReport;
    }
}
