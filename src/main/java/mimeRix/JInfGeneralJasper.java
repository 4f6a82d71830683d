package mimeRix;

import ListDatos.JListDatos;

import ar.com.fdvs.dj.core.DynamicJasperHelper;
import ar.com.fdvs.dj.core.layout.ClassicLayoutManager;
import ar.com.fdvs.dj.domain.DynamicReportOptions;
import ar.com.fdvs.dj.domain.builders.ColumnBuilderException;
import ar.com.fdvs.dj.domain.builders.FastReportBuilder;
import ar.com.fdvs.dj.domain.constants.Page;

import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;

/**
 * Informe general de una lista de datos: una columna por campo, sin diseño
 */
public class JInfGeneralJasper {
    /** Puntos de ancho de columna por cada letra de su texto más largo */
    private static final int mclAnchoLetra = 8;

    /** Lista de datos del informe */
    private final JListDatos moList;
    /** Página elegida por el usuario, null para la automática */
    private Page moPageManual = null;

    /**
     * @param poList Lista de datos del informe
     */
    public JInfGeneralJasper(JListDatos poList) {
        moList = poList;
    }

    /**
     * Página A3 horizontal, que DynamicJasper no tiene
     */
    public static Page getPageA3() {
        return new Page(842, 1191, false);
    }

    /**
     * Ancho en puntos de la columna de un campo, según su texto más largo
     */
    private int getAnchoColumna(String psCampo) {
        int lLetras = psCampo.length();
        for (int i = 0; i < moList.size(); i++)
            lLetras = Math.max(lLetras, String.valueOf(moList.getValor(i, psCampo)).length());
        return lLetras * mclAnchoLetra;
    }

    /**
     * Devuelve una página nueva en la que caben las columnas: A4 vertical, si no
     * A4 horizontal, si no A3 horizontal
     */
    public Page getPageAutomatico() {
        int lAncho = DynamicReportOptions.DEFAULT_MARGIN_LEFT.intValue() + DynamicReportOptions.DEFAULT_MARGIN_RIGTH.intValue();
        String[] lasCampos = moList.getCampos();
        for (int i = 0; i < lasCampos.length; i++)
            lAncho += getAnchoColumna(lasCampos[i]);
        if (lAncho <= Page.Page_A4_Portrait().getWidth())
            return Page.Page_A4_Portrait();
        if (lAncho <= Page.Page_A4_Landscape().getWidth())
            return Page.Page_A4_Landscape();
        return getPageA3();
    }

    /**
     * Asigna la página elegida por el usuario
     * @param poPage Página; null vuelve a la página automática
     */
    public void setPageManual(Page poPage) {
        moPageManual = poPage;
    }

    /**
     * Genera el informe en la página manual, o en la automática si no la hay, y lo
     * lanza con poMotor, que decide la salida (previsualizar, pdf, html ...)
     * @param poMotor Motor de informes
     */
    public void lanzarInforme(JMotorInformes poMotor) throws JRException, ColumnBuilderException, ClassNotFoundException {
        FastReportBuilder loBuilder = new FastReportBuilder();
        String[] lasCampos = moList.getCampos();
        for (int i = 0; i < lasCampos.length; i++)
            loBuilder.addColumn(lasCampos[i], lasCampos[i], String.class, getAnchoColumna(lasCampos[i]));
        loBuilder.setPageSizeAndOrientation(moPageManual == null ? getPageAutomatico() : moPageManual);
        poMotor.setList(moList);
        poMotor.lanzarInformeCompilado(DynamicJasperHelper.generateJasperReport(loBuilder.build(), new ClassicLayoutManager(), new HashMap()));
    }
}
